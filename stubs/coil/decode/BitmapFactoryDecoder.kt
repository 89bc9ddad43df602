// Stand-in for Coil 2's BitmapFactoryDecoder (an AAR this build can't use), with only the member the
// app calls: decodes an image source with BitmapFactory, off the main thread and cancellably.
package coil.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

class BitmapFactoryDecoder(private val source: ImageSource) {
    /** The decoded bitmap, or null when the bytes are no image. */
    suspend fun decode(): Bitmap? = runInterruptible(Dispatchers.IO) {
        // Unlike Coil, gives null instead of throwing, and samples nothing.
        source.source().inputStream().use { BitmapFactory.decodeStream(it) }
    }
}
