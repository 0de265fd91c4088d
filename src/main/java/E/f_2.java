package E;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a model class with the initializer that creates it.
 */
public final class f_2 {
    /**
     * b_2 compares this class to the requested one with equals, so only the exact class matches.
     */
    private final Class a;
    private final Function1 b;

    public f_2(Class clazz, Function1 initializer) {
        this.a = clazz;
        this.b = initializer;
    }

    public final Class a() {
        return a;
    }

    public final Function1 b() {
        return b;
    }
}
