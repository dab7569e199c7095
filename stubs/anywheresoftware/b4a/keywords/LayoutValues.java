// Stand-in for the B4A runtime's LayoutValues: what a layout was loaded with (its parent's size in
// pixels and the dip scale) and the views it built, by name. Written from this project's callers.
package anywheresoftware.b4a.keywords;

import java.util.Map;

public class LayoutValues {
    public final int Width;
    public final int Height;
    public final float Scale;
    /** The layout's views by lower-case name, in the layout file's order. */
    public final Map<String, LayoutBuilder.ViewWrapperAndAnchor> views;

    public LayoutValues(int width, int height, float scale, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views) {
        Width = width;
        Height = height;
        Scale = scale;
        this.views = views;
    }
}
