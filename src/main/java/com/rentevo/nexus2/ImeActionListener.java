/*
 * Sends the typed text to native code when the keyboard's action key or Enter is used, and hides
 * the chat input if the dialog is set to close on submit.
 */
package com.rentevo.nexus2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rentevo.lib.device.DeviceInfo2;

final  class ImeActionListener implements android.widget.TextView.OnEditorActionListener
{
  private ChatInputDialog owner;

  ImeActionListener(ChatInputDialog paramChatInputDialog2)
  {
    this.owner = paramChatInputDialog2;
  }
  
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
    DeviceInfo2.log("onEditorAction+++++++++++++++");
    
    boolean bool = false;
    
    // Any IME action, or a key-down of Enter (action id 0)
    if ((paramInt != 0) || ((paramInt == 0) && (paramKeyEvent != null) && (paramKeyEvent.getAction() == 0)))
    {
      DeviceInfo2.log("onEditorAction+++++++++++++++ 111");
      // 0L marks a submit; the back-key and cancel paths pass -1L instead.
      Natives.NativeEventMessage(5000, this.owner.inputEditText.getText().toString(), null, 201, 0L, 0);
      
      if (this.owner.closeOnSubmit) {
        ((GameActivity) GameActivity.myActivity).GVChatImeHide();
      }
      // Returning true consumes the action, so the field does not also run its default handling.
      bool = true;
    }
    return bool;
  }
}
