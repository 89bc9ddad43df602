package app.imagecache;

import android.graphics.Paint;

public abstract class PaintHolder {

    /**
     * Flags 3 combine Paint.ANTI_ALIAS_FLAG (1) and Paint.FILTER_BITMAP_FLAG (2).
     */
    public static final Paint DEFAULT_PAINT = new Paint(3);
}
