package com.talnetor

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.talnetor.activity.ActMain
import com.talnetor.activity.ActSplash
import com.talnetor.fragment.FragmentWallpaper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.ApiServer
import java.io.File
import java.nio.file.Files

/** Runs the app as its users do: the stand-in API server on a data folder, then ActSplash and what it starts. */
object Harness {
    private var server: HttpServer? = null

    /** Serves a copy of dir, edited by change, and points the app at it. */
    fun serve(dir: File = File("stubs/data"), change: (File) -> Unit = {}): File {
        val copy = Files.createTempDirectory(File("target").absoluteFile.toPath(), "data").toFile()
        dir.copyRecursively(copy, true)
        change(copy)
        server?.stop(0)
        server = ApiServer.start(0, copy)
        System.setProperty("api.base", "http://127.0.0.1:${server!!.address.port}")
        return copy
    }

    /** Runs the main looper until done holds, for up to 20 s. */
    fun waitUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Starts ActSplash and returns the intent it starts. */
    fun splash(): Pair<ActSplash, Intent?> {
        val splash = Robolectric.buildActivity(ActSplash::class.java).setup().get()
        var next: Intent? = null
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null || splash.isFinishing }
        return splash to next
    }

    /** Starts the app from ActSplash up to the Wallpaper tab's first list. */
    fun launch(): ActMain {
        val main = Robolectric.buildActivity(ActMain::class.java, splash().second).setup().get()
        waitUntil { list(main).adapter != null }
        return main
    }

    fun list(main: ActMain, tab: Int = 0): RecyclerView {
        main.binding.viewpager.currentItem = tab
        shadowOf(Looper.getMainLooper()).idle()
        val type = listOf(FragmentWallpaper::class.java, com.talnetor.fragment.FragmentBanner::class.java,
            com.talnetor.fragment.FragmentFavourite::class.java)[tab]
        return main.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
            .findViewById(R.id.recyclerView)
    }
}
