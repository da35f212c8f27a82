/*
 * Posted from onCreate with a 200 ms delay. It focuses the field, puts the cursor at the end (text
 * "hi" gives position 2) and then opens the keyboard, which needs the focus.
 */
package com.rentevo.nexus2;

final class ImeFocusRunnable implements Runnable
{
  private ChatInputDialog owner;

  ImeFocusRunnable(ChatInputDialog paramChatInputDialog)
  {
    this.owner = paramChatInputDialog;
  }
  
  public final void run() {
    this.owner.inputEditText.requestFocus();
    this.owner.inputEditText.setSelection(this.owner.inputEditText.length());
    this.owner.showKeyboard();
  }
}
