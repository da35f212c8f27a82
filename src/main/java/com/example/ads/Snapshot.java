/*
 * Serializes a media record to and from DataInput and DataOutput in a fixed field order. The base
 * section is always written: kind, name, two timestamps, a URL, and image and click URLs with
 * their sizes. A boolean then says whether the long extras section follows. readAll consumes what
 * write produces. The DataInput constructor and readBase read only the base section.
 */
package com.example.ads;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

final class Snapshot extends Record {

    byte kind;

    String name;
    long createdAt;
    long updatedAt;

    String url;
    int width;
    int height;
    String imageUrl;
    int imageWidth;
    int imageHeight;
    String clickUrl;
    int clickWidth;
    int clickHeight;

    String videoUrl;
    int videoWidth;
    int videoHeight;

    String audioUrl;
    int audioWidth;
    int audioHeight;

    String fallbackUrl;
    int fallbackWidth;
    int fallbackHeight;

    int durationMs;
    int startDelay;
    int endDelay;
    int loopCount;
    int fadeInMs;
    int fadeOutMs;
    int volume;
    int muted;
    int pauseMs;
    int skipOffset;

    int progressMs;
    int bufferMs;
    int retryCount;
    int timeoutMs;

    int maxBitrate;
    int minBitrate;
    int priority;

    int weight;
    int rank;
    int slot;

    int zone;
    int region;
    int order;

    int group;
    int variant;
    int bucket;

    int tier;
    int level;
    int step;
    int phase;

    int frame;
    int tick;
    int beat;
    int mark;

    int stamp;
    int token;
    /**
     * Set by readExtras, or by readAll from the stream; write uses it to decide whether the extras
     * section is emitted.
     */
    boolean hasExtras;

    Snapshot() {
    }

    /**
     * Reads only the base section and not the flag byte that write places after it, so hasExtras
     * stays false.
     */
    Snapshot(DataInput in) throws IOException {
        readBase(in);
    }

    /**
     * Reads the base attributes from the given input.
     */
    void readBase(DataInput in) throws IOException {
        // Core
        kind = in.readByte();
        // Each readUTF consumes a 2-byte length and then that many encoded bytes.
        name = in.readUTF();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        url = in.readUTF();
        // Widths are read as unsigned 16-bit values from 0 to 65535, while heights are full 4-byte
        // ints.
        width = in.readUnsignedShort();
        height = in.readInt();

        // Image
        imageUrl = in.readUTF();
        imageWidth = in.readUnsignedShort();
        imageHeight = in.readInt();
        clickUrl = in.readUTF();
        clickWidth = in.readUnsignedShort();
        clickHeight = in.readInt();
    }

    /**
     * Reads the remaining attributes from the given input.
     */
    final void readExtras(DataInput in) throws IOException {
        // Video
        videoUrl = in.readUTF();
        videoWidth = in.readUnsignedShort();
        videoHeight = in.readInt();

        // Audio
        audioUrl = in.readUTF();
        audioWidth = in.readUnsignedShort();
        audioHeight = in.readInt();

        // Fallback
        fallbackUrl = in.readUTF();
        fallbackWidth = in.readUnsignedShort();
        fallbackHeight = in.readInt();

        // Timing
        durationMs = in.readInt();
        startDelay = in.readInt();
        endDelay = in.readInt();
        loopCount = in.readInt();
        fadeInMs = in.readInt();
        fadeOutMs = in.readInt();
        volume = in.readInt();
        muted = in.readInt();
        pauseMs = in.readInt();
        skipOffset = in.readInt();

        // Buffering
        progressMs = in.readInt();
        bufferMs = in.readInt();
        retryCount = in.readInt();
        timeoutMs = in.readInt();

        // Network adaptation
        maxBitrate = in.readInt();
        minBitrate = in.readInt();
        priority = in.readInt();

        // Optimization
        weight = in.readInt();
        rank = in.readInt();
        slot = in.readInt();

        zone = in.readInt();
        region = in.readInt();
        order = in.readInt();

        group = in.readInt();
        variant = in.readInt();
        bucket = in.readInt();

        tier = in.readInt();
        level = in.readInt();
        step = in.readInt();
        phase = in.readInt();

        frame = in.readInt();
        tick = in.readInt();
        beat = in.readInt();
        mark = in.readInt();

        stamp = in.readInt();
        token = in.readInt();

        // Marks the record as complete so a later write emits the extras section too.
        hasExtras = true;
    }

    /**
     * Reads all the attributes from the given input.
     */
    final void readAll(DataInput in) throws IOException {
        // Reads in the same order write emits: base section, the flag byte, then extras only when
        // the flag is true.
        readBase(in);
        hasExtras = in.readBoolean();
        if (hasExtras) {
            readExtras(in);
        }
    }

    /**
     * Writes the attribute values to the output.
     *
     * @throws IOException
     */
    final void write(DataOutput out) throws IOException {
        // Core
        out.writeByte(kind);
        // writeUTF needs a non-null string; a null name or URL throws NullPointerException, and an
        // encoding over 65535 bytes throws UTFDataFormatException.
        out.writeUTF(name);
        out.writeLong(createdAt);
        out.writeLong(updatedAt);
        out.writeUTF(url);
        // writeShort keeps only the low 16 bits and readUnsignedShort reads them back unsigned:
        // 70000 comes back as 4464, and -1 as 65535.
        out.writeShort(width);
        out.writeInt(height);

        // Image
        out.writeUTF(imageUrl);
        out.writeShort(imageWidth);
        out.writeInt(imageHeight);
        out.writeUTF(clickUrl);
        out.writeShort(clickWidth);
        out.writeInt(clickHeight);

        // Extras
        out.writeBoolean(hasExtras);
        // The extras hold three length-prefixed strings, three shorts, three ints and 36 more
        // ints: 168 bytes plus the encoded string bytes. Their order must match readExtras field
        // for field, or every later value is read from the wrong offset.
        if (hasExtras) {
            // Video
            out.writeUTF(videoUrl);
            out.writeShort(videoWidth);
            out.writeInt(videoHeight);

            // Audio
            out.writeUTF(audioUrl);
            out.writeShort(audioWidth);
            out.writeInt(audioHeight);

            // Fallback
            out.writeUTF(fallbackUrl);
            out.writeShort(fallbackWidth);
            out.writeInt(fallbackHeight);

            // Timer
            out.writeInt(durationMs);
            out.writeInt(startDelay);
            out.writeInt(endDelay);
            out.writeInt(loopCount);
            out.writeInt(fadeInMs);
            out.writeInt(fadeOutMs);
            out.writeInt(volume);
            out.writeInt(muted);
            out.writeInt(pauseMs);
            out.writeInt(skipOffset);

            // Buffering
            out.writeInt(progressMs);
            out.writeInt(bufferMs);
            out.writeInt(retryCount);
            out.writeInt(timeoutMs);

            // Network
            out.writeInt(maxBitrate);
            out.writeInt(minBitrate);
            out.writeInt(priority);

            //Optimization
            out.writeInt(weight);
            out.writeInt(rank);
            out.writeInt(slot);

            out.writeInt(zone);
            out.writeInt(region);
            out.writeInt(order);

            //Group
            out.writeInt(group);
            out.writeInt(variant);
            out.writeInt(bucket);

            out.writeInt(tier);
            out.writeInt(level);
            out.writeInt(step);
            out.writeInt(phase);

            out.writeInt(frame);
            out.writeInt(tick);
            out.writeInt(beat);
            out.writeInt(mark);

            out.writeInt(stamp);
            out.writeInt(token);
        }

    }

}
