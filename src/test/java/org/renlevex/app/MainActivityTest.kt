/*
 * Checks the camera list screen and its tabs: cards with status, age and image, a failed load with
 * retry, favourites kept across recreation and a fresh launch, the rain tab's links, and cards
 * whose photo is old or missing. Most tests start StandInServer first; some change its files
 * before launch or start it only after the app has failed, so the server sits in a nullable field
 * and is closed, with the base URL property cleared, after every test.
 */
package org.renlevex.app

import android.content.Intent
import android.view.View
import app.flood.cam.ForecastViewHolder
import app.flood.cam.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var standIn: StandInServer? = null

    @After
    fun stop() {
        standIn?.close()
        // System properties are JVM-wide, so the override set by the retry test would otherwise
        // reach later tests.
        System.clearProperty("renlevex.baseUrl")
    }

    private fun startWithCameras(): MainActivity {
        standIn = StandInServer()
        val activity = launchApp().get()
        waitUntil("the list shows") { activity.listAdapter.items.size == 3 }
        return activity
    }

    /** The cards on screen, in list order. */
    private fun MainActivity.cards() =
        listView.descendants().mapNotNull { view -> listAdapter.holders.firstOrNull { (it as ForecastViewHolder).itemView === view } as ForecastViewHolder? }

    private fun MainActivity.shownTitles() = cards().map { it.titleText.text.toString() }

    @Test
    fun theLauncherShowsTheCamerasWithImagesStatusAndAge() {
        val activity = startWithCameras()
        waitUntil("every card has its image") { activity.cards().all { it.imageView.drawable != null && it.statusText.isShown } }
        assertEquals(listOf("สะพานคลองอู่ตะเภา", "ตลาดกิมหยง", "แยกคอหงส์"), activity.shownTitles())
        val card = activity.cards()[0]
        assertEquals("ภาพล่าสุด", card.statusText.text.toString())
        // Passing the detail text as the message shows the actual text when the expected part is
        // missing.
        assertTrue(card.detailText.text.toString(), card.detailText.text.contains("ภาพล่าสุด · 2 นาทีที่แล้ว\nระดับน้ำปกติ"))
        assertEquals(View.GONE, activity.emptyState.visibility)
        assertEquals("ภาพบันทึกจากต้นทาง · แตะกล้องเพื่อขยาย", activity.listStatus.text.toString())
        assertTrue(activity.refresh.isEnabled)
    }

    @Test
    fun aListThatCannotLoadOffersRetryWhichListsTheCamerasOnceTheServerIsBack() {
        // Points the app, before launch, at a base URL the test expects to fail, so the first list
        // load errors.
        System.setProperty("renlevex.baseUrl", "http://127.0.0.1:9")
        val activity = launchApp().get()
        waitUntil("the error shows") { activity.emptyRetry.isShown }
        assertEquals("ยังโหลดรายการไม่ได้", activity.emptyTitle.text.toString())
        assertEquals("เชื่อมต่อข้อมูลต้นทางไม่ได้", activity.listStatus.text.toString())
        assertEquals(View.GONE, activity.emptySpinner.visibility)
        // The server starts only after the failure, so the retry alone brings the list.
        standIn = StandInServer()
        activity.emptyRetry.performClick()
        waitUntil("the list shows") { activity.listAdapter.items.size == 3 }
        assertEquals(View.GONE, activity.emptyState.visibility)
    }

    @Test
    fun starredCamerasMakeTheFavouritesTabAlsoAfterARestart() {
        standIn = StandInServer()
        val controller = launchApp()
        var activity = controller.get()
        waitUntil("the list shows") { activity.listAdapter.items.size == 3 }
        // Stars the first and third cards; the last check shows the third one has id 3.
        activity.cards()[0].favoriteButton.performClick()
        activity.cards()[2].favoriteButton.performClick()
        assertEquals("★", activity.cards()[2].favoriteButton.text.toString())
        activity.window.decorView.withText("กล้องโปรด").performClick()
        assertEquals(listOf("สะพานคลองอู่ตะเภา", "แยกคอหงส์"), activity.shownTitles())

        // recreate replaces the activity with a new instance, so the tab and stars must outlive
        // the old object.
        activity = controller.recreate().get()
        waitUntil("the favourites show again") { activity.listAdapter.items.size == 2 }
        assertEquals(listOf("สะพานคลองอู่ตะเภา", "แยกคอหงส์"), activity.shownTitles())
        // Unstarring here takes the camera off the tab at once.
        activity.cards()[0].favoriteButton.performClick()
        assertEquals(listOf("แยกคอหงส์"), activity.shownTitles())
        // A separate launch reads the stored favourites, so after unstarring the first only id 3
        // remains.
        assertEquals(setOf(3), launchApp().get().favoriteIds)
    }

    @Test
    fun theRainTabOpensTheEmbeddedMapInTheAppAndTheOthersInTheBrowser() {
        val activity = startWithCameras()
        val screen = activity.window.decorView
        screen.withText("แผนที่ฝน").performClick()
        assertEquals(View.GONE, activity.listScreen.visibility)
        assertTrue(screen.shownTexts().containsAll(listOf("กรมชลประทาน · RID", "ECMWF / Meteologix")))
        screen.withText("เปิดแผนที่").performClick()
        // nextStartedActivity removes the intent it returns, so each call sees the next start in
        // order.
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, map.component!!.className)
        assertEquals("rid", map.getStringExtra("source"))
        screen.withText("เปิดในเบราว์เซอร์").performClick()
        val browser = shadowOf(activity).nextStartedActivity
        // The other entries leave the app through an ACTION_VIEW intent on the page's URL.
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://meteologix.com/th/model-charts/euro/accumulated-precipitation.html", browser.dataString)
        screen.withText("ตัวอย่างเวลาพยากรณ์").performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/20260924-0000z.html"))
    }

    @Test
    fun anUnavailableActionSaysSo() {
        val activity = startWithCameras()
        activity.cards()[1].itemView.performClick()
        // On camera 2 the description opens nothing, and a toast says the action is not ready.
        activity.photoDescription.performClick()
        assertEquals("ฟังก์ชันนี้ยังไม่พร้อมใช้งาน", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cardsTellAnOldPhotoFromARecentOneAndSayWhenTheImageFails() {
        standIn = StandInServer().apply {
            // Makes the second camera's latest photo 45 minutes, 2700 s, old, so its card must
            // show as old with that age.
            age(data.resolve("floodphoto/last/HY02.jpg"), java.time.Instant.now().minusSeconds(45 * 60))
            // Deleting the third camera's latest photo makes its card's image fail.
            java.nio.file.Files.delete(data.resolve("floodphoto/last/HY03.jpg"))
        }
        val activity = launchApp().get()
        // Waits for all three outcomes: two shown status labels and the third card's failure text.
        waitUntil("the cards settle") { activity.cards().size == 3 && activity.cards().take(2).all { it.statusText.isShown } && activity.cards()[2].loadingText.text.startsWith("โหลดภาพไม่สำเร็จ") }
        val (recent, old, failed) = activity.cards()
        assertEquals("ภาพล่าสุด", recent.statusText.text.toString())
        assertEquals("ภาพเก่า", old.statusText.text.toString())
        assertTrue(old.detailText.text.contains("ภาพเก่า · 45 นาทีที่แล้ว"))
        assertEquals("โหลดภาพไม่สำเร็จ · แตะเพื่อเปิดกล้อง", failed.loadingText.text.toString())
        assertEquals("น้ำเริ่มสูงขึ้น", failed.detailText.text.toString())
        // A failed card hides its status label but keeps its detail text.
        assertEquals(View.GONE, failed.statusText.visibility)
    }
}
