package E;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory that creates models with the registered initializers
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    private final ViewModelInitializer[] initializers;

    /**
     * Initialize a factory with a set of initializers for specific model classes
     */
    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.DefaultImpls.create(this, modelClass);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        ViewModel result = null;

        // 一致する最後の初期化処理の結果を使う
        for (ViewModelInitializer initializer : initializers) {
            // Classes must be equal, so an initializer registered for a superclass never matches.
            if (initializer.getClazz().equals(modelClass)) {
                Object created = initializer.getInitializer().invoke(extras);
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
