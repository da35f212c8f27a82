/*
 * Holds a flat table of private static int fields, each set to the number its name spells out,
 * with no methods of its own. The suffixes Second, Third and so on only keep names distinct when a
 * value repeats, as with the six fields that hold 1. Fields named ValueZero have no initialiser
 * and so hold Java's default of 0. None of the fields is final, so code inside this class could
 * reassign any of them.
 */
package com.rentevo.nexus2;

/**
 * Declared final, so no class can extend it; with no constructor declared, Java supplies a public
 * no-argument one.
 */
public final class NexusConstants {

    /**
     * Value27 to Value35 hold 27 through 35 in steps of one; Value35Second further down repeats
     * 35.
     */
    private static int Value27 = 27;
    private static int Value28 = 28;
    private static int Value29 = 29;
    private static int Value30 = 30;
    private static int Value31 = 31;
    private static int Value32 = 32;
    private static int Value33 = 33;
    private static int Value34 = 34;
    private static int Value35 = 35;
    private static int Value1 = 1;
    private static int Value2 = 2;
    /**
     * 3001 to 3008 run consecutively, then the values jump to groups starting at 3021, 3051, 3061
     * and 3071, with gaps between the groups.
     */
    private static int Value3001 = 3001;
    private static int Value3002 = 3002;
    private static int Value3003 = 3003;
    private static int Value3004 = 3004;
    private static int Value3005 = 3005;
    private static int Value3006 = 3006;
    private static int Value3007 = 3007;
    private static int Value3008 = 3008;
    private static int Value3021 = 3021;
    private static int Value3022 = 3022;
    private static int Value3023 = 3023;
    private static int Value3051 = 3051;
    private static int Value3052 = 3052;
    private static int Value3053 = 3053;
    private static int Value3061 = 3061;
    /**
     * Repeats the value of Value1, so reading either field gives 1.
     */
    private static int Value1Second = 1;
    private static int Value48 = 48;
    private static int Value49 = 49;
    private static int Value50 = 50;
    private static int Value51 = 51;
    private static int Value52 = 52;
    private static int Value53 = 53;
    private static int Value54 = 54;
    private static int Value55 = 55;
    private static int Value56 = 56;
    private static int Value57 = 57;
    private static int Value42 = 42;
    private static int Value35Second = 35;
    /**
     * The negative run goes from -1 down to -15 with -9 absent from this block; ValueMinus1Second
     * and ValueMinus1Third repeat -1 further down.
     */
    private static int ValueMinus1 = -1;
    private static int ValueMinus2 = -2;
    private static int ValueMinus3 = -3;
    private static int ValueMinus4 = -4;
    private static int ValueMinus5 = -5;
    private static int ValueMinus6 = -6;
    private static int ValueMinus7 = -7;
    private static int ValueMinus8 = -8;
    private static int ValueMinus10 = -10;
    private static int ValueMinus11 = -11;
    private static int ValueMinus12 = -12;
    private static int ValueMinus13 = -13;
    private static int ValueMinus14 = -14;
    private static int ValueMinus15 = -15;
    private static int Value3062 = 3062;
    private static int Value3063 = 3063;
    private static int Value3071 = 3071;
    private static int Value3072 = 3072;
    private static int Value3073 = 3073;
    private static int Value3200 = 3200;
    private static int Value5000 = 5000;
    private static int Value200 = 200;
    private static int Value201 = 201;
    private static int Value36 = 36;
    /**
     * No initialiser, so this field is 0 by Java's default for a static int, as are the other
     * ValueZero fields.
     */
    private static int ValueZero;
    private static int Value1Third = 1;
    private static int Value41 = 41;
    private static int Value42Second = 42;
    private static int Value43 = 43;
    private static int Value44 = 44;
    private static int Value45 = 45;
    private static int Value50Second = 50;
    private static int Value51Second = 51;
    private static int Value60 = 60;
    private static int Value61 = 61;
    private static int Value70 = 70;
    private static int ValueZeroSecond;

    private static int Value1Fourth = 1;
    private static int ValueZeroThird;
    private static int Value1Fifth = 1;
    private static int Value1Sixth = 1;
    private static int ValueMinus1Second = -1;
    /**
     * The only field holding 111.
     */
    private static int Value111 = 111;
    private static int ValueMinus1Third = -1;
    private static int ValueZeroFourth;
    private static int Value2Second = 2;
    private static int Value10Second = 10;
    private static int Value11Second = 11;
    private static int Value12Second = 12;
    private static int Value200Second = 200;
    private static int Value201Second = 201;
    private static int Value202 = 202;
    private static int Value203 = 203;
    private static int Value204 = 204;
    /**
     * -16 to -21 continue the negative run that stops at -15 above.
     */
    private static int ValueMinus16 = -16;
    private static int ValueMinus17 = -17;
    private static int ValueMinus18 = -18;
    private static int ValueMinus19 = -19;
    private static int ValueMinus20 = -20;
    private static int ValueMinus21 = -21;
    /**
     * 100 through 109 run consecutively, one per field.
     */
    private static int Value100 = 100;
    private static int Value101 = 101;
    private static int Value102 = 102;
    private static int Value103 = 103;
    private static int Value104 = 104;
    private static int Value105 = 105;
    private static int Value106 = 106;
    private static int Value107 = 107;
    private static int Value108 = 108;
    private static int Value109 = 109;
    private static int ValueZeroFifth;
    private static int Value5 = 5;

    /**
     * Value6 appears once, after Value5Second, while 5, 7, 8 and 9 each appear twice.
     */
    private static int Value7 = 7;
    private static int Value8 = 8;
    private static int Value9 = 9;
    private static int Value3 = 3;
    private static int Value4 = 4;
    private static int Value5Second = 5;
    private static int Value6 = 6;
    private static int Value7Second = 7;
    private static int Value8Second = 8;
    private static int Value9Second = 9;

    /**
     * 10 to 26 continue in steps of one; 10, 11 and 12 also exist as Value10Second, Value11Second
     * and Value12Second above.
     */
    private static int Value10 = 10;
    private static int Value11 = 11;
    private static int Value12 = 12;
    private static int Value13 = 13;
    private static int Value14 = 14;
    private static int Value15 = 15;
    private static int Value16 = 16;
    private static int Value17 = 17;
    private static int Value18 = 18;
    private static int Value19 = 19;
    private static int Value20 = 20;
    private static int Value21 = 21;
    private static int Value22 = 22;
    private static int Value23 = 23;
    private static int Value24 = 24;
    private static int Value25 = 25;
    private static int Value26 = 26;

}
