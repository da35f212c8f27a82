/*
 * Shows a borderless, transparent text field at a given screen position and size so the player can
 * type over a game drawn in a GL view. The constructor only stores settings. onCreate builds the
 * view in code, maps the integer codes onto Android input types, flags and IME actions, and wires
 * a delayed focus runnable, an editor-action listener, a cancel listener and a text watcher. Each
 * of these holds this dialog and reads its inputEditText. Touches on the dialog are passed on to
 * the game view.
 */
package com.rentevo.nexus2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentevo.lib.device.DeviceInfo2;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class ChatInputDialog extends Dialog
{
  /**
   * Created in onCreate, so it is null until the dialog is created; the listener classes and
   * setInputText read it.
   */
  EditText inputEditText;
  private final String hint;
  private final String text;
  private final int imeActionCode;
  private final int inputClassCode;
  private final int inputTypeCode;
  private final int maxLength;
  private final int textSize;
  private final int textColor;
  private final int backgroundColor;
  private final int posX;
  private final int posY;
  private final int width;
  private final int height;
  /**
   * When true, a submitted IME action also hides the chat input; when false, the field stays up
   * for further messages.
   */
  final boolean closeOnSubmit;
  private boolean ready;
  private int inputType;
  private int inputFlags;
  private int unusedQ;
  private int unusedP;
  private int unusedO;
  private int unusedN;
  private int unusedM;
  private int unusedL;
  private int unusedK;
  private int unusedJ;
  private int unusedI;
  private int unusedH;
  private int unusedG;
  private int unusedF;
  private int unusedE;
  private int unusedD;
  private int unusedC;
  private int unusedB;
  private int unusedA;
  
  public ChatInputDialog(Context paramContext, String hint, String text, int inputTypeCode, int inputClassCode, int imeActionCode, int maxLength, int textSize, int textColor, int backgroundColor, int posX, int posY, int width, int height, boolean closeOnSubmit)
  {
    // The translucent, title-less theme means only the text field shows over the game.
    super(paramContext, android.R.style.Theme_Translucent_NoTitleBar);
    this.hint = hint;
    this.text = text;
    this.inputTypeCode = inputTypeCode;
    this.inputClassCode = inputClassCode;
    this.imeActionCode = imeActionCode;
    this.maxLength = maxLength;
    this.textSize = textSize;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.posX = posX;
    this.posY = posY;
    this.width = width;
    this.height = height;
    this.closeOnSubmit = closeOnSubmit;
  }
  
  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    
    LinearLayout localLinearLayout = new LinearLayout(getContext());
    localLinearLayout.setOrientation(1);
    localLinearLayout.setPadding(0, 0, 0, 0);
    
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
    localLayoutParams1.setMargins(0, 0, 0, 0);
    
    // The field is given this dialog so its back-key handling can read the current text.
    this.inputEditText = new ChatEditText(this, getContext());
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -1);
    localLayoutParams3.setMargins(0, 0, 0, 0);
    localLayoutParams3.gravity = 48;
    localLinearLayout.addView(this.inputEditText, localLayoutParams3);
    
    setContentView(localLinearLayout, localLayoutParams1);
    
    this.inputEditText.setHint(this.hint);
    this.inputEditText.setText(this.text);
    // 0xFFCCCCCC, a light grey used for the hint text.
    this.inputEditText.setHintTextColor(-3355444);
    this.inputEditText.setBackgroundColor(this.backgroundColor);
    this.inputEditText.setTextColor(this.textColor);
    // Unit 0 is pixels, so textSize is used as raw pixels, not scaled sp.
    this.inputEditText.setTextSize(0, this.textSize);
    this.inputEditText.setPadding(0, 0, 0, 0);
    // Gravity 51 is top|left, which keeps the text in the field's top-left corner.
    this.inputEditText.setGravity(51);
    // 0x10000000 = IME_FLAG_NO_EXTRACT_UI
    int i = this.inputEditText.getImeOptions();
    this.inputEditText.setImeOptions(i | 0x10000000);
    // Read again so that each IME action set below keeps the no-extract flag next to its action
    // bit.
    i = this.inputEditText.getImeOptions();
    
    // Maps the caller's code to an input class: 0 multi-line text, 1 email, 2 signed number, 3
    // phone, 4 URI, 5 signed decimal number, 6 plain text. Any other code leaves inputType at 0.
    switch (this.inputTypeCode)
    {
    case 0: 
      this.inputType = 131073;
      break;
    case 3: 
      this.inputType = 3;
      break;
    case 5: 
      this.inputType = 12290;
      break;
    case 2: 
      this.inputType = 4098;
      break;
    case 1: 
      this.inputType = 33;
      break;
    case 4: 
      this.inputType = 17;
      break;
    case 6: 
      this.inputType = 1;
    }
    
    this.inputEditText.setInputType(this.inputType | this.inputFlags);
    
    // Adds a variation or flag: 0 text password, 1 no suggestions, 2 capitalize words, 3
    // capitalize sentences, 4 all caps. Other codes add nothing. For example, type code 1 with
    // class code 2 gives 33 | 8192 = 8225.
    switch (this.inputClassCode)
    {
    case 1: 
      this.inputFlags = 524288;
      break;
    case 0: 
      this.inputFlags = 129;
      break;
    case 2: 
      this.inputFlags = 8192;
      break;
    case 4: 
      this.inputFlags = 4096;
      break;
    case 3: 
      this.inputFlags = 16384;
    }
    
    this.inputEditText.setInputType(this.inputType | this.inputFlags);
    
    // IME action bits: 0 none, 1 done, 2 send, 3 search, 4 go. Unknown codes fall back to none,
    // the same as 0.
    switch (this.imeActionCode)
    {
    case 2: 
      this.inputEditText.setImeOptions(i | 0x4);
      break;
    case 0: 
      this.inputEditText.setImeOptions(i | 0x1);
      break;
    case 1: 
      this.inputEditText.setImeOptions(i | 0x6);
      break;
    case 3: 
      this.inputEditText.setImeOptions(i | 0x3);
      break;
    case 4: 
      this.inputEditText.setImeOptions(i | 0x2);
      break;
    default: 
      this.inputEditText.setImeOptions(i | 0x1);
    }
    // Zero or a negative value means the length is not limited.
    if (this.maxLength > 0) {
      this.inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
    }
    // A transparent window background, so only the field's own backgroundColor is visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    
    WindowManager.LayoutParams localLayoutParams4 = new WindowManager.LayoutParams();
    localLayoutParams4.copyFrom(getWindow().getAttributes());
    localLayoutParams4.x = this.posX;
    localLayoutParams4.y = this.posY;
    localLayoutParams4.width = this.width;
    localLayoutParams4.height = (this.height + 4);
    // With top|left gravity, x and y are offsets from the screen's top-left corner.
    localLayoutParams4.gravity = 51;
    // Assigned rather than ORed, so the flags copied from the current attributes are dropped and
    // only no-limits stays, which lets the window extend past the screen edges.
    localLayoutParams4.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    getWindow().setAttributes(localLayoutParams4);
    
    DeviceInfo2.log("mInputEditText.getMeasureHeight=" + this.inputEditText.getMeasuredHeight());
    DeviceInfo2.log("mInputEditText.getHeight=" + this.inputEditText.getHeight());
    DeviceInfo2.log("mInputEditText.getLineHeight=" + this.inputEditText.getLineHeight());
    DeviceInfo2.log("fontsize=" + this.textSize);
    
    // Focus and the keyboard are requested 200 ms later on this thread's looper, after onCreate
    // has returned and the window is showing.
    new Handler().postDelayed(new ImeFocusRunnable(this), 200L);
    
    this.inputEditText.setOnEditorActionListener(new ImeActionListener(this));
    
    setOnCancelListener(new ImeCancelListener(this));
    
    // Added after the initial setText, so the starting text is not reported; later changes,
    // including those from setInputText, are.
    this.inputEditText.addTextChangedListener(new ImeTextWatcher(this));
  }
  
  // Forwards touches to the game view using screen coordinates
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getPointerCount();
    
    int j = 0;
    // setLocation shifts all pointers by one offset so that the event's first pointer sits at its
    // raw screen position. The game view then gets screen coordinates instead of coordinates
    // relative to this offset window. Each pass repeats the same shift.
    while (j < i)
    {
      float f1 = paramMotionEvent.getRawX();
      float f2 = paramMotionEvent.getRawY();
      paramMotionEvent.setLocation(f1, f2);
      j++;
    }
    return Cocos2dxGLSurfaceView.mainView.onTouchEvent(paramMotionEvent);
  }
  
  public final void setInputText(String paramString) {
    this.inputEditText.setText(paramString);
  }
  
  /**
   * Scales dp by the display density and rounds; 10 dp at density 2.0 gives 20 px.
   */
  private int dpToPx(float paramFloat) {
    return Math.round(paramFloat * getContext().getResources().getDisplayMetrics().density);
  }
  
  /**
   * Uses the field's window token, so it only acts while the dialog is attached.
   */
  public final void hideKeyboard() {
    ((InputMethodManager)getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
  }
  
  /**
   * Package-private for ImeFocusRunnable, which focuses the field before calling this.
   */
  void showKeyboard()
  {
    ((InputMethodManager)getContext().getSystemService("input_method")).showSoftInput(this.inputEditText, 0);
  }
}
