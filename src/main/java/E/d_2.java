package E;

public final class d_2 extends a_2 {
    /**
     * Creates empty mutable extras
     */
    public d_2() {
        super();
    }

    /**
     * Create a new instance and copy in the data passed to initialExtras
     */
    public d_2(a_2 initialExtras) {
        super();
        // Entries are copied at construction, so later changes to initialExtras are not seen here.
        b().putAll(initialExtras.b());
    }

    /**
     * Returns element stored to the extras for given key or null if nothing there
     */
    @Override
    public Object a(a_2.b_2 key) {
        return b().get(key);
    }

    /**
     * Associate given key with the value in this extras
     */
    public final void c(a_2.b_2 key, Object value) {
        // Replaces any value already stored under the same key.
        b().put(key, value);
    }
}
