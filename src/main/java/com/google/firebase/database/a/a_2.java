/*
 * Stores a supplied delegate in a final field, as an implementation of the b package interface.
 */
package com.google.firebase.database.a;

class a_2 implements com.google.firebase.database.b.a_2 {

    final c.b.b.a.a.a_2 a;

    a_2(c.b.b.a.a.a_2 delegate) {
        this.a = delegate;
    }

}
