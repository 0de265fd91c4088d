// Stand-in for the Kotlin helper that turns a class reference into its Java class.
package S0;

public final class a_2 {
    private a_2() {}

    public static Class a(Y0.b_2 ref) {
        return ref.type;
    }
}
