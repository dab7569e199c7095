// Stand-in for the B4A runtime's B4AMenuItem: one options-menu entry as an activity shows it.
// Written from this project's callers.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
    public final CharSequence title;
    public final Drawable drawable;
    /** A click raises <eventName>_click. */
    public final String eventName;
    /** Shown in the action bar when there is room. */
    public final boolean addToBar;

    public B4AMenuItem(CharSequence title, Drawable drawable, String eventName, boolean addToBar) {
        this.title = title;
        this.drawable = drawable;
        this.eventName = eventName;
        this.addToBar = addToBar;
    }
}
