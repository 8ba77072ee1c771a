/*
 * Shows a list of ModelWallpaper items in a RecyclerView with two row kinds: entries whose
 * category_name is "native_ads" become native ad slots, and all others become image cells.
 * getItemViewType picks type 1 or 0 for each position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either loads the image with Glide or fills the template with a
 * random ad from AdsUtils. Tapping an image goes through AdsUtils.showInterstitialWithCount with a
 * ShowAdCallback that holds the adapter and the tapped item.
 */
package com.talnetor.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.ads.nativetemplates.TemplateView
import com.talnetor.R
import com.talnetor.model.ModelWallpaper
import com.talnetor.utils.AdsUtils
import java.util.ArrayList
import kotlin.random.Random

/**
 * context must be an Activity, because the click handler casts it to one.
 */
class AdapterWallpaper(val context: Context, val wallpaperList: ArrayList<ModelWallpaper>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            MainViewHolder(inflater.inflate(R.layout.item_wallpaper, parent, false))
        } else {
            NativeViewHolder(inflater.inflate(R.layout.item_native, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val wallpaper = wallpaperList[position]
        if (viewHolder.itemViewType == 0) {
            val holder = viewHolder as MainViewHolder
            // The wallpaper's id is the Glide load source; thumbnail(.2f) shows a fifth-size
            // version first, and DiskCacheStrategy.ALL caches both the source data and the decoded
            // bitmap.
            Glide.with(holder.wallpaperImage)
                .asBitmap()
                .load(wallpaper.id)
                .thumbnail(.2f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.wallpaperImage)
            holder.wallpaperImage.setOnClickListener {
                AdsUtils.showInterstitialWithCount(
                    context as Activity,
                    ShowAdCallback(this, wallpaper)
                )
            }
        } else {
            val holder = viewHolder as NativeViewHolder
            // If AdsUtils.isLoaded is false, the template is left unfilled.
            if (AdsUtils.isLoaded) {
                val ad = AdsUtils.getListNative()[Random.nextInt(AdsUtils.getListNative().size)]
                holder.nativeTemplate.setNativeAd(ad)
            }
        }
    }

    override fun getItemCount(): Int {
        return wallpaperList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Ad slots are placeholder items in the same list as the wallpapers, so the data decides
        // where ads appear, not the adapter.
        return if (wallpaperList[position].category_name == "native_ads") {
            1
        } else {
            0
        }

    }

    inner class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var wallpaperImage: ImageView = itemView.findViewById(R.id.wallpaperImage)
    }

    inner class NativeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nativeTemplate: TemplateView = itemView.findViewById(R.id.nativeTemplate)
    }

}
