/*
 * Record with a name and two byte ids, read in that order from a DataInput by its constructor. The
 * constructor does not read extras, so it stays null until set.
 */
package com.example.ads;

import java.io.DataInput;
import java.io.IOException;

final class Theme extends Record {

    String name;
    byte blockId;
    byte themeId;
    Snapshot extras;

    Theme() {
    }

    Theme(DataInput in) throws IOException {
        name = in.readUTF();
        blockId = in.readByte();
        themeId = in.readByte();
    }

    /**
     * Returns a readable representation of this theme.
     */
    public final String toString() {
        // For name red, blockId 2 and themeId 5 this gives {name: red, blockId: 2, themeId: 5}.
        String s = "{name: " + name + ", blockId: " + blockId +
                ", themeId: " + themeId + "}";
        return s;
    }

}
