/*
 * Checks the camera screen against StandInServer's sample data: camera HY01 with four history
 * photos, HY01_0800 to HY01_0845, and a list of three cameras. Each test opens the screen through
 * the shared launch helpers, drives it with clicks, seek bar touches and file deletions under the
 * server's data folder, and waits on activity state such as imageLoaded, historyPending and the
 * scrubber cursor rather than on time. JUnit makes a new instance, and so a new server, for every
 * test and closes it afterwards.
 */
package org.renlevex.app

import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import app.flood.cam.StandInServer
import app.flood.cam.ThumbnailViewHolder
import app.flood.cam.TimeAgo
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraViewTest {
    private val standIn = StandInServer()

    @After
    fun stop() = standIn.close()

    /**
     * Keeps the file name of the displayed photo's URL without path or query, so
     * "a/b/HY01.jpg?t=5" gives "HY01.jpg"; it throws if no photo is displayed.
     */
    private fun MainActivity.photoName() = displayedPhoto!!.imageUrl.substringAfterLast('/').substringBefore('?')

    /**
     * Walks the history list's views in layout order and keeps those that are, by identity, the
     * item view of a bound holder, so the result follows screen order and not binding order.
     */
    private fun MainActivity.thumbnails() =
        historyList.descendants().mapNotNull { view -> historyAdapter.boundHolders.firstOrNull { (it as ThumbnailViewHolder).itemView === view } as ThumbnailViewHolder? }

    @Test
    fun aCameraShowsItsLatestPhotoAndItsLast24HoursNewestLast() {
        val activity = openFirstCamera().get()
        assertEquals(View.VISIBLE, activity.cameraScreen.visibility)
        assertEquals("สะพานคลองอู่ตะเภา", activity.photoTitle.text.toString())
        assertEquals("HY01.jpg", activity.photoName())
        assertEquals("ภาพล่าสุด", activity.photoStatus.text.toString())
        assertTrue(activity.photoTimestamp.text.endsWith("ภาพล่าสุด · 2 นาทีที่แล้ว"))
        // The history lists the last four photos oldest first, so the newest sits last.
        assertEquals(listOf("HY01_0800.jpg", "HY01_0815.jpg", "HY01_0830.jpg", "HY01_0845.jpg"), activity.scrubber.cursor.photos.map { (it as app.flood.cam.CameraPhoto).imageUrl.substringAfterLast('/') })
        // Progress 3 is the last index of four, the latest photo.
        assertEquals(3, activity.scrubber.seekBar.progress)
        assertEquals("ภาพที่ 4 จาก 4 ภาพ · ลากเพื่อดูภาพ", activity.scrubber.countView.text.toString())
        waitUntil("the thumbnails load") { activity.thumbnails().size == 4 && activity.thumbnails().all { it.imageView.drawable != null } }
        assertEquals("7.0156, 100.4682", activity.photoDescription.text.toString())
    }

    @Test
    fun aThumbnailPreviousAndNextEachShowTheirPhotoAndTime() {
        val activity = openFirstCamera().get()
        activity.thumbnails()[1].itemView.performClick()
        waitUntil("the chosen photo shows") { activity.imageLoaded && activity.photoName() == "HY01_0815.jpg" }
        assertEquals("ภาพย้อนหลัง", activity.photoStatus.text.toString())
        assertEquals(TimeAgo.formatTimestamp(activity.displayedPhoto!!.capturedAt), activity.scrubber.titleView.text.toString())
        assertTrue(activity.photoTimestamp.text.endsWith("ภาพล่าสุด · 22 นาทีที่แล้ว"))
        activity.scrubber.prevButton.performClick()
        waitUntil("the previous photo shows") { activity.imageLoaded && activity.photoName() == "HY01_0800.jpg" }
        // At index 0 the previous button turns off, as nothing is older.
        assertTrue(!activity.scrubber.prevButton.isEnabled)
        // Two clicks from index 0 step to index 2, HY01_0830, which the progress then shows.
        activity.scrubber.nextButton.performClick()
        activity.scrubber.nextButton.performClick()
        waitUntil("the next photos show") { activity.imageLoaded && activity.photoName() == "HY01_0830.jpg" }
        assertEquals(2, activity.scrubber.seekBar.progress)
    }

    @Test
    fun draggingTheScrubberPreviewsAndReleasingLoadsTheChosenPhoto() {
        val activity = openFirstCamera().get()
        val bar = activity.scrubber.seekBar
        // Maps a photo index to an x inside the track between the paddings; with a 300 px track,
        // left padding 16 and max 3, index 1 gives 16 + 100 = 116.
        fun xOf(index: Int) = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * index / bar.max.toFloat()
        bar.touch(MotionEvent.ACTION_DOWN, xOf(3))
        bar.touch(MotionEvent.ACTION_MOVE, xOf(2))
        bar.touch(MotionEvent.ACTION_MOVE, xOf(1))
        assertTrue(activity.historyPending)
        // The preview is the state where the displayed photo already names HY01_0815 while
        // imageLoaded is still false.
        waitUntil("the preview of the second photo shows") { activity.displayedPhoto?.imageUrl?.endsWith("HY01_0815.jpg") == true && !activity.imageLoaded }
        assertTrue(activity.photoView.drawable is BitmapDrawable)
        assertEquals("ภาพย้อนหลัง · พรีวิว", activity.photoStatus.text.toString())
        val preview = activity.photoView.drawable
        // Previews are requested at the full side that the memory cache's size allows, however little it holds yet.
        assertEquals(256, activity.historyController.gridSize)
        bar.touch(MotionEvent.ACTION_UP, xOf(1))
        // The preview stays until the full photo replaces it, which a fast load may do at once.
        assertTrue(activity.photoView.drawable === preview || activity.imageLoaded)
        waitUntil("the full photo shows") { activity.imageLoaded && activity.photoName() == "HY01_0815.jpg" }
        assertTrue(!activity.historyPending)
        assertEquals(1, bar.progress)
    }

    @Test
    fun aMissingPhotoFileShowsTheFailureAndKeepsThePreview() {
        val activity = openFirstCamera().get()
        // The server loses the photo after the history listed it; its thumbnail stays.
        Files.delete(standIn.data.resolve("floodphoto/realtime/HY01/HY01_0815.jpg"))
        val bar = activity.scrubber.seekBar
        // One third of the track, which is index 1 when max is 3 as in the four-photo history.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) / 3f
        bar.touch(MotionEvent.ACTION_DOWN, bar.width - 1f)
        bar.touch(MotionEvent.ACTION_MOVE, x)
        waitUntil("the preview from its thumbnail shows") { activity.displayedPhoto?.imageUrl?.endsWith("HY01_0815.jpg") == true }
        val preview = activity.photoView.drawable
        bar.touch(MotionEvent.ACTION_UP, x)
        waitUntil("the failure shows") { activity.photoMessage.isShown }
        assertEquals("แสดงพรีวิวอยู่ · ภาพคมชัดยังโหลดไม่ได้ กด ↻ เพื่อลองใหม่", activity.photoMessage.text.toString())
        // The very same drawable object stays, so the failure replaces nothing on screen.
        assertSame(preview, activity.photoView.drawable)
    }

    @Test
    fun aThumbnailThatCannotLoadCountsAsFailedInThePreviewProgress() {
        // Deleting the thumbnail before launch leaves four listed photos but only three previews
        // that can load.
        Files.delete(standIn.data.resolve("floodphoto/realtime/HY01/HY01_0815-th.jpg"))
        val activity = openFirstCamera().get()
        // The label is matched exactly, so both the 3/4 count and the failure suffix must appear.
        waitUntil("the other previews are ready") { activity.thumbnailLabel.text.toString() == "พรีวิวใกล้เวลาที่เลือก 3/4 ภาพ · บางภาพยังโหลดไม่ได้" }
    }

    @Test
    fun backShowsTheListAgainAtTheSamePlace() {
        val activity = launchApp().get()
        waitUntil("the list shows") { activity.listAdapter.items.size == 3 }
        // Scrolls the list by 120 px so the test can check that the offset survives a trip to a
        // camera.
        activity.listView.scrollBy(0, 120)
        val scrolled = activity.listView.scrollY
        assertTrue(scrolled > 0)
        activity.card(2)!!.itemView.performClick()
        waitUntil("the camera shows") { activity.cameraScreen.isShown && activity.scrubber.cursor.photos.isNotEmpty() }
        activity.window.decorView.withText("‹ กลับ").performClick()
        waitUntil("the list shows again") { activity.listView.isShown && activity.listView.scrollY == scrolled }
        assertEquals(null, activity.selectedCamera)
        // The system back from a camera comes back to the list too, and from the list closes the app.
        activity.card(2)!!.itemView.performClick()
        // With the camera open, one system back returns to the list; a second one, from the list,
        // finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.listView.isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aHistoryThatFailsToLoadSaysSoAndLoadsAgainOnRequest() {
        val activity = launchApp().get()
        waitUntil("the list shows") { activity.listAdapter.items.size == 3 }
        val cameras = standIn.data.resolve("cameras.json")
        // Keeps the original list so it can be written back before the retry.
        val list = Files.readString(cameras)
        // The test expects an empty item list to fail the history lookup for the camera with id 3,
        // while the list loaded earlier stays on screen.
        Files.writeString(cameras, "{\"items\": []}")
        activity.card(3)!!.itemView.performClick()
        waitUntil("the failure shows") { activity.historyLabel.text.startsWith("ตรวจข้อมูลใหม่ไม่ได้") }
        assertEquals("ตรวจข้อมูลใหม่ไม่ได้ · กด ↻ เพื่อลองอีกครั้ง", activity.historyLabel.text.toString())
        assertEquals("ยังโหลดรายการย้อนหลังไม่ได้", activity.historyEmpty.text.toString())
        Files.writeString(cameras, list)
        // The retry reads the restored file, so all four photos come back and the failure texts
        // clear.
        activity.window.decorView.withText("โหลดย้อนหลังอีกครั้ง").performClick()
        waitUntil("the history shows") { activity.scrubber.cursor.photos.size == 4 }
        assertEquals("", activity.historyEmpty.text.toString())
        assertEquals("น้ำเริ่มสูงขึ้น", activity.historyLabel.text.toString())
    }
}
