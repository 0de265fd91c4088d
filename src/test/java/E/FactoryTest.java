/*
 * Checks the initializer-based ViewModel factory built by InitializerViewModelFactoryBuilder. The
 * first test expects that of two initializers for one class the one added last builds the model,
 * that extras copied with MutableCreationExtras' copy constructor keep the old value after the
 * source changes, and that creating without extras reads null for the key. The second expects
 * IllegalArgumentException both for an initializer that returns a non-model and for a class with
 * no initializer.
 */
package E;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class FactoryTest {
    /**
     * An anonymous key instance, used only to store and read one extra.
     */
    static final CreationExtras.Key KEY = new CreationExtras.Key() {};

    static class Model extends ViewModel {
        final Object extra;

        Model(Object extra) {
            this.extra = extra;
        }
    }

    @Test
    public void createsWithCopiedExtrasThroughTheLastMatchingInitializer() {
        InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model("first"));
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model(((CreationExtras) extras).get(KEY)));
        ViewModelProvider.Factory factory = builder.build();

        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(KEY, "value");
        MutableCreationExtras copy = new MutableCreationExtras(extras);
        extras.set(KEY, "changed");

        assertEquals("value", ((Model) factory.create(Model.class, copy)).extra);
        assertNull(((Model) factory.create(Model.class)).extra);
    }

    @Test
    public void unregisteredClassOrNonModelResultThrows() {
        InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras -> "not a model");
        ViewModelProvider.Factory factory = builder.build();

        assertThrows(IllegalArgumentException.class, () -> factory.create(Model.class));
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class));
    }
}
