// Stand-in for the B4A runtime's TypefaceWrapper (the Typeface keyword): the standard typefaces,
// styles, and the FontAwesome icon font from the assets. Written from this project's callers.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final int STYLE_ITALIC = Typeface.ITALIC;
    /** The icon font's asset. */
    public static final String FONTAWESOME_ASSET = "fontawesome-webfont.ttf";
    private static Typeface fontAwesome;

    /** typeface in the given style (a STYLE_ constant). */
    public static Typeface CreateNew(Typeface typeface, int style) {
        return Typeface.create(typeface, style);
    }

    public static synchronized Typeface getFONTAWESOME() {
        if (fontAwesome == null)
            fontAwesome = Typeface.createFromAsset(BA.applicationContext.getAssets(), FONTAWESOME_ASSET);
        return fontAwesome;
    }
}
