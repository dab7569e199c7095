// Stand-in for the B4A runtime's CanvasWrapper (with its RectWrapper, PathWrapper and
// BitmapWrapper): draws on a bitmap that becomes a view's background. Text sizes are in sp, like
// a label's. A fully transparent colour erases. Written from this project's callers.
package anywheresoftware.b4a.objects.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class CanvasWrapper {
    private Canvas canvas;
    private Resources resources;

    /** Draws on view: a bitmap of its size, holding its old background, becomes its background. */
    public void Initialize(View view) {
        int w = ViewWrapper.sizeOf(view, true), h = ViewWrapper.sizeOf(view, false);
        if (w <= 0 || h <= 0)
            throw new IllegalStateException("A canvas needs a view with a size (" + w + "x" + h + ").");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        resources = view.getResources();
        Drawable old = view.getBackground();
        if (old != null) {
            old.setBounds(0, 0, w, h);
            old.draw(canvas);
        }
        view.setBackground(new BitmapDrawable(resources, bitmap));
    }

    /** Draws on bitmap, which must be mutable. */
    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        resources = BA.applicationContext.getResources();
    }

    private static Paint paint(int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        if ((color >>> 24) == 0)
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return p;
    }

    private Paint textPaint(Typeface typeface, float size, int color) {
        Paint p = paint(color, true, 0);
        p.setTypeface(typeface);
        p.setTextSize(size * resources.getDisplayMetrics().scaledDensity);
        return p;
    }

    /** Fills the whole canvas with color, replacing what was there. */
    public void DrawColor(int color) {
        canvas.drawColor(color, PorterDuff.Mode.SRC);
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect, paint(color, filled, strokeWidth));
    }

    public void DrawPath(Path path, int color, boolean filled, float strokeWidth) {
        canvas.drawPath(path, paint(color, filled, strokeWidth));
    }

    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color,
            Paint.Align align) {
        Paint p = textPaint(typeface, textSize, color);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
    }

    /** DrawText turned by degree (clockwise) around x, y. */
    public void DrawTextRotated(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color,
            Paint.Align align, float degree) {
        canvas.save();
        canvas.rotate(degree, x, y);
        DrawText(ba, text, x, y, typeface, textSize, color, align);
        canvas.restore();
    }

    /** Width in pixels of text at textSize. */
    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        return textPaint(typeface, textSize, 0xFF000000).measureText(text);
    }

    /** Height in pixels of the ink of text at textSize. */
    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        Rect r = new Rect();
        textPaint(typeface, textSize, 0xFF000000).getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }

        public int getLeft() {
            return getObject().left;
        }

        public int getTop() {
            return getObject().top;
        }

        public int getRight() {
            return getObject().right;
        }

        public int getBottom() {
            return getObject().bottom;
        }
    }

    public static class PathWrapper extends AbsObjectWrapper<Path> {
        /** A path that starts at x, y. */
        public void Initialize(float x, float y) {
            Path p = new Path();
            p.moveTo(x, y);
            setObject(p);
        }

        public void LineTo(float x, float y) {
            getObject().lineTo(x, y);
        }
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** A transparent bitmap that a canvas can draw on. */
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
    }
}
