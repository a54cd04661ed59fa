// Stand-in for a shrunk Firebase Database internal class that no served package holds:
// c_2.a() creates it with no arguments. No members are used.
package com.google.firebase.database.a;

class b_2 implements com.google.firebase.database.b.a_2 {
}
