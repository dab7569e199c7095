// Stand-in for the B4A runtime's CSBuilder: builds styled text. Color and Typeface open a style
// that covers what is appended until it is popped. Written from this project's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayDeque;

public class CSBuilder extends AbsObjectWrapper<CharSequence> {
    /** Open styles: the span and where it starts. */
    private final ArrayDeque<Object[]> open = new ArrayDeque<Object[]>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    private SpannableStringBuilder text() {
        return (SpannableStringBuilder) getObject();
    }

    private CSBuilder push(Object span) {
        open.push(new Object[] {span, text().length()});
        return this;
    }

    public CSBuilder Color(int color) {
        return push(new ForegroundColorSpan(color));
    }

    public CSBuilder Typeface(Typeface typeface) {
        return push(new TypefaceSpan(typeface));
    }

    public CSBuilder Append(CharSequence text) {
        text().append(text);
        return this;
    }

    /** Closes the latest open style. */
    public CSBuilder Pop() {
        Object[] s = open.pop();
        text().setSpan(s[0], (Integer) s[1], text().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CSBuilder PopAll() {
        while (!open.isEmpty())
            Pop();
        return this;
    }
}
