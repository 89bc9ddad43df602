package app.flood.cam;

import android.content.Context;

/**
 * Builds a cache limited to the given fixed size.
 */
public final class CacheFactory implements n1.a_2 {

    public final Context context;
    public final int size;

    public CacheFactory(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    @Override
    public final Object a() {
        Context context = this.context;
        o1.g_2.b(context);
        u0.a_2 builder = new u0.a_2(context);
        int size = this.size;
        // Negative sizes are rejected, while zero is accepted.
        if (size < 0) {
            throw new IllegalArgumentException("size must be >= 0.");
        }
        // Fixed size limit; the relative size setting is cleared
        builder.b = 0.0;
        builder.c = size;
        builder.e = false;
        return builder.a();
    }
}
