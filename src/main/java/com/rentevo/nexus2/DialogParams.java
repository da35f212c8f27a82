package com.rentevo.nexus2;

/**
 * The fourteen values that GameActivity sends PopupHandler for the chat input dialog. The fields
 * follow ChatInputDialog's constructor, in its order and types, under the names PopupHandler
 * reads: hint is the input type code, inputType the input flags code, maxLength the IME action
 * code, fontSize the length limit, textColor the text size, backgroundColor the text colour,
 * isPassword the background colour, isMultiLine whether a submit closes the dialog.
 */
public final class DialogParams {
    public final String title;
    public final String text;
    public final int hint;
    public final int inputType;
    public final int maxLength;
    public final int fontSize;
    public final int textColor;
    public final int backgroundColor;
    public final int isPassword;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final boolean isMultiLine;

    /**
     * A show request gives the height; a resize request gives only the adjustment, which
     * PopupHandler reads as the height of the band the dialog must stay above.
     */
    public DialogParams(String hintText, String text, int x, int y, int width, int height,
            int fontSize, int inputMaxSize, int containerType, int imeOptionType,
            int fontColor, int canvasColor, int heightAdjust, boolean closeOnSubmit) {
        this.title = hintText;
        this.text = text;
        this.hint = containerType;
        this.inputType = -1;
        this.maxLength = imeOptionType;
        this.fontSize = inputMaxSize;
        this.textColor = fontSize;
        this.backgroundColor = fontColor;
        this.isPassword = canvasColor;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height + heightAdjust;
        this.isMultiLine = closeOnSubmit;
    }
}
