package E;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory that creates models with the registered initializers
 */
public final class b_2 implements ViewModelProvider.Factory {
    private final f_2[] a;

    /**
     * Initialize a factory with a set of initializers for specific model classes
     */
    public b_2(f_2... initializers) {
        a = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.DefaultImpls.create(this, modelClass);
    }

    @Override
    public ViewModel create(Class modelClass, a_2 extras) {
        ViewModel result = null;

        // 一致する最後の初期化処理の結果を使う
        for (f_2 initializer : a) {
            // Classes must be equal, so an initializer registered for a superclass never matches.
            if (initializer.a().equals(modelClass)) {
                Object created = initializer.b().invoke(extras);
                if (created instanceof ViewModel) {
                    result = (ViewModel) created;
                } else {
                    result = null;
                }
            }
        }

        // Also thrown when the last match produced null or something other than a ViewModel.
        if (result == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }

        return result;
    }
}
