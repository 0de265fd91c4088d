/*
 * Base for types that keep a count raised by one per increment.
 */
package app.menu;

public abstract class FrameCounter {
  protected int count;

  public FrameCounter() {
  }

  public void increment() {
    count++;
  }
}
