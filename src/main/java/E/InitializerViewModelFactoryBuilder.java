/*
 * Collects model classes paired with their creating functions, in call order, and build passes
 * those pairs as an array to an InitializerViewModelFactory.
 */
package E;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

public final class InitializerViewModelFactoryBuilder {
    private final List<ViewModelInitializer> initializers = new ArrayList<>();

    /**
     * The Kotlin class is turned into its Java class, which is what ViewModelInitializer stores.
     */
    public final void addInitializer(KClass clazz, Function1 initializer) {
        initializers.add(
                new ViewModelInitializer(JvmClassMappingKt.getJavaClass(clazz), initializer)
        );
    }

    /**
     * Each call copies the list into a new array, so initializers added later never reach
     * factories already built.
     */
    public final ViewModelProvider.Factory build() {
        return new InitializerViewModelFactory(
                initializers.toArray(new ViewModelInitializer[0])
        );
    }
}
