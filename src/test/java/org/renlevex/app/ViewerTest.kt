/*
 * Checks the full-screen viewer opened from camera HY01: zoom by double tap and pinch, hiding and
 * showing its rows, scrubbing the history by sideways drags, and returning the photo and scrubber
 * to the camera screen when it closes by button, system back or app stop. Gestures go straight to
 * the photo view as built motion events, and the main looper's fake clock is moved by hand between
 * them, so timings such as the double-tap gap come from the idle calls.
 */
package org.renlevex.app

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.flood.cam.StandInServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private val standIn = StandInServer()
    /**
     * Set by openViewer so the stop test can pause and restart the same activity.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    @After
    fun stop() = standIn.close()

    /** Camera HY01 opened with its history, then, unless told not to, its photo full screen. */
    private fun openViewer(fullscreen: Boolean = true): MainActivity {
        controller = openFirstCamera()
        val activity = controller.get()
        if (fullscreen) activity.openFullscreenAndLayOut()
        return activity
    }

    private fun MainActivity.openFullscreenAndLayOut() {
        window.decorView.withText("เต็มจอ").performClick()
        // Runs 100 ms of posted main-looper work so the dialog shows and lays out before the test
        // touches it.
        idle(100)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun View.tap() {
        touch(MotionEvent.ACTION_DOWN, width / 2f)
        touch(MotionEvent.ACTION_UP, width / 2f)
    }

    /** Two fingers move apart from the centre, from the given gap to the other. */
    private fun View.pinch(fromGap: Float, toGap: Float) {
        val time = SystemClock.uptimeMillis()
        fun event(action: Int, gap: Float, count: Int): MotionEvent {
            val properties = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // Pointer 0 sits half the gap left of the centre and pointer 1 half right, so the span
            // equals the gap; with width 400 and gap 100 they sit at 150 and 250.
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = width / 2f + (if (it == 0) -gap else gap) / 2; y = height / 2f } }
            return MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromGap, 1))
        // The pointer index sits in the action's high bits, here naming the second finger as the
        // one going down.
        dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromGap, 2))
        // Ten moves, 10 ms apart, spread the gap evenly; from 100 to 1000, step 5 gives 550.
        for (step in 1..10) {
            idle(10)
            dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fromGap + (toGap - fromGap) * step / 10, 2))
        }
        dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), toGap, 2))
        dispatchTouchEvent(event(MotionEvent.ACTION_UP, toGap, 1))
    }

    @Test
    fun theViewerZoomsTogglesItsRowsScrubsAndPutsTheViewsBack() {
        val activity = openViewer(fullscreen = false)
        val photo = activity.photoView
        val frame = photo.parent as ViewGroup
        activity.openFullscreenAndLayOut()
        val viewer = activity.fullscreenViewer!!
        assertTrue(viewer.dialog!!.isShowing)
        assertSame(viewer.container, photo.parent)
        assertSame(viewer.bottomRow, activity.scrubber.parent)
        assertEquals("สะพานคลองอู่ตะเภา", viewer.titleView!!.text.toString())
        assertTrue(viewer.statusView!!.text.endsWith("ภาพล่าสุด · 2 นาทีที่แล้ว"))

        photo.tap()
        idle(100)
        // The second tap 100 ms after the first makes a double tap, which zooms to 2.5.
        photo.tap()
        assertEquals(2.5f, photo.currentScale)
        // Letting 500 ms pass keeps the next tap apart from this pair.
        idle(500)
        photo.tap()
        idle(100)
        photo.tap()
        assertEquals(1.0f, photo.currentScale)
        idle(500)
        // A lone tap, given 500 ms to stand alone, hides both rows; a second lone tap shows them
        // again.
        photo.tap()
        idle(500)
        assertEquals(View.GONE, viewer.topRow!!.visibility)
        assertEquals(View.GONE, viewer.bottomRow!!.visibility)
        photo.tap()
        idle(500)
        assertEquals(View.VISIBLE, viewer.topRow!!.visibility)

        // A sideways drag of a third of the width moves back one photo of four.
        photo.touch(MotionEvent.ACTION_DOWN, photo.width * 0.8f)
        photo.touch(MotionEvent.ACTION_MOVE, photo.width * 0.8f - photo.width / 3f)
        assertTrue(activity.historyPending)
        // The cursor moves while the finger is still down, and the choice stays pending until
        // release.
        assertEquals(2, activity.scrubber.cursor.index)
        photo.touch(MotionEvent.ACTION_UP, photo.width * 0.8f - photo.width / 3f)
        waitUntil("the chosen photo shows") { activity.imageLoaded && activity.displayedPhoto!!.imageUrl.contains("HY01_0830.jpg") }

        viewer.container!!.withText("ปิด").performClick()
        assertNull(activity.fullscreenViewer)
        assertFalse(viewer.dialog?.isShowing == true)
        assertSame(frame, photo.parent)
        assertEquals(0, frame.indexOfChild(photo))
        // The id is read after closing; the wait needs the load for that same request to finish,
        // with no newer request started.
        val requests = activity.requestId
        waitUntil("the photo reloads") { activity.imageLoaded && activity.requestId == requests }
        assertTrue(activity.displayedPhoto!!.imageUrl.contains("HY01_0830.jpg"))
    }

    @Test
    fun zoomStaysBetweenFitAndFourTimes() {
        val photo = openViewer().photoView
        photo.pinch(100f, 1000f)
        // A tenfold span growth would give 10, but the scale stops at 4.
        assertEquals(4.0f, photo.currentScale)
        photo.pinch(800f, 200f)
        // Each pinch shrinks the span to a quarter; the first takes 4 to 1, and the second stays
        // at the fit of 1.
        photo.pinch(800f, 200f)
        assertEquals(1.0f, photo.currentScale)
    }

    @Test
    fun onlyASidewaysDragOnTheUnzoomedPhotoScrubs() {
        val activity = openViewer()
        val photo = activity.photoView
        // A mostly vertical drag leaves the history alone.
        photo.touch(MotionEvent.ACTION_DOWN, photo.width / 2f, photo.height / 2f)
        // Moving 40 px across and 120 down counts as vertical, so no scrub starts.
        photo.touch(MotionEvent.ACTION_MOVE, photo.width / 2f - 40, photo.height / 2f + 120)
        photo.touch(MotionEvent.ACTION_UP, photo.width / 2f - 40, photo.height / 2f + 120)
        assertFalse(activity.historyPending)
        assertEquals(3, activity.scrubber.cursor.index)
        // A drag across the whole width spans the whole history and stops at its start.
        photo.touch(MotionEvent.ACTION_DOWN, photo.width - 1f)
        // From the last pixel to 0 spans the full width, which moves the cursor to index 0 and no
        // further.
        photo.touch(MotionEvent.ACTION_MOVE, 0f)
        assertEquals(0, activity.scrubber.cursor.index)
        // A cancel drops the pending choice and returns the cursor to index 3.
        photo.touch(MotionEvent.ACTION_CANCEL, 0f)
        assertFalse(activity.historyPending)
        assertEquals(3, activity.scrubber.cursor.index)
        // Zoomed in, the same drag pans the photo instead.
        photo.tap()
        idle(100)
        photo.tap()
        idle(500)
        photo.touch(MotionEvent.ACTION_DOWN, photo.width - 1f)
        photo.touch(MotionEvent.ACTION_MOVE, 0f)
        assertFalse(activity.historyPending)
        assertEquals(3, activity.scrubber.cursor.index)
    }

    @Test
    fun theSystemBackClosesTheViewerAndTheViewsGoBackInOrder() {
        val activity = openViewer()
        val viewer = activity.fullscreenViewer!!
        // Back goes to the dialog itself; idle(0) runs what that posted right away.
        viewer.dialog!!.onBackPressed()
        idle(0)
        assertNull(activity.fullscreenViewer)
        val parent = activity.scrubber.parent as ViewGroup
        assertTrue(activity.cameraScreen.descendants().contains(parent))
        // The scrubber is back between the last text line and the preview progress line.
        assertSame(activity.historyLabel, parent.getChildAt(parent.indexOfChild(activity.scrubber) - 1))
        assertSame(activity.thumbnailLabel, parent.getChildAt(parent.indexOfChild(activity.scrubber) + 1))
        assertTrue(activity.photoView.parent !== viewer.container)
    }

    @Test
    fun stoppingTheAppClosesTheViewerWhichThenOpensAgain() {
        val activity = openViewer()
        val viewer = activity.fullscreenViewer!!
        // Stopping dismisses the viewer and puts the photo back in the camera screen.
        controller.pause().stop()
        assertTrue(viewer.dismissed)
        assertTrue(activity.cameraScreen.descendants().contains(activity.photoView))
        controller.start().resume()
        waitUntil("the photo shows again") { activity.imageLoaded }
        activity.photoView.performClick()
        assertTrue(activity.fullscreenViewer!!.dialog!!.isShowing)
    }
}
