// Stand-in for the Kotlin class reference that package E names.
package Y0;

public final class b_2 {
    public final Class type;

    public b_2(Class type) {
        this.type = type;
    }
}
