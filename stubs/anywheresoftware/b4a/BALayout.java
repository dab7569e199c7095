// Stand-in for the B4A runtime's BALayout: the view group of activities and panels, which places
// each child at an absolute left/top with an exact size. Written from this project's callers.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
    private static float deviceScale;

    public BALayout(Context context) {
        super(context);
    }

    /** The device's dip scale (density), which layouts are loaded with. */
    public static void setDeviceScale(float scale) {
        deviceScale = scale;
    }

    /** 0 until an activity has set it. */
    public static float getDeviceScale() {
        return deviceScale;
    }

    /** A size the parent fixes, else the wanted size (from the layout params), else what the spec allows. */
    private static int ownSize(int spec, int wanted) {
        int mode = MeasureSpec.getMode(spec), size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY)
            return size;
        if (wanted >= 0)
            return mode == MeasureSpec.AT_MOST ? Math.min(wanted, size) : wanted;
        return mode == MeasureSpec.AT_MOST ? size : 0;
    }

    private static int childSpec(int wanted, int room) {
        if (wanted >= 0)
            return MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
        if (wanted == ViewGroup.LayoutParams.MATCH_PARENT)
            return MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ViewGroup.LayoutParams own = getLayoutParams();
        int w = ownSize(widthSpec, own == null ? -1 : own.width);
        int h = ownSize(heightSpec, own == null ? -1 : own.height);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            c.measure(childSpec(lp.width, w - lp.left), childSpec(lp.height, h - lp.top));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            c.layout(lp.left, lp.top, lp.left + c.getMeasuredWidth(), lp.top + c.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, p.width, p.height);
    }

    /** A child's place: left and top in pixels from the parent's corner, with width and height. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }
}
