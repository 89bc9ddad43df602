/*
 * Holds helpers every test shares: starting the app through its real launcher entry, running the
 * main looper until a condition holds, finding a bound card, and opening camera HY01 ready for
 * use. Opening relies on the others in order: launch, wait for the card, click, wait again.
 */
package org.renlevex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.flood.cam.ForecastViewHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as the launcher does: the package's launch intent, resolved by the package manager. */
@Suppress("UNCHECKED_CAST")
fun launchApp(): ActivityController<MainActivity> {
    val context = RuntimeEnvironment.getApplication()
    // Throws if the package declares no launcher activity; the assert only runs when JVM
    // assertions are on.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    assert(intent.hasCategory(Intent.CATEGORY_LAUNCHER))
    val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
    // The cast is unchecked, so a launcher other than MainActivity fails only where a caller uses
    // it as MainActivity.
    return Robolectric.buildActivity(launcher, intent).setup() as ActivityController<MainActivity>
}

/** Runs the main looper, letting network and decoding threads work, until the condition holds. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15_000
    while (true) {
        // Idling runs every task queued on the main looper, so work posted from other threads
        // lands before each check; the 20 ms sleep gives those threads time, and after 15 s the
        // check throws naming the condition.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting until $what" }
        Thread.sleep(20)
    }
}

/** The card of the camera with the given id, once the list has bound it. */
fun MainActivity.card(id: Int) = listAdapter.holders.firstOrNull { (it as ForecastViewHolder).itemId == id } as ForecastViewHolder?

/** The app with camera HY01 opened from its card, once its history and full photo show. */
fun openFirstCamera(): ActivityController<MainActivity> {
    val controller = launchApp()
    val activity = controller.get()
    waitUntil("the first card has its image") { activity.card(1)?.imageView?.drawable != null }
    activity.card(1)!!.itemView.performClick()
    waitUntil("the history and the photo show") { activity.scrubber.cursor.photos.size == 4 && activity.imageLoaded }
    return controller
}
