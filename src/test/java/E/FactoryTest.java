package E;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.G_2;
import androidx.lifecycle.H_2;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class FactoryTest {
    static final a_2.b_2 KEY = new a_2.b_2() {};

    static class Model extends G_2 {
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
        H_2.b_2 factory = builder.b();

        d_2 extras = new d_2();
        extras.c(KEY, "value");
        d_2 copy = new d_2(extras);
        extras.c(KEY, "changed");

        assertEquals("value", ((Model) factory.b(Model.class, copy)).extra);
        assertNull(((Model) factory.a(Model.class)).extra);
    }

    @Test
    public void unregisteredClassOrNonModelResultThrows() {
        c_2 builder = new c_2();
        builder.a(JvmClassMappingKt.getKotlinClass(Model.class), extras -> "not a model");
        H_2.b_2 factory = builder.b();

        assertThrows(IllegalArgumentException.class, () -> factory.a(Model.class));
        assertThrows(IllegalArgumentException.class, () -> factory.a(G_2.class));
    }
}
