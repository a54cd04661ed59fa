/*
 * Holds a single method that always throws NullPointerException, since throwing a null reference
 * raises one.
 */
package com.PelbeTia.autumnleaves3d;

public class UnusedStub {
    public void abort() {
        throw null;
    }
}
