package com.rentevo.nexus2;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.rentevo.lib.device.DeviceInfo2;

final class ChatEditText extends EditText
{
  private ChatInputDialog owner;
  
  ChatEditText(ChatInputDialog paramChatInputDialog, Context paramContext)
  {
    super(paramContext);
    this.owner = paramChatInputDialog;
  }
  
  // Back key released while the IME is shown: submit the text as cancelled and hide the chat input
  public final boolean onKeyPreIme(int paramInt, KeyEvent paramKeyEvent) {
    if ((paramKeyEvent.getAction() == 1) && (paramKeyEvent.getKeyCode() == 4))
    {
      DeviceInfo2.log("onKeyPreIme=" + paramKeyEvent);
      // -1L marks a cancel, the same as ImeCancelListener. A submit sends 0L.
      Natives.NativeEventMessage(5000, this.owner.inputEditText.getText().toString(), null, 201, -1L, 0);
      ((GameActivity) GameActivity.myActivity).GVChatImeHide();
    }
    // The key is not consumed, so normal back handling still runs.
    return super.onKeyPreIme(paramInt, paramKeyEvent);
  }
}
