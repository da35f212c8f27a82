/*
 * On dialog cancel, sends the current text to native code with -1L, the same values the back-key
 * path in ChatEditText uses, then hides the keyboard and the chat input.
 */
package com.rentevo.nexus2;

import android.content.DialogInterface;

import com.rentevo.lib.device.DeviceInfo2;

final class ImeCancelListener implements android.content.DialogInterface.OnCancelListener
{
  private ChatInputDialog owner;

  ImeCancelListener(ChatInputDialog paramChatInputDialog2)
  {
    this.owner = paramChatInputDialog2;
  }
  
  public final void onCancel(DialogInterface paramDialogInterface) {
    DeviceInfo2.log("setOnCancelListener+++++++++++++++");
    
    Natives.NativeEventMessage(5000, ImeCancelListener.this.owner.inputEditText.getText().toString(), null, 201, -1L, 0);
    ImeCancelListener.this.owner.hideKeyboard();
    ((GameActivity) GameActivity.myActivity).GVChatImeHide();
  }
}
