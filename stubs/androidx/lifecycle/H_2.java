// Stand-in for androidx.lifecycle's model provider; b_2 is its factory interface.
package androidx.lifecycle;

public class H_2 {
    public interface b_2 {
        G_2 a(Class modelClass);

        G_2 b(Class modelClass, E.a_2 extras);
    }
}
