/*
 * The list starts with room for 256 values and doubles its array whenever it is full. clear only
 * resets size, so the capacity stays and later adds overwrite the old values.
 */
package com.tools.zhjun.audioeditor.recorder;

import java.util.Arrays;

/**
 * Growable list of int amplitudes, without boxing.
 */
public class IntArrayList {

    private int[] values = new int[256];
    private int size;

    public void add(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return values[index];
    }

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
    }
}
