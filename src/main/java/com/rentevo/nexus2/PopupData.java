/*
 * Carries a popup's size; the constructor stores only width and height, the two fields
 * PopupHandler reads.
 */
package com.rentevo.nexus2;

public final class PopupData {

    public int width;
    public int height;
    private int originX;
    private int originY;
    private String text;
    private String label;
    
    public PopupData(String label, String text, int x, int y, int w, int h){
        this.width = w;
        this.height = h;
    }
}
