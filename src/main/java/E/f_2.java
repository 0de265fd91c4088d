package E;

import T0.l_2;

/**
 * Pairs a model class with the initializer that creates it.
 */
public final class f_2 {
    /**
     * b_2 compares this class to the requested one with equals, so only the exact class matches.
     */
    private final Class a;
    private final l_2 b;

    public f_2(Class clazz, l_2 initializer) {
        this.a = clazz;
        this.b = initializer;
    }

    public final Class a() {
        return a;
    }

    public final l_2 b() {
        return b;
    }
}
