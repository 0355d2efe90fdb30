package com.talmera;

import java.util.Arrays;

/** Stand-in (com.talmera primitive lists, not served): a growing list of bytes. */
public class ByteList implements Basic {
    private byte[] values = new byte[64];
    private int size;

    public void add(byte value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    /** A copy of the bytes added. */
    public byte[] getValues() {
        return Arrays.copyOf(values, size);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public void clear() {
        size = 0;
    }
}
