/*
 * Stores favourite wallpapers as one Gson JSON array under "list" in the "favourites" preferences.
 * list parses that array again on every call and returns an empty list when nothing is stored.
 * toggle edits a fresh copy and writes the whole array back.
 */
package com.talnetor.utils

import android.content.Context
import com.google.gson.Gson
import com.talnetor.model.ModelWallpaper

/** The favourite wallpapers, kept as JSON in SharedPreferences. */
object FavUtils {

    private fun prefs(context: Context) = context.getSharedPreferences("favourites", Context.MODE_PRIVATE)

    fun list(context: Context): ArrayList<ModelWallpaper> =
        prefs(context).getString("list", null)?.let { Gson().fromJson(it, Array<ModelWallpaper>::class.java) }
            ?.toCollection(ArrayList()) ?: ArrayList()

    fun toggle(context: Context, wallpaper: ModelWallpaper) {
        val list = list(context)
        // remove drops the first wallpaper equal to the given one; if none matched, it returns
        // false and the wallpaper is added.
        if (!list.remove(wallpaper)) list.add(wallpaper)
        prefs(context).edit().putString("list", Gson().toJson(list)).apply()
    }
}
