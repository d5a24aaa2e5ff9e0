// Stand-in for the app's backend REST API: answers the paging calls of ApiService and the image
// paths, all computed from a JSON data file (stubs/api/data.json) read at start.
package stubs.api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(private val dataFile: File) {
    private var server: HttpServer? = null
    private var categories: List<JsonObject> = emptyList()
    private var videos: List<JsonObject> = emptyList()
    private var placeholder = ByteArray(0)

    /**
     * Reads the data file and placeholder.png beside it, binds 127.0.0.1 and returns the bound
     * port (0 picks a free one).
     */
    fun start(port: Int = 0): Int {
        val data = Gson().fromJson(dataFile.readText(), JsonObject::class.java)
        categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        videos = data.getAsJsonArray("videos").map { it.asJsonObject }
        placeholder = File(dataFile.absoluteFile.parentFile, "placeholder.png").readBytes()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = query(ex.requestURI.rawQuery)
        val title = query["title"]
        if (ex.requestMethod == "GET" && path.startsWith("/images/")) {
            send(ex, 200, "image/png", placeholder)
            return
        }
        val list = when {
            ex.requestMethod != "GET" -> null
            path == "/categories" -> categories
            path == "/categories/videos" -> filter(videos.filter {
                it.get("categoryId").asString == query["categoryId"]
            }, title)
            path == "/videos/popular" -> filter(videos.sortedByDescending { it.get("popularRate").asFloat }, title)
            // publishedAt is "yyyy-MM-ddTHH:mm:ss", so the text sorts like the date.
            path == "/videos/latest" -> filter(videos.sortedByDescending { it.get("publishedAt").asString }, title)
            else -> null
        }
        if (list == null) {
            send(ex, 404, "text/plain", "not found".toByteArray())
            return
        }
        send(ex, 200, "application/json; charset=utf-8", Gson().toJson(page(list, query)).toByteArray())
    }

    /** Zero-based page of the list in the app's response envelope. */
    private fun page(list: List<JsonObject>, query: Map<String, String>): JsonObject {
        val page = query["page"]?.toInt() ?: 0
        val pageSize = query["pageSize"]?.toInt() ?: 10
        val from = minOf(page * pageSize, list.size)
        val data = JsonArray()
        list.subList(from, minOf(from + pageSize, list.size)).forEach { data.add(it) }
        val pagination = JsonObject()
        pagination.addProperty("page", page)
        pagination.addProperty("pageSize", pageSize)
        pagination.addProperty("pageCount", (list.size + pageSize - 1) / pageSize)
        val body = JsonObject()
        body.addProperty("status", 1)
        body.add("data", data)
        body.add("pagination", pagination)
        return body
    }

    /** Keeps videos whose title holds every word of [title], ignoring case; null keeps all. */
    private fun filter(list: List<JsonObject>, title: String?): List<JsonObject> {
        val words = title?.lowercase()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: return list
        return list.filter { video ->
            val text = video.get("title").asString.lowercase()
            words.all { text.contains(it) }
        }
    }

    private fun query(raw: String?): Map<String, String> =
            raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
                val pair = it.split("=", limit = 2)
                URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
            } ?: emptyMap()

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
}

/** Runs the stand-in alone; args: port (default 8080), optional data file path. */
fun main(args: Array<String>) {
    val dataFile = File(args.getOrElse(1) { "stubs/api/data.json" })
    val port = ApiServer(dataFile).start(args.getOrElse(0) { "8080" }.toInt())
    println("API stand-in listening on http://127.0.0.1:$port/")
}
