/*
 * Mirrors each edit to the game. After every change, the whole text, not a diff, goes to the
 * activity's GVChatImeText; the other two callbacks are empty.
 */
package com.rentevo.nexus2;

import android.text.Editable;
import android.text.TextWatcher;

final  class ImeTextWatcher implements TextWatcher
{
  private ChatInputDialog owner;

  ImeTextWatcher(ChatInputDialog paramChatInputDialog2)
  {
    this.owner = paramChatInputDialog2;
  }
  
  /**
   * Runs after every edit, so typing "abc" sends "a", then "ab", then "abc".
   */
  public final void afterTextChanged(Editable paramEditable) {
    ((GameActivity) GameActivity.myActivity).GVChatImeText(paramEditable.toString());
  }
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
