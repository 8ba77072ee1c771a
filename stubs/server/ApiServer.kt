// Stand-in for the app's two API servers, on the JDK's HTTP server, serving a data folder: fungsi=X answers
// X.json, or for latest and banner a wallpaper for each image of that folder; other paths, that file.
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
    }
}
