package E;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra key-value data that is passed to an initializer when a model is created.
 */
public abstract class CreationExtras {
    /**
     * Insertion-ordered map; MutableCreationExtras reads and writes it through getMap().
     */
    private final Map map = new LinkedHashMap<>();

    /**
     * Returns the map itself, not a copy.
     */
    public final Map getMap() {
        return map;
    }

    /**
     * Returns the data associated with the given key or null if none provided.
     */
    public abstract Object get(Key key);

    public static final class Empty extends CreationExtras {
        /**
         * Shared empty instance; its get() ignores the map and always returns null.
         */
        public static final Empty INSTANCE = new Empty();

        private Empty() {}

        @Override
        public Object get(Key key) {
            return null;
        }
    }

    public interface Key {}
}
