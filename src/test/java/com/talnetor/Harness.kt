package com.talnetor

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sun.net.httpserver.HttpServer
import com.talnetor.activity.*
import com.talnetor.fragment.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.ApiServer
import java.io.File
import java.nio.file.Files

// Runs the app as its users do: the stand-in API server on a data folder, then ActSplash and what it starts.

private var server: HttpServer? = null
lateinit var mainController: ActivityController<ActMain>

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

/** Starts the app from ActSplash up to the Wallpaper tab's first list. */
fun launch(): ActMain {
    val splash = Robolectric.buildActivity(ActSplash::class.java).setup().get()
    waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
    mainController = Robolectric.buildActivity(ActMain::class.java, shadowOf(splash).nextStartedActivity).setup()
    waitUntil { list(mainController.get()).adapter != null }
    return mainController.get()
}

/** The list of a tab (0 Wallpaper, 1 Banner, 2 Favourite), once it is filled. */
fun list(main: ActMain, tab: Int = 0): RecyclerView {
    main.binding.viewpager.currentItem = tab
    val type = listOf(FragmentWallpaper::class.java, FragmentBanner::class.java, FragmentFavourite::class.java)[tab]
    val list = main.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
        .findViewById<RecyclerView>(R.id.recyclerView)
    waitUntil { list.adapter != null }
    return list
}

/** Pulls to refresh and waits for the new list. */
fun refresh(list: RecyclerView) {
    val old = list.adapter
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(list.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    waitUntil { list.adapter !== old }
}

fun tap(list: RecyclerView, position: Int) {
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun click(dialog: AlertDialog, button: Int) {
    dialog.getButton(button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The dialogs shown so far whose message holds text. */
fun dialogs(text: String) = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
    .filter { it.findViewById<TextView>(android.R.id.message)?.text?.contains(text) == true }
