/*
 * Runs on the looper it was created on and turns three message codes into in-app billing work.
 * Code 3001 starts an inventory query on a new thread, 3004 starts an asynchronous inventory query
 * for one item name carried in msg.obj, and 3007 shows or dismisses a localized progress dialog.
 * Every case goes through the IapManager singleton, reading its helper and skus or replacing its
 * progressDialog field. Any other code falls through the switch and is ignored.
 */
package com.rentevo.fishing.global;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.rentevo.iab.util.IabHelper;
import com.rentevo.iab.util.IabMessages;
import com.rentevo.iab.util.InventoryResultHandler;
import com.rentevo.iab.util.QueryInventoryTask;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.iap.IapManager;
import com.rentevo.nexus2.iap.QueryInventoryListener;

import java.util.ArrayList;

final class IabMessageHandler extends Handler
{

    /**
     * Read only by the 3007 case, which uses it to load localized strings.
     */
    private SkeletonLauncher launcher = null;
    
    IabMessageHandler(SkeletonLauncher launcher)
    {
        this.launcher = launcher;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 3001:
        {
            
            IapManager iapManager = IapManager.getInstance();
            IapManager.getInstance();
            IabMessages.getMessage(2);

            try{
                IabHelper helper = IapManager.getInstance().getHelper();
                ArrayList<String> skus = IapManager.getInstance().skus;
                InventoryResultHandler inventoryResultHandler = new InventoryResultHandler(iapManager);
                // new Handler() binds to the looper of the thread running handleMessage, which is
                // this handler's own thread.
                Handler handler = new Handler();
                IabMessages.getOperationName(4);
                helper.startAsyncOperation(IabMessages.getOperationName(4));
                // the inventory query runs on a worker thread and reports back through the handler
                new Thread(new QueryInventoryTask(helper, skus, handler, inventoryResultHandler)).start();
                
            }catch(Exception e){
                // Any exception while setting up the query, such as a null helper, is reported to
                // native code as code 3001 with -1 in the fourth argument instead of being
                // rethrown.
                Natives.NativeEventMessage(3001, null, null, -1, 0, 0);
            }
        }
        break;
        
        case 3004:
        {
            IapManager iapManager = IapManager.getInstance();
            // msg.obj must be a String: any other type throws ClassCastException here, while null
            // passes through as a null item name.
            String skuItemName = (String)(msg.obj);
            QueryInventoryListener inventoryToServerListener = new QueryInventoryListener(iapManager, skuItemName);
            IapManager.getInstance().getHelper().queryInventoryAsync(false, null, inventoryToServerListener);
        }        
        break;
        
        case 3007:
        {
          // An arg1 of 1 shows the dialog; any other value, including 0, only dismisses it.
          if(msg.arg1 == 1)
          {
              String message;
              // Locale id 0 picks ko, 2 picks ja, 3 picks tw and 4 picks zh, while 1 and every
              // other id fall to en; for example, id 3 loads text_iabv3_processing_tw.
              switch(GameActivity.getLocaleID())
              {
              case 0:
                  message = launcher.getString(R.string.text_iabv3_processing_ko);
                  break;
              case 2:
                  message = launcher.getString(R.string.text_iabv3_processing_ja);
                  break;
              case 4:
                  message = launcher.getString(R.string.text_iabv3_processing_zh);
                  break;
              case 3:
                  message = launcher.getString(R.string.text_iabv3_processing_tw);
                  break;
              default:
                  message = launcher.getString(R.string.text_iabv3_processing_en);
                  break;
              }

              IapManager iapManager = IapManager.getInstance();
              // Any open dialog is dismissed and cleared first, so repeated show requests leave a
              // single dialog rather than a stack of them.
              if( iapManager.progressDialog != null )
              {
                  iapManager.progressDialog.dismiss();
                  iapManager.progressDialog = null;
              }
              
              // The dialog has an empty title and indeterminate progress, and cancelable is false,
              // so the back key cannot close it. A 3007 message with arg1 other than 1 removes it.
              iapManager.progressDialog = ProgressDialog.show(iapManager.activity, "", message, true, false);
          }
          else
          {
              IapManager iapManager = IapManager.getInstance();
              if( iapManager.progressDialog != null )
              {
                  iapManager.progressDialog.dismiss();
                  iapManager.progressDialog = null;
              }
          }
        }break;
        }
    }
    
}
