package com.talnetor.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL

object NetUtils {

    /**
     * Fetches url off the main thread and hands its JSON object to callback on the main thread, null
     * when the fetch or the parse fails. The system property api.base, when set, replaces the URL's
     * scheme and host, so a run can reach a server on this machine.
     */
    fun getAsObject(url: String, callback: (JsonObject?) -> Unit) {
        val target = System.getProperty("api.base")?.let { url.replaceFirst(Regex("^\\w+://[^/]+"), it) } ?: url
        val main = Handler(Looper.getMainLooper())
        Thread {
            val o = try {
                JsonParser.parseString(URL(target).readText()).asJsonObject
            } catch (e: Exception) {
                null
            }
            main.post { callback(o) }
        }.start()
    }
}
