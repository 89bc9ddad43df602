/*
 * Test helpers: a depth-first walk of a view tree in layout order, text lookups over it that count
 * only shown views, with withText failing unless exactly one matches, and a one-event touch
 * sender.
 */
package org.renlevex.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The views under this one, itself first, in layout order. */
fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

/** The texts of the shown text views under this one. */
fun View.shownTexts(): List<String> =
    descendants().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

/** The shown text view under this one whose text is exactly the given one. */
fun View.withText(text: String): TextView =
    descendants().filterIsInstance<TextView>().single { it.isShown && it.text.toString() == text }

/** Sends one touch event to the view, at a point in its own coordinates. */
fun View.touch(action: Int, x: Float, y: Float = height / 2f) {
    val time = android.os.SystemClock.uptimeMillis()
    // Down time equals event time and meta state is 0, so each call is a stand-alone event; y
    // defaults to the view's vertical middle.
    val event = android.view.MotionEvent.obtain(time, time, action, x, y, 0)
    dispatchTouchEvent(event)
    event.recycle()
}
