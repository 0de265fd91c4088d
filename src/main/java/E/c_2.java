package E;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    private final List<f_2> a = new ArrayList<>();

    /**
     * Entries are only appended; for a duplicate class the factory uses the later one.
     */
    public final void a(KClass clazz, Function1 initializer) {
        a.add(
                new f_2(JvmClassMappingKt.getJavaClass(clazz), initializer)
        );
    }

    public final ViewModelProvider.Factory b() {
        // Factories built earlier keep their own array and do not see later registrations.
        return new b_2(
                a.toArray(new f_2[0])
        );
    }
}
