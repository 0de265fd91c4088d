/*
 * An ArrayList of Objects behind a small API; items is package-visible so subclasses and
 * MathUtil.shuffle can reach it.
 */
package jp.ne.sk_mine.util.andr_applet;

import java.util.ArrayList;

public class ObjectList {
    final ArrayList<Object> items = new ArrayList<>();

    public void add(Object o) {
        items.add(o);
    }

    public Object get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public boolean remove(Object o) {
        // Removes only the first element equal to o.
        return items.remove(o);
    }
}
