// Stand-in for androidx.lifecycle's model base class, as package E names it.
package androidx.lifecycle;

public abstract class ViewModel {
}
