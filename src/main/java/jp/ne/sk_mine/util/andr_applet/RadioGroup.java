/*
 * Links each added button back to the group, so checking any member first clears the checked field
 * of all of them.
 */
package jp.ne.sk_mine.util.andr_applet;

public class RadioGroup {
    private final ObjectList buttons = new ObjectList();

    public void add(RadioButton b) {
        b.group = this;
        buttons.add(b);
    }

    void uncheckAll() {
        for (int i = buttons.size() - 1; 0 <= i; i--) {
            ((RadioButton) buttons.get(i)).checked = false;
        }
    }
}
