/*
 * Holds shared static settings for a time check: five time-endpoint URLs, five matching key-query
 * URLs, and public key and byte arrays that start empty. Callers read and replace the public
 * fields directly, since the class has no methods, and the only code that runs is the static
 * initializer at class load.
 */
package com.rentevo.lib.checker;

public final class TimeSyncUrls {

    /**
     * A zero-length two-dimensional array that code can pass in place of null, so a loop over it
     * runs zero times.
     */
    public static final char[][] emptyRows = new char[0][0];
    private static char[][] cipherRowsA;
    private static char[][] cipherRowsB;
    private static char[][] cipherRowsC;
    /**
     * This is public and non-final, so any class may swap in another array; until then it is
     * zero-length rather than null, so its length reads as 0.
     */
    public static char[] defaultKeyA = new char[0];
    public static char[] defaultKeyB = new char[0];
    public static char[] defaultKeyC = new char[0];
    /**
     * Each entry is a full endpoint URL. Here final fixes only the array reference, so any caller
     * can still overwrite single elements.
     */
    public static final String[] timeUrls = {
        "https://time-a.example/getTime.php",
        "https://time-b.example/xml/getTime.php",
        "https://time-c.example/xml/getTime.php",
        "https://time-d.example/xml/getTime.php",
        "https://time-e.example/xml/getTime.php"
    };
    public static final String[] keyUrls = {
        "https://time-a.example/?key=",
        "https://time-b.example/xml/?key=",
        "https://time-c.example/xml/?key=",
        "https://time-d.example/xml/?key=",
        "https://time-e.example/xml/?key="
    };
    private static String lastTag = "";
    /**
     * Like the key arrays, this starts as a zero-length array and stays replaceable by any class
     * because it is public and non-final.
     */
    public static char[] defaultBytes = new char[0];
    
    static {
        // Encoded rows are built here but not stored in any field.
        char[][] rows = (new char[][] {
            new char[] {
                'K', 'f', '[', '\t', '\u00BC', '0', '\\', '\u008F', '\u0011', '6', 
                'x', '\\', '\b', '\u00B6', '\f', 'n', 'a', 'I', '\026', '\u009F', 
                '\024', 'y', '\u00B7', '\004', '_', 'n', 'r', '\u00D0', '\u00D0', '\u00A4', 
                'K', 'J', 'j', '\f', '\u0095', 'D', 'v', '\u009C', '\030', '|', 
                'm', 'I', '\027', '\u00CB', '\b', '\177', 'v', '\0', '\005', '\u00A7', 
                '<', '\'', '\u00AE', '\034', 'b', 'S', 'I', '\u00D4', '\u00FE', '\u00F4', 
                '_', '^', 'K', 'l', '\u00AB', '1', '\'', '\u009D', '\026', 'P', 
                'Z', 'd', '\024', '\u00EB', '|', '|', 'j', 'w', '0', '\u0082', 
                '(', '\177', '\u00FE', '?', 'a', 'E', 'j', '\u00DC', '\u00E4', '\u00DD', 
                'D', 'R', 'V', '0', '\u00B7', '\003', 'K', '\u00A0', '=', 'N', 
                'F', 'P', 'x', '\u00BB'
            }, new char[] {
                'K', 'f', '[', '\t', '\u00BC', '0', '\\', '\u008F', '\u0011', '6', 
                'x', '\\', '\b', '\u00B6', '\f', 'n', 'a', 'I', '\026', '\u009F', 
                '\024', 'y', '\u00B7', '\004', '_', 'n', 'r', '\u00D0', '\u00D0', '\u00A4', 
                'K', 'J', 'j', '\f', '\u0095', 'D', 'v', '\u009C', '\030', '|', 
                'm', 'I', '\027', '\u00CB', '\b', '\177', 'v', '\0', '\005', '\u00A7', 
                '<', '\'', '\u00AE', '\034', 'b', 'S', 'L', '\u00D7', '\u00D0', '\u00FF', 
                'p', 'e', 'i', '/', '\u00A8', '!', 'z', '\u0085', '>', 'C', 
                'R', 'H', '\026', '\u00DE', '\023', '|', '`', '^', '4', '\u00C2', 
                '$', 'V', '\u0085', '\'', 'a', '\177', 'q', '\u00C0', '\u00C9', '\u00C2', 
                'f', '[', 'e', ' ', '\u00A7', '\002', 'G', '\u008C', '\027', 'd', 
                'F', '|', '\013', '\u00F2', '\b', 'R', '\b', '\016'
            }, new char[0], new char[0]
        });
    }
}
