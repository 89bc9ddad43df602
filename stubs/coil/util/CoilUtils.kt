// Stand-in for Coil 2's coil.util.CoilUtils (an AAR this build can't use), with only the members the app calls.
package coil.util

import android.view.View
import coil.request.Disposable
import java.util.WeakHashMap

object CoilUtils {
    /** The request each view currently shows; the loader attaches and detaches entries. */
    private val attached = WeakHashMap<View, Disposable>()

    /** Disposes the request currently attached to [view], if any. */
    @JvmStatic
    fun dispose(view: View) {
        synchronized(attached) { attached.remove(view) }?.dispose()
    }

    /** Attaches [disposable] to [view] and disposes the request it replaces. */
    internal fun attach(view: View, disposable: Disposable) {
        synchronized(attached) { attached.put(view, disposable) }?.takeIf { it !== disposable }?.dispose()
    }

    /** Drops the attachment if [view] still shows [disposable] (called once the request is done). */
    internal fun detach(view: View, disposable: Disposable) {
        synchronized(attached) { if (attached[view] === disposable) attached.remove(view) }
    }
}
