/*
 * Builds, when invoked, a Coil memory cache limited to a fixed number of bytes, in the shape of a
 * zero-argument Kotlin function.
 */
package app.flood.cam;

import android.content.Context;

import coil.memory.MemoryCache;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CacheFactory implements Function0 {

    public final Context context;
    public final int size;

    public CacheFactory(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    @Override
    public final Object invoke() {
        Intrinsics.checkNotNull(context);
        MemoryCache.Builder builder = new MemoryCache.Builder(context);
        // A negative size is rejected before any limit is set. A size of zero passes and gives a
        // cache with no room.
        if (size < 0) {
            throw new IllegalArgumentException("size must be >= 0.");
        }
        // Fixed size limit; the relative size setting is cleared
        builder.maxSizePercent(0.0);
        builder.maxSizeBytes(size);
        // With weak references off, images evicted past the byte limit are not tracked any
        // further.
        builder.weakReferencesEnabled(false);
        return builder.build();
    }
}
