// Stand-in for a shrunk library type that no served package holds: com.google.firebase.database.a
// keeps a reference to it and calls none of its members.
package c.b.b.a.a;

public interface a_2 {
}
