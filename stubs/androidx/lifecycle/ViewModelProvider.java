// Stand-in for androidx.lifecycle's model provider: its factory interface, and DefaultImpls, whose
// creation without extras creates with the empty extras.
package androidx.lifecycle;

public class ViewModelProvider {
    public interface Factory {
        ViewModel create(Class modelClass);

        ViewModel create(Class modelClass, E.CreationExtras extras);

        final class DefaultImpls {
            private DefaultImpls() {}

            public static ViewModel create(Factory factory, Class modelClass) {
                return factory.create(modelClass, E.CreationExtras.Empty.INSTANCE);
            }
        }
    }
}
