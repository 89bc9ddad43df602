/*
 * Runs the camera list and camera detail loaders against a StandInServer and checks the parsed
 * fields, the 24-hour photo window, the newest-first order and the failure types. Each test edits
 * only its own temporary data copy.
 */
package app.flood.cam

import java.io.IOException
import java.nio.file.Files
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CameraLoadersTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server and data copy.
     */
    private val standIn = StandInServer()

    @After
    fun stop() = standIn.close()

    @Test
    fun listLoadReturnsTheEnabledCamerasWithTheirFields() = runBlocking {
        val cameras = CamListLoader()()
        assertEquals(listOf(1, 2, 3), cameras.map { it.id })
        val first = cameras[0]
        assertEquals("HY01", first.name)
        assertEquals("สะพานคลองอู่ตะเภา", first.title)
        assertEquals("ระดับน้ำปกติ", first.statusMessage)
        assertEquals("7.0156, 100.4682", first.location)
        assertEquals(standIn.server.baseUrl() + "/floodphoto/last/HY01.jpg", first.imageUrl)
        // The server dates the latest photo 2 minutes back, so a bound of 3 allows one minute of
        // slack.
        assertTrue(TimeAgo.minutesSince(TimeAgo.INSTANCE, first.updatedAt)!! <= 3)
    }

    @Test
    fun cameraLoadReturnsTheLast24HoursNewestFirst() = runBlocking {
        // An archive photo from yesterday falls outside the window; one from 5 hours ago is kept.
        val archive = Files.createDirectories(standIn.data.resolve("floodphoto/archive/HY01"))
        // The archive photo 25 hours old falls outside the window. The one 5 hours old is kept and
        // sorts after the realtime photos.
        for ((name, hours) in listOf("old.jpg" to 25L, "early.jpg" to 5L)) {
            Files.copy(standIn.data.resolve("floodphoto/last/HY01.jpg"), archive.resolve(name))
            standIn.age(archive.resolve(name), Instant.now().minus(Duration.ofHours(hours)))
        }
        val detail = RenleVexLoader(1).load()
        assertEquals("HY01", detail.camera.name)
        val names = detail.photos.map { it.imageUrl.substringAfterLast('/') }
        // The realtime photos are 2, 12, 22 and 32 minutes old, newest first. They come before the
        // 5-hour archive photo, and the 25-hour one is absent.
        assertEquals(listOf("HY01_0845.jpg", "HY01_0830.jpg", "HY01_0815.jpg", "HY01_0800.jpg", "early.jpg"), names)
        assertEquals(standIn.server.baseUrl() + "/floodphoto/realtime/HY01/HY01_0845-th.jpg", detail.photos[0].thumbnailUrl)
        assertEquals(detail.photos.map { PhotoTimeFilter.parseInstant(it.capturedAt) }.sortedDescending(), detail.photos.map { PhotoTimeFilter.parseInstant(it.capturedAt) })
    }

    @Test
    fun anUnknownCameraAndAListWithoutItemsFail() {
        // An id the server lacks fails as IOException, while id 0 fails as
        // IllegalArgumentException.
        assertThrows(IOException::class.java) { runBlocking { RenleVexLoader(99).load() } }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { RenleVexLoader(0).load() } }
        // Overwriting the list with no cameras makes the list loader reject it with its own
        // message.
        Files.writeString(standIn.data.resolve("cameras.json"), "{\"cameras\": []}")
        val failure = assertThrows(IllegalArgumentException::class.java) { runBlocking { CamListLoader()() } }
        assertEquals("ไม่พบรายการกล้องจากต้นทาง", failure.message)
    }
}
