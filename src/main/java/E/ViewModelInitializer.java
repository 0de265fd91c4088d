package E;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a model class with the initializer that creates it.
 */
public final class ViewModelInitializer {
    /**
     * InitializerViewModelFactory compares this class to the requested one with equals, so only the exact class matches.
     */
    private final Class clazz;
    private final Function1 initializer;

    public ViewModelInitializer(Class clazz, Function1 initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return clazz;
    }

    public final Function1 getInitializer() {
        return initializer;
    }
}
