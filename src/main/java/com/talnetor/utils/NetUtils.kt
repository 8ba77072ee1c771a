package com.talnetor.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL

object NetUtils {

    /** Hands url's JSON object, or null on failure, to callback on the main thread; api.base replaces its host. */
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
