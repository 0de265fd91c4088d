// Stand-in for the Kotlin function type (one argument) that package E names.
package T0;

public interface l_2 {
    Object f(Object arg);
}
