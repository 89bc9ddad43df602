// Stand-in for Coil 2's coil.decode.ImageSource (an AAR this build can't use), with only the members the app calls.
package coil.decode

import java.io.Closeable
import java.io.IOException
import okio.BufferedSource

/**
 * Open to subclasses, unlike Coil's sealed ImageSource.
 */
abstract class ImageSource : Closeable {
    abstract val metadata: Metadata?

    @Throws(IOException::class)
    abstract fun source(): BufferedSource

    abstract class Metadata
}
