/*
 * Keeps a temporary data directory and a CameraServer per instance, and sends the loaders to it
 * through the renlevex.baseUrl property. close undoes all three. Tests may change files under data
 * and call age to set a file's modified time.
 */
package app.flood.cam

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.FileTime
import java.time.Duration
import java.time.Instant
import server.CameraServer

/**
 * The stand-in camera server over a fresh copy of the sample data in stubs/sample, with the app
 * pointed at it. Git keeps no file times, so the copy's photos get times counted back from now:
 * each camera's realtime photos 10 minutes apart, the newest 2 minutes ago, and its latest photo
 * that newest time.
 */
class StandInServer : AutoCloseable {
    val data: Path = Files.createTempDirectory("renlevex-data")
    val server: CameraServer

    init {
        val sample = Paths.get("stubs/sample").toAbsolutePath()
        // Files.walk lists each directory before its contents. The root maps onto data itself, and
        // REPLACE_EXISTING lets that copy overwrite the empty directory just created.
        Files.walk(sample).use { paths ->
            paths.forEach { Files.copy(it, data.resolve(sample.relativize(it).toString()).also { target -> Files.createDirectories(target.parent) }, java.nio.file.StandardCopyOption.REPLACE_EXISTING) }
        }
        val now = Instant.now()
        Files.list(data.resolve("floodphoto/realtime")).use { folders ->
            folders.forEach { folder ->
                val photos = Files.list(folder).use { it.map { p -> p.fileName.toString() }.filter { !it.endsWith("-th.jpg") }.sorted().toList() }
                // Names sort ascending and are then reversed, so the last name is 2 minutes old
                // and each earlier one is 10 minutes older. Thumbnails are skipped and keep their
                // copied times.
                photos.reversed().forEachIndexed { index, name -> age(folder.resolve(name), now.minus(Duration.ofMinutes(2L + 10L * index))) }
                age(data.resolve("floodphoto/last/${folder.fileName}.jpg"), now.minus(Duration.ofMinutes(2)))
            }
        }
        server = CameraServer.start(data)
        // The base URL is known only once the server has started, so the property is set
        // afterwards.
        System.setProperty("renlevex.baseUrl", server.baseUrl())
    }

    fun age(file: Path, time: Instant) {
        // Missing files are skipped, so aging a path with no file does nothing.
        if (Files.exists(file)) Files.setLastModifiedTime(file, FileTime.from(time))
    }

    override fun close() {
        server.close()
        System.clearProperty("renlevex.baseUrl")
        data.toFile().deleteRecursively()
    }
}
