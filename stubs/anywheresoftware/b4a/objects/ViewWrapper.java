// Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers. It creates the view,
// raises <event>_click when the module has that sub, and reads and sets the place of the view in
// its BALayout parent. Written from this project's callers.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** The id given to the last view created; an activity starts it again from 0. */
    public static int lastId;
    protected BA ba;
    /** Lower case. */
    protected String eventName;

    /** Takes a new view; a click raises eventName_click on ba when that sub exists. */
    protected void initView(BA ba, String eventName, T view) {
        view.setId(++lastId);
        setObject(view);
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    protected void innerInitialize(final BA ba, final String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        if (ba.subExists(eventName + "_click")) {
            getObject().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
    }

    private BALayout.LayoutParams place() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? (BALayout.LayoutParams) p : null;
    }

    /** The size the layout params ask for, else the laid-out size. */
    public static int sizeOf(View v, boolean horizontal) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        int wanted = p == null ? -1 : horizontal ? p.width : p.height;
        return wanted >= 0 ? wanted : horizontal ? v.getWidth() : v.getHeight();
    }

    public int getLeft() {
        BALayout.LayoutParams lp = place();
        return lp != null ? lp.left : getObject().getLeft();
    }

    public void setLeft(int left) {
        BALayout.LayoutParams lp = place();
        if (lp == null)
            throw new IllegalStateException("The view must be in a panel or an activity to be placed.");
        lp.left = left;
        getObject().requestLayout();
    }

    public int getTop() {
        BALayout.LayoutParams lp = place();
        return lp != null ? lp.top : getObject().getTop();
    }

    public void setTop(int top) {
        BALayout.LayoutParams lp = place();
        if (lp == null)
            throw new IllegalStateException("The view must be in a panel or an activity to be placed.");
        lp.top = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        return sizeOf(getObject(), true);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        lp.width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        return sizeOf(getObject(), false);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        lp.height = height;
        getObject().requestLayout();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A plain background of this colour. */
    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    /** Puts the view above its siblings. */
    public void BringToFront() {
        getObject().bringToFront();
    }

    /** Takes the view out of its parent. */
    public void RemoveView() {
        ViewGroup parent = (ViewGroup) getObject().getParent();
        if (parent != null)
            parent.removeView(getObject());
    }
}
