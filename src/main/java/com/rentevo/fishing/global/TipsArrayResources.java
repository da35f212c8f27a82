/*
 * Defines six int constants with language suffixes. Their distinct values fill one contiguous run
 * out of declaration order, and tipsArray_ko holds the lowest value.
 */
package com.rentevo.fishing.global;

public final class TipsArrayResources {

    public static final int tipsArray_en = 0x7f0c0001;
    public static final int tipsArray_ja = 0x7f0c0002;
    public static final int tipsArray_ko = 0x7f0c0000;
    public static final int tipsArray_th = 0x7f0c0005;

    public static final int tipsArray_tw = 0x7f0c0003;
    public static final int tipsArray_zh = 0x7f0c0004;


}
