package com.talmera;

import java.util.Arrays;

/** Stand-in (com.talmera primitive lists, not served): a growing list of shorts. */
public class ShortList implements Basic {
    private short[] values = new short[256];
    private int size;

    public void addAll(short[] added) {
        if (size + added.length > values.length) {
            values = Arrays.copyOf(values, Math.max(values.length * 2, size + added.length));
        }
        System.arraycopy(added, 0, values, size, added.length);
        size += added.length;
    }

    /** A copy of the shorts added. */
    public short[] getValues() {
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
