// Stand-in for the B4A runtime's Msgbox: keeps the message boxes that are showing, so that an
// activity that pauses can close them, written from this project's callers.
package anywheresoftware.b4a;

import android.app.AlertDialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<AlertDialog> showing = new ArrayList<AlertDialog>();

    public static void show(AlertDialog dialog) {
        showing.add(dialog);
        dialog.show();
    }

    /** Closes the message boxes that are showing, without an answer. */
    public static void dismiss(boolean force) {
        isDismissing = true;
        for (AlertDialog d : showing) {
            d.setOnCancelListener(null);
            d.setOnDismissListener(null);
            if (d.isShowing())
                d.dismiss();
        }
        showing.clear();
    }
}
