// Stand-in for a shrunk Firebase Database internal type that no served package holds:
// com.google.firebase.database.a names it as the type its classes implement. No members are used.
package com.google.firebase.database.b;

public interface a_2 {
}
