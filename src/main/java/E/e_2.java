/*
 * Holds one mutable static int field, a, with a fixed initial value.
 */
package E;

public abstract class e_2 {
  public static int a = 2131230914;
}
