/*
 * Serves as the no-argument action an ad flow runs afterwards. It serialises the wallpaper with
 * Gson and starts ActWallpaper with that JSON under EXTRA, using the adapter's context.
 */
package com.talnetor.adapter

import android.content.Intent
import com.google.gson.Gson
import com.talnetor.activity.ActWallpaper
import com.talnetor.model.ModelWallpaper

/** Runs once the interstitial is done: opens the tapped wallpaper. */
class ShowAdCallback(private val adapter: AdapterWallpaper, private val wallpaper: ModelWallpaper) : () -> Unit {
    override fun invoke() {
        adapter.context.startActivity(
            Intent(adapter.context, ActWallpaper::class.java).putExtra(ActWallpaper.EXTRA, Gson().toJson(wallpaper))
        )
    }
}
