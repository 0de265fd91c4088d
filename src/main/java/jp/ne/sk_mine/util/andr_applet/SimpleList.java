/*
 * An ObjectList with removal by index, which returns the element, and a membership test;
 * removeElement is remove under another name.
 */
package jp.ne.sk_mine.util.andr_applet;

public class SimpleList extends ObjectList {
    public Object removeAt(int i) {
        return items.remove(i);
    }

    public boolean contains(Object o) {
        return items.contains(o);
    }

    public boolean removeElement(Object o) {
        return remove(o);
    }
}
