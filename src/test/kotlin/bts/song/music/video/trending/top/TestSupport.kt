package bts.song.music.video.trending.top

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer
import java.io.File

/**
 * The stubs API server on a free port of this machine, started before the app reads
 * Constants.BASE_URL; stop() takes it down for the offline cases, start() brings it back on that port.
 */
object TestServer {
    private val server = ApiServer(File("stubs/api/data.json"))
    private var port = 0
    private var running = false

    fun start() {
        if (running) return
        port = server.start(port)
        running = true
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
    }

    fun stop() {
        server.stop()
        running = false
    }
}

/** Runs the main looper until the condition holds, as the app's background calls come back. */
fun waitFor(condition: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000
    while (!condition()) {
        check(System.nanoTime() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
