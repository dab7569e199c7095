// Stand-in for the Reflection library: calls a method of Target by name, and turns a view's
// touches into a sub call. Written from this project's callers.
package anywheresoftware.b4a.agraham.reflection;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class Reflection {
    /** The object the calls act on. */
    public Object Target;

    /**
     * Each touch on the Target view calls sub(viewTag, action, x, y, motionEvent); the touch is
     * consumed when the sub returns True.
     */
    public void SetOnTouchListener(final BA ba, String sub) {
        final String event = sub.toLowerCase(BA.cul);
        ((View) Target).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                Object r = ba.raiseEvent(v, event, v.getTag(), e.getAction(), e.getX(), e.getY(), e);
                return Boolean.TRUE.equals(r);
            }
        });
    }

    /** Calls method(arg) on Target; type names the parameter: "java.lang.boolean" is the one used here. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        // This stub accepts only the boolean type and throws on any other, while the Reflection
        // library's RunMethod2 also takes other type names, such as java.lang.String.
        if (!type.equals("java.lang.boolean"))
            throw new IllegalArgumentException("Unsupported parameter type: " + type);
        return Target.getClass().getMethod(method, boolean.class).invoke(Target, Boolean.parseBoolean(arg));
    }
}
