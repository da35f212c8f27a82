package com.rentevo.nexus2.live;

import android.app.Dialog;
import android.content.Context;

import com.rentevo.live.LayoutRes;
import com.rentevo.live.StyleRes;

public class RentevoLiveProgressDialog extends Dialog {

    public RentevoLiveProgressDialog(Context context) {
    super(context, StyleRes.Transparent);      
    
    System.out.println("+-------------------------------");
    System.out.println("|\tshowLoginDialogue\t ");
    System.out.println("+-------------------------------");
    
    // Feature 1 (no title) must be requested before setContentView, or Android throws.
    requestWindowFeature(1);
    setContentView(LayoutRes.progressbar);
    
    
}
}
