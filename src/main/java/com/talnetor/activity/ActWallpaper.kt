/*
 * Shows one wallpaper full size. The wallpaper arrives as Gson JSON under EXTRA, and Glide loads
 * its id as the image source. The button label comes from whether FavUtils already holds this
 * wallpaper, and each tap toggles it there and then sets the label again.
 */
package com.talnetor.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talnetor.base.BaseActivity
import com.talnetor.databinding.ActivityWallpaperBinding
import com.talnetor.model.ModelWallpaper
import com.talnetor.utils.FavUtils

/** One wallpaper full size, with a toggle that adds it to the favourites or takes it out. */
class ActWallpaper : BaseActivity<ActivityWallpaperBinding>() {

    private lateinit var wallpaper: ModelWallpaper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wallpaper = Gson().fromJson(intent.getStringExtra(EXTRA), ModelWallpaper::class.java)
        Glide.with(this).load(wallpaper.id).into(binding.image)
        showFavourite()
        binding.favourite.setOnClickListener {
            FavUtils.toggle(this, wallpaper)
            // The list is read back straight away, which works because a SharedPreferences apply()
            // updates the in-memory copy before it writes to disk.
            showFavourite()
        }
    }

    private fun showFavourite() {
        // The in check uses data-class equality, so a copy parsed from preferences matches when
        // both id and category_name are equal.
        binding.favourite.text =
            if (wallpaper in FavUtils.list(this)) "Remove from favourites" else "Add to favourites"
    }

    companion object {
        const val EXTRA = "wallpaper"
    }
}
