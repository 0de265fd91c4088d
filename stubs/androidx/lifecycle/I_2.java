// Stand-in for androidx.lifecycle's factory helper: creation without extras.
package androidx.lifecycle;

public final class I_2 {
    private I_2() {}

    public static G_2 a(H_2.b_2 factory, Class modelClass) {
        return factory.b(modelClass, E.a_2.a_3.b);
    }
}
