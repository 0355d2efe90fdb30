package com.talmera;

/**
 * isEmpty should agree with size() == 0, and both should agree after clear.
 */
public interface Basic {

    int size();

    boolean isEmpty();

    void clear();
}
