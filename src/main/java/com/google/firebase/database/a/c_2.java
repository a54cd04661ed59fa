/*
 * Static factories returning the b package interface, either as a new b_2 or as a wrapper around a
 * supplied delegate.
 */
package com.google.firebase.database.a;

public abstract class c_2 implements com.google.firebase.database.b.a_2 {

    public static com.google.firebase.database.b.a_2 a() {
        return new b_2();
    }

    /**
     * Each call builds a new a_2, which keeps the delegate reference as given.
     */
    public static com.google.firebase.database.b.a_2 a(c.b.b.a.a.a_2 delegate) {
        return new a_2(delegate);
    }

}
