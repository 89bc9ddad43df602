/*
 * Checks the pure rules against a fixed Bangkok-zone clock. These cover the camera JSON fallbacks,
 * the 24-hour dedup filter, the age labels, the cursor's seek and commit, and the https and host
 * checks of the weather sources.
 */
package app.flood.cam

import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CameraRulesTest {
    private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * A fixed now makes every stamp from ago independent of when the test runs.
     */
    private val now = ZonedDateTime.of(2026, 12, 15, 12, 0, 0, 0, PhotoTimeFilter.BANGKOK_ZONE)

    private fun ago(duration: Duration) = now.minus(duration).format(stamp)

    private fun photo(name: String, time: String) = CameraPhoto("https://h/$name.jpg", "https://h/$name-th.jpg", time)

    @After
    fun clear() {
        // Tests set the base URL property, so it is cleared after each one to keep them
        // independent.
        System.clearProperty("renlevex.baseUrl")
    }

    @Test
    fun cameraParserFallsBackFieldByField() {
        System.setProperty("renlevex.baseUrl", "http://127.0.0.1:9")
        // The name is trimmed to "A 1", and the empty title falls back to it. The blank photoUrl
        // gives way to the photo path joined to the base URL, and the location object becomes
        // latitude and longitude joined by a comma.
        val full = CameraParser.parseCamera(JSONObject("""{"cameraId": 7, "name": " A 1 ", "title": "", "photoUrl": " ", "photo": "/floodphoto/x.jpg", "location": {"latitude": "7.1", "longitude": "100.4"}}"""))
        assertEquals("A 1", full.name)
        assertEquals("A 1", full.title)
        assertEquals("http://127.0.0.1:9/floodphoto/x.jpg", full.imageUrl)
        assertEquals("7.1, 100.4", full.location)
        // Without any photo the latest photo is addressed by the camera's name, encoded as one segment.
        val bare = CameraParser.parseCamera(JSONObject("""{"cameraId": "x", "name": "ก 1", "statusMsg": null, "location": {"latitude": "7.1"}}"""))
        // A non-numeric id becomes 0, a null statusMsg becomes empty, and a location without a
        // longitude becomes empty.
        assertEquals(0, bare.id)
        assertEquals("", bare.statusMessage)
        assertEquals("", bare.location)
        assertEquals("http://127.0.0.1:9/floodphoto/last/%E0%B8%81%201.jpg", bare.imageUrl)
        // A string location is kept as given.
        assertEquals("Hat Yai", CameraParser.parseCamera(JSONObject("""{"name": "n", "location": "Hat Yai"}""")).location)
    }

    @Test
    fun recentPhotosKeepTheLast24HoursOncePerTimeNewestFirst() {
        val photos = listOf(
            photo("edge", ago(Duration.ofHours(24))),
            photo("stale", ago(Duration.ofHours(24).plusSeconds(1))),
            photo("future", ago(Duration.ofSeconds(-1))),
            photo("new", ago(Duration.ofMinutes(1))),
            photo("twin", ago(Duration.ofMinutes(1))),
            CameraPhoto(" ", "", ago(Duration.ofMinutes(2))),
            photo("junk", "yesterday"),
            photo("iso", now.minusHours(3).toLocalDateTime().toString()),
        )
        val kept = PhotoTimeFilter.recentUniquePhotos(photos, now).map { it.imageUrl.substringAfterLast('/') }
        // The edge photo at exactly 24 hours is kept, but the one a second older is dropped and so
        // is the one a second in the future. Twin shares new's time, so only the first is kept.
        // The blank image and the unparseable time are dropped, while the ISO time parses. The
        // result is new (1 minute), iso (3 hours), edge (24 hours).
        assertEquals(listOf("new.jpg", "iso.jpg", "edge.jpg"), kept)
        assertTrue(PhotoTimeFilter.isRecent(photos[0], now))
        assertFalse(PhotoTimeFilter.isRecent(photos[1], now))
    }

    @Test
    fun timeAgoBucketsByMinutes() {
        // describeElapsed takes only a stamp, so these cases are built from the real clock.
        val clock = ZonedDateTime.now(TimeAgo.BANGKOK_ZONE)
        // The extra 20 seconds keep each case inside its minute. Here 30 is the last count with
        // the first prefix, 150 minutes floors to 2 hours, and 3000 minutes (50 hours) floors to 2
        // days.
        fun minutesAgo(minutes: Long) = TimeAgo.INSTANCE.describeElapsed(clock.minusMinutes(minutes).minusSeconds(20).format(stamp))
        assertEquals("ภาพล่าสุด · ไม่เกิน 1 นาที", minutesAgo(1))
        assertEquals("ภาพล่าสุด · ไม่เกิน 1 นาที", minutesAgo(-10))
        assertEquals("ภาพล่าสุด · 30 นาทีที่แล้ว", minutesAgo(30))
        assertEquals("ภาพเก่า · 31 นาทีที่แล้ว", minutesAgo(31))
        assertEquals("ภาพเก่า · 2 ชั่วโมงที่แล้ว", minutesAgo(150))
        assertEquals("ภาพเก่า · 2 วันที่แล้ว", minutesAgo(3000))
        assertEquals("ไม่ทราบอายุภาพ", TimeAgo.INSTANCE.describeElapsed("soon"))
        assertEquals("ไม่ทราบเวลาบันทึกภาพ", TimeAgo.formatTimestamp(""))
        // formatTimestamp also accepts an ISO stamp with a T separator.
        assertEquals("15 ธ.ค. 2569 · 12:00:00 น.", TimeAgo.formatTimestamp("2026-12-15T12:00:00"))
    }

    @Test
    fun photoCursorSeeksWithinTheListAndCommitsAScrub() {
        // p0 is the oldest photo at 50 minutes and p4 the newest at 10.
        val photos = (0..4).map { photo("p$it", ago(Duration.ofMinutes(10L * (5 - it)))) }
        val cursor = PhotoCursor()
        cursor.reset(photos, null)
        // Reset with no selection points at the last index.
        assertEquals(4, cursor.index)
        // Seeks clamp into range, so -2 reaches 0 and 9 reaches 4, and commit without a pending
        // scrub returns null.
        assertEquals(photos[0], cursor.seekTo(-2))
        assertEquals(photos[4], cursor.seekTo(9))
        assertNull(cursor.commit())
        // A scrub ends on p1 while a newer list without p1 waited: p1 stays, appended at the end.
        cursor.seekTo(1)
        cursor.pending = true
        cursor.pendingPhotos = listOf(photos[3], photos[4])
        assertEquals(photos[1], cursor.commit())
        // The waiting list replaces the old one, and p1, absent from it, is appended, which puts
        // the index at 2.
        assertEquals(listOf(photos[3], photos[4], photos[1]), cursor.photos)
        assertEquals(2, cursor.index)
        cursor.reset(emptyList<CameraPhoto>(), photos[1])
        // An empty list leaves the index at -1, and any seek returns null.
        assertEquals(-1, cursor.index)
        assertNull(cursor.seekTo(3))
    }

    @Test
    fun weatherSourcesAcceptOnlySafeHttpsAndTheExactRidHost() {
        assertTrue(WeatherSources.isRidHost("https://bigdata-swoc.rid.go.th/rainfall/all"))
        assertTrue(WeatherSources.isRidHost("https://bigdata-swoc.rid.go.th:443/x"))
        // Each of these is rejected: plain http, a subdomain, another port, a user part and an
        // unparseable string.
        for (url in listOf("http://bigdata-swoc.rid.go.th/", "https://sub.bigdata-swoc.rid.go.th/", "https://bigdata-swoc.rid.go.th:8443/", "https://u@bigdata-swoc.rid.go.th/", "not a url")) {
            assertFalse(url, WeatherSources.isRidHost(url))
        }
        assertEquals("meteologix.com", WeatherSources.toSafeHttpsUri(WeatherSources.sources[1].url)!!.host)
        // A missing host and a non-https scheme both give null.
        assertNull(WeatherSources.toSafeHttpsUri("https:///nohost"))
        assertNull(WeatherSources.toSafeHttpsUri("javascript:alert(1)"))
    }
}
