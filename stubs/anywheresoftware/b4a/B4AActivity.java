// Stand-in for the B4A runtime's B4AActivity: what every generated activity offers the runtime.
// Written from this project's callers.
package anywheresoftware.b4a;

public interface B4AActivity {
    /** Adds an item to the options menu; the activity builds the menu from its items. */
    void addMenuItem(B4AMenuItem item);
}
