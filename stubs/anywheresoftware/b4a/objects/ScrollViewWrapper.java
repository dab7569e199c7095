// Stand-in for the B4A runtime's ScrollViewWrapper: a vertical ScrollView holding one panel of a
// given height. Scrolling raises <event>_scrollchanged(position). Written from this project's
// callers.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    /** A scroll view whose inner panel is height pixels tall. */
    public void Initialize2(final BA ba, int height, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_scrollchanged";
        ScrollView sv = new ScrollView(ba.context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                ba.raiseEvent(this, event, t);
            }
        };
        sv.addView(new BALayout(ba.context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        initView(ba, eventName, sv);
    }

    /** The inner panel that holds the scrolled views. */
    public PanelWrapper getPanel() {
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) getObject().getChildAt(0));
    }

    public int getScrollPosition() {
        return getObject().getScrollY();
    }

    /** Scrolls smoothly to position. */
    public void setScrollPosition(int position) {
        getObject().smoothScrollTo(0, position);
    }
}
