package E;

import androidx.lifecycle.G_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.I_2;

/**
 * Factory that creates models with the registered initializers
 */
public final class b_2 implements H_2.b_2 {
    private final f_2[] a;

    /**
     * Initialize a factory with a set of initializers for specific model classes
     */
    public b_2(f_2... initializers) {
        a = initializers;
    }

    @Override
    public G_2 a(Class modelClass) {
        return I_2.a(this, modelClass);
    }

    @Override
    public G_2 b(Class modelClass, a_2 extras) {
        G_2 result = null;

        // 一致する最後の初期化処理の結果を使う
        for (f_2 initializer : a) {
            // Classes must be equal, so an initializer registered for a superclass never matches.
            if (initializer.a().equals(modelClass)) {
                Object created = initializer.b().invoke(extras);
                if (created instanceof G_2) {
                    result = (G_2) created;
                } else {
                    result = null;
                }
            }
        }

        // Also thrown when the last match produced null or something other than a G_2.
        if (result == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }

        return result;
    }
}
