/*
 * Checks the embedded rain map screen without a network: each test builds WeatherActivity with a
 * source extra, calls the WebView client's page, error and URL-loading callbacks by hand through
 * the shadow, then reads the status text, progress bar, last loaded URL and started intents. Only
 * the rid source embeds; a restored URL or a started page counts only on the rid host over https,
 * and other links go to the browser on a user gesture or are dropped.
 */
package org.renlevex.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WeatherActivityTest {
    private val rainfall = "https://bigdata-swoc.rid.go.th/rainfall/all"

    /**
     * Returns an unstarted controller so a test can pass saved state to setup; a null source sends
     * no extra.
     */
    private fun build(source: String?): ActivityController<WeatherActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WeatherActivity::class.java)
        if (source != null) intent.putExtra("source", source)
        return Robolectric.buildActivity(WeatherActivity::class.java, intent)
    }

    /**
     * A fixed GET request that is not a redirect and carries no headers; only the main-frame and
     * gesture flags vary per call.
     */
    private fun request(url: String, mainFrame: Boolean = true, gesture: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = gesture
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val WeatherActivity.status get() = statusView.text.toString()

    @Test
    fun showsTheRidRainMapWithBackRetryAndBrowser() {
        val activity = build("rid").setup().get()
        val root = activity.window.decorView
        assertTrue(root.shownTexts().containsAll(listOf("ฝนตรวจวัด · กรมชลประทาน", "กลับ", "ลองใหม่", "เปิดเบราว์เซอร์", "กำลังเปิดเว็บไซต์ต้นทาง…")))
        val web = activity.webView
        // Setup loads the rainfall page first.
        assertEquals(rainfall, shadowOf(web).lastLoadedUrl)

        val page = "https://bigdata-swoc.rid.go.th/rainfall/station?date=2026-12-15"
        // A started page becomes the current page, which the browser button and retry then use.
        shadowOf(web).webViewClient.onPageStarted(web, page, null as Bitmap?)
        root.withText("เปิดเบราว์เซอร์").performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(page, browser.dataString)
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE))

        root.withText("ลองใหม่").performClick()
        // Retry reloads the current page, not the first URL.
        assertEquals(page, shadowOf(activity.webView).lastLoadedUrl)

        shadowOf(web).setCanGoBack(true)
        // When the WebView can go back, system back steps back in it and the activity stays; when
        // it cannot, the on-screen back finishes.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(web).setCanGoBack(false)
        root.withText("กลับ").performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageEventsAndTheTimeoutSetTheStatusAndProgress() {
        val activity = build("rid").setup().get()
        val web = activity.webView
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, rainfall, null as Bitmap?)
        assertEquals("กำลังโหลด · เลือกวันและสถานีได้ในหน้าเว็บ", activity.status)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        client.onPageFinished(web, rainfall)
        assertEquals("ข้อมูลจากกรมชลประทาน · ตรวจวันที่และหน่วยในเว็บไซต์", activity.status)
        assertEquals(View.GONE, activity.progressBar.visibility)

        client.onPageStarted(web, rainfall, null as Bitmap?)
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        }
        // An error for a subresource leaves loading and status as they are; only main-frame errors
        // end the load.
        client.onReceivedError(web, request("https://bigdata-swoc.rid.go.th/x.png", mainFrame = false), error)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        client.onReceivedError(web, request(rainfall), error)
        assertEquals("เปิดเว็บไม่ได้ · ตรวจอินเทอร์เน็ตแล้วลองใหม่", activity.status)
        assertEquals(View.GONE, activity.progressBar.visibility)
        // An HTTP error on the main frame puts its status code, here 503, into the status line.
        client.onReceivedHttpError(web, request(rainfall), WebResourceResponse("text/html", "utf-8", 503, "Busy", emptyMap(), null))
        assertEquals("ต้นทางตอบกลับ HTTP 503 · ลองเปิดผ่านเบราว์เซอร์", activity.status)

        // A page that starts and never finishes ends 25 s later with the timeout notice.
        client.onPageStarted(web, rainfall, null as Bitmap?)
        // At 24 s the 25 s timer has not fired, so progress still shows; one more second fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24))
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("ต้นทางตอบช้าเกิน 25 วินาที · กดลองใหม่หรือเปิดผ่านเบราว์เซอร์", activity.status)
        assertEquals(View.GONE, activity.progressBar.visibility)
    }

    @Test
    fun onlyRidPagesLoadInsideAndGestureLinksGoToTheBrowser() {
        val activity = build("rid").setup().get()
        val web = activity.webView
        val client = shadowOf(web).webViewClient
        // false lets the WebView load the rid host page itself.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://bigdata-swoc.rid.go.th/rainfall/map")))
        // An off-host link without a gesture is blocked and opens nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.org/ad", gesture = false)))
        assertNull(shadowOf(activity).nextStartedActivity)
        // Plain http is blocked even with a gesture.
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://example.org/plain")))
        assertNull(shadowOf(activity).nextStartedActivity)
        // An https link with a gesture is kept out of the WebView and handed to the browser.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.org/news")))
        assertEquals("https://example.org/news", shadowOf(activity).nextStartedActivity.dataString)
        // Only RID pages become the page that retry and the browser button use.
        client.onPageStarted(web, "https://example.org/news", null as Bitmap?)
        assertEquals(rainfall, activity.currentUrl)
    }

    @Test
    fun aSavedUrlIsRestoredOnlyOnTheRidHost() {
        // Each call builds a fresh activity with saved state holding "source_url" and reads the
        // first URL it loaded.
        fun restored(saved: String): String? {
            val state = Bundle().apply { putString("source_url", saved) }
            return shadowOf(build("rid").setup(state).get().webView).lastLoadedUrl
        }
        assertEquals("https://bigdata-swoc.rid.go.th/rainfall/day", restored("https://bigdata-swoc.rid.go.th/rainfall/day"))
        // Another host, or plain http on the right host, falls back to the rainfall page.
        assertEquals(rainfall, restored("https://evil.example/rainfall/day"))
        assertEquals(rainfall, restored("http://bigdata-swoc.rid.go.th/rainfall/day"))
    }

    @Test
    fun aSourceThatIsNotEmbeddedOrMissingClosesTheScreen() {
        // A source that is not embedded, absent or unknown finishes during setup and leaves
        // webView null.
        for (source in listOf("meteologix", null, "unknown")) {
            val activity = build(source).setup().get()
            assertTrue(activity.isFinishing)
            assertNull(activity.webView)
        }
    }
}
