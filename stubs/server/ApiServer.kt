// Stand-in for the app's two API servers (settings and wallpapers), on the JDK's HTTP server; compiled with the
// tests. It serves a data folder: fungsi=setting and fungsi=notif answer with setting.json and notif.json,
// fungsi=latest and fungsi=banner with one wallpaper for each image of latest/ or banner/ (its id is the image's
// URL here), any other path with that file. Alone: ApiServer PORT DATA_FOLDER.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object ApiServer {

    fun start(port: Int, dir: File): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            val base = "http://127.0.0.1:${server.address.port}"
            val body = when (val fungsi = Regex("fungsi=(\\w+)").find(exchange.requestURI.query ?: "")?.groupValues?.get(1)) {
                null -> File(dir, exchange.requestURI.path).takeIf { it.isFile }?.readBytes()
                "latest", "banner" -> Gson().toJson(mapOf("data" to (File(dir, fungsi).listFiles() ?: emptyArray())
                    .sorted().map { mapOf("id" to "$base/$fungsi/${it.name}", "category_name" to fungsi) })).toByteArray()
                else -> File(dir, "$fungsi.json").takeIf { it.isFile }?.readBytes()
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        return server
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args[0].toInt(), File(args[1]))
        println("Serving ${args[1]} on http://127.0.0.1:${args[0]}")
    }
}
