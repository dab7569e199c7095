// Stand-in for the B4A runtime's HorizontalScrollViewWrapper: a HorizontalScrollView holding one
// panel of a given width. Scrolling raises <event>_scrollchanged(position). Written from this
// project's callers.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    /** A scroll view whose inner panel is width pixels wide. */
    public void Initialize(final BA ba, int width, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_scrollchanged";
        HorizontalScrollView sv = new HorizontalScrollView(ba.context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                ba.raiseEvent(this, event, l);
            }
        };
        sv.addView(new BALayout(ba.context), new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
        initView(ba, eventName, sv);
    }

    /** The inner panel that holds the scrolled views. */
    public PanelWrapper getPanel() {
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) getObject().getChildAt(0));
    }

    public int getScrollPosition() {
        return getObject().getScrollX();
    }

    /** Scrolls smoothly to position. */
    public void setScrollPosition(int position) {
        getObject().smoothScrollTo(position, 0);
    }
}
