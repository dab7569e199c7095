// Stand-in for the B4A StringUtils library: text measuring. Written from this project's callers.
package anywheresoftware.b4a.objects;

import android.text.StaticLayout;
import android.widget.TextView;

public class StringUtils {
    /** The height in pixels that text takes in the label, wrapped to the label's width. */
    public int MeasureMultilineTextHeight(TextView label, CharSequence text) {
        int width = ViewWrapper.sizeOf(label, true) - label.getPaddingLeft() - label.getPaddingRight();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), label.getPaint(), Math.max(1, width))
                .setIncludePad(label.getIncludeFontPadding())
                .setLineSpacing(label.getLineSpacingExtra(), label.getLineSpacingMultiplier())
                .build();
        return layout.getHeight() + label.getPaddingTop() + label.getPaddingBottom();
    }
}
