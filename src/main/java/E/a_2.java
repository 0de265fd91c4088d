package E;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra key-value data that is passed to an initializer when a model is created.
 */
public abstract class a_2 {
    /**
     * Insertion-ordered map; d_2 reads and writes it through b().
     */
    private final Map a = new LinkedHashMap<>();

    /**
     * Returns the map itself, not a copy.
     */
    public final Map b() {
        return a;
    }

    /**
     * Returns the data associated with the given key or null if none provided.
     */
    public abstract Object a(b_2 key);

    public static final class a_3 extends a_2 {
        /**
         * Shared empty instance; its a() ignores the map and always returns null.
         */
        public static final a_3 b = new a_3();

        private a_3() {}

        @Override
        public Object a(b_2 key) {
            return null;
        }
    }

    public interface b_2 {}
}
