package E;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class FactoryTest {
    static final a_2.b_2 KEY = new a_2.b_2() {};

    static class Model extends ViewModel {
        final Object extra;

        Model(Object extra) {
            this.extra = extra;
        }
    }

    @Test
    public void createsWithCopiedExtrasThroughTheLastMatchingInitializer() {
        c_2 builder = new c_2();
        builder.a(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model("first"));
        builder.a(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model(((a_2) extras).a(KEY)));
        ViewModelProvider.Factory factory = builder.b();

        d_2 extras = new d_2();
        extras.c(KEY, "value");
        d_2 copy = new d_2(extras);
        extras.c(KEY, "changed");

        assertEquals("value", ((Model) factory.create(Model.class, copy)).extra);
        assertNull(((Model) factory.create(Model.class)).extra);
    }

    @Test
    public void unregisteredClassOrNonModelResultThrows() {
        c_2 builder = new c_2();
        builder.a(JvmClassMappingKt.getKotlinClass(Model.class), extras -> "not a model");
        ViewModelProvider.Factory factory = builder.b();

        assertThrows(IllegalArgumentException.class, () -> factory.create(Model.class));
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class));
    }
}
