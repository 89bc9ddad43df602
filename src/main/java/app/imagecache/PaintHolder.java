package app.imagecache;

import android.graphics.Paint;

public abstract class PaintHolder {

    /**
     * Smooths edges and filters bitmaps when they are scaled.
     */
    public static final Paint DEFAULT_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
