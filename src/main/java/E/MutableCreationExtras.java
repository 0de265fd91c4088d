package E;

public final class MutableCreationExtras extends CreationExtras {
    /**
     * Creates empty mutable extras
     */
    public MutableCreationExtras() {
        super();
    }

    /**
     * Create a new instance and copy in the data passed to initialExtras
     */
    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        // Entries are copied at construction, so later changes to initialExtras are not seen here.
        getMap().putAll(initialExtras.getMap());
    }

    /**
     * Returns element stored to the extras for given key or null if nothing there
     */
    @Override
    public Object get(CreationExtras.Key key) {
        return getMap().get(key);
    }

    /**
     * Associate given key with the value in this extras
     */
    public final void set(CreationExtras.Key key, Object value) {
        // Replaces any value already stored under the same key.
        getMap().put(key, value);
    }
}
