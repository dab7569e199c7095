// Stand-in for the B4A runtime's LayoutBuilder: loads a layout and gives its designer script the
// views to place. B4A's own layout files are a binary format of its own; this stand-in reads a
// plain text file per layout from the assets, "<name>.lay", one view a line:
//   name | type | parent | left | top | width | height | anchors | extras
// type: Panel, Label or Button. parent: the name of a Panel above it, or empty for the activity or
// panel that loads the layout. left/top/width/height: dip. anchors: horizontal (left, right, both)
// then vertical (top, bottom, both), "left top" when empty; anchored right (bottom), the left (top)
// column is the distance from the parent's right (bottom) edge; anchored both ways, the width
// (height) column is. extras: "key=value; ..." with text, textsize (sp), textcolor and color
// (#AARRGGBB), gravity (center, left, right; left and right centre vertically), visible (false).
// Lines that start with # are comments. Written from this project's callers.
package anywheresoftware.b4a.keywords;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    public static final int START = 0, END = 1, BOTH = 2;
    private static double scaleRate;
    /** The parent size and dip scale of the layout being loaded, for scaleAll. */
    private static int loadWidth, loadHeight;
    private static float loadScale;

    /** Views whose text size a designer script sets. */
    public interface DesignerTextSizeMethod {
        void setTextSize(float size);
    }

    /** A layout's view and the edges of its parent that it keeps its distance to. */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;
        /** START (left or top), END (right or bottom) or BOTH. */
        public final int hanchor, vanchor;
        /** Distance in pixels from the parent's right and bottom edges, for views anchored there. */
        private int right, bottom;

        ViewWrapperAndAnchor(ViewWrapper<?> vw, int hanchor, int vanchor) {
            this.vw = vw;
            this.hanchor = hanchor;
            this.vanchor = vanchor;
        }

        /** Scales place and size by f, keeping the anchored edges' distances (scaled too). */
        private void scale(double f) {
            View v = vw.getObject();
            BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
            View parent = (View) v.getParent();
            int[] h = scaleAxis(f, hanchor, lp.left, lp.width, right, ViewWrapper.sizeOf(parent, true));
            int[] ve = scaleAxis(f, vanchor, lp.top, lp.height, bottom, ViewWrapper.sizeOf(parent, false));
            lp.left = h[0];
            lp.width = h[1];
            right = h[2];
            lp.top = ve[0];
            lp.height = ve[1];
            bottom = ve[2];
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
            }
            v.requestLayout();
        }
    }

    /** {start, size, distance to the end} scaled by f on one axis. */
    private static int[] scaleAxis(double f, int anchor, int start, int size, int end, int parentSize) {
        end = (int) (end * f);
        if (anchor == BOTH) {
            start = (int) (start * f);
            return new int[] {start, parentSize - start - end, end};
        }
        size = (int) (size * f);
        if (anchor == END)
            return new int[] {parentSize - end - size, size, end};
        return new int[] {(int) (start * f), size, end};
    }

    /** The damping of scaleAll: 0 keeps the designer sizes, 1 follows the screen size. */
    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales every view by 1 + rate * ((width + height) / ((320 + 480) * scale) - 1), the size of
     * the layout's parent against a 320 x 480 dip screen.
     */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * ((loadWidth + loadHeight) / ((320 + 480) * (double) loadScale) - 1);
        for (ViewWrapperAndAnchor v : views.values())
            v.scale(f);
    }

    /**
     * Builds the views of layout name in parent, binds each to the field _name of the module or
     * class that ba runs, then runs the layout's designer script.
     */
    public static LayoutValues loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
        name = name.toLowerCase(BA.cul);
        int width = ViewWrapper.sizeOf(parent, true), height = ViewWrapper.sizeOf(parent, false);
        float scale = BALayout.getDeviceScale() > 0 ? BALayout.getDeviceScale()
                : parent.getResources().getDisplayMetrics().density;
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        HashMap<String, View> byName = new HashMap<String, View>();
        BufferedReader in = new BufferedReader(new InputStreamReader(parent.getContext().getAssets().open(name + ".lay"),
                StandardCharsets.UTF_8));
        try {
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split("\\|", -1);
                if (f.length != 9)
                    throw new IllegalArgumentException(name + ".lay: 9 fields expected: " + line);
                for (int i = 0; i < f.length; i++)
                    f[i] = f[i].trim();
                ViewGroup into = parent;
                if (!f[2].isEmpty()) {
                    View p = byName.get(f[2]);
                    if (!(p instanceof ViewGroup))
                        throw new IllegalArgumentException(name + ".lay: " + f[0] + "'s parent must be a panel listed above it");
                    into = (ViewGroup) p;
                }
                ViewWrapperAndAnchor v = createView(ba, f, into, scale);
                views.put(f[0], v);
                byName.put(f[0], v.vw.getObject());
                bind(target, f[0], v.vw);
            }
        } finally {
            in.close();
        }
        LayoutValues lv = new LayoutValues(width, height, scale, views);
        runScript(ba, name, parent, lv, byName);
        return lv;
    }

    private static ViewWrapperAndAnchor createView(BA ba, String[] f, ViewGroup into, float scale) {
        ViewWrapper<?> vw;
        if (f[1].equals("Panel")) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, f[0]);
            vw = p;
        } else if (f[1].equals("Label")) {
            LabelWrapper l = new LabelWrapper();
            l.Initialize(ba, f[0]);
            vw = l;
        } else if (f[1].equals("Button")) {
            ButtonWrapper b = new ButtonWrapper();
            b.Initialize(ba, f[0]);
            vw = b;
        } else
            throw new IllegalArgumentException("Unknown view type: " + f[1]);
        String[] anchors = f[7].isEmpty() ? new String[] {"left", "top"} : f[7].split("\\s+");
        ViewWrapperAndAnchor v = new ViewWrapperAndAnchor(vw, anchor(anchors[0], "left", "right"),
                anchor(anchors[1], "top", "bottom"));
        int[] h = place(v.hanchor, dip(f[3], scale), dip(f[5], scale), ViewWrapper.sizeOf(into, true));
        int[] ve = place(v.vanchor, dip(f[4], scale), dip(f[6], scale), ViewWrapper.sizeOf(into, false));
        v.right = h[2];
        v.bottom = ve[2];
        into.addView(vw.getObject(), new BALayout.LayoutParams(h[0], ve[0], h[1], ve[1]));
        for (String extra : f[8].split(";")) {
            if (!extra.trim().isEmpty())
                applyExtra(vw, extra.trim());
        }
        return v;
    }

    private static int anchor(String word, String start, String end) {
        if (word.equals(start))
            return START;
        if (word.equals(end))
            return END;
        if (word.equals("both"))
            return BOTH;
        throw new IllegalArgumentException("Unknown anchor: " + word);
    }

    private static int dip(String value, float scale) {
        return (int) (Float.parseFloat(value) * scale);
    }

    /** {start, size, distance to the end} in the parent from the file's two columns of one axis. */
    private static int[] place(int anchor, int a, int b, int parentSize) {
        if (anchor == BOTH)
            return new int[] {a, parentSize - a - b, b};
        if (anchor == END)
            return new int[] {parentSize - a - b, b, a};
        return new int[] {a, b, parentSize - a - b};
    }

    private static void applyExtra(ViewWrapper<?> vw, String extra) {
        int eq = extra.indexOf('=');
        String key = extra.substring(0, eq).trim(), value = extra.substring(eq + 1).trim();
        if (key.equals("color"))
            vw.setColor(Color.parseColor(value));
        else if (key.equals("visible"))
            vw.setVisible(Boolean.parseBoolean(value));
        else {
            TextViewWrapper<?> t = (TextViewWrapper<?>) vw;
            if (key.equals("text"))
                t.setText(value);
            else if (key.equals("textsize"))
                t.setTextSize(Float.parseFloat(value));
            else if (key.equals("textcolor"))
                t.setTextColor(Color.parseColor(value));
            else if (key.equals("gravity"))
                t.setGravity(value.equals("center") ? Gravity.CENTER
                        : (value.equals("right") ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
            else
                throw new IllegalArgumentException("Unknown layout property: " + key);
        }
    }

    /** Sets the public field _name of target to the view's wrapper, when target has one. */
    private static void bind(Object target, String name, ViewWrapper<?> vw) throws IllegalAccessException {
        if (target == null)
            return;
        Field field;
        try {
            field = target.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            return;
        }
        if (!field.getType().isInstance(vw))
            throw new IllegalArgumentException("Layout view " + name + " is a " + vw.getClass().getSimpleName()
                    + " but " + target.getClass().getSimpleName() + "._" + name + " is a " + field.getType().getSimpleName());
        field.set(Modifier.isStatic(field.getModifiers()) ? null : target, vw);
    }

    /** Runs designerscripts.LS_name.LS_general of the app's package, when the layout has a script. */
    private static void runScript(BA ba, String name, ViewGroup parent, LayoutValues lv, Map<String, View> byName)
            throws Exception {
        String pkg = ba.className.substring(0, ba.className.lastIndexOf('.'));
        Class<?> script;
        try {
            script = Class.forName(pkg + ".designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class,
                int.class, int.class, float.class);
        loadWidth = lv.Width;
        loadHeight = lv.Height;
        loadScale = lv.Scale;
        try {
            m.invoke(null, ba, parent, lv, byName, lv.views, lv.Width, lv.Height, lv.Scale);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            throw c instanceof Exception ? (Exception) c : new RuntimeException(c);
        }
    }
}
