/*
 * Turns API answers into grid contents. NetUtils hands a parsed JsonObject, or null, to
 * LatestCallback or BannerCallback on the main thread. Each one appends the parsed wallpapers to
 * the list it was given, with LatestCallback also inserting ad rows, and then shows that list.
 * SpanSizeCallback makes rows of view type 1 fill a whole row of the 3-column grid.
 */
package com.talnetor.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.talnetor.adapter.AdapterWallpaper
import com.talnetor.base.BaseFragment
import com.talnetor.databinding.FragmentWallpaperBinding
import com.talnetor.model.ModelWallpaper
import com.talnetor.utils.AdsUtils
import java.util.ArrayList

/** The wallpapers of an API answer: {"data": [{"id": url, "category_name": name}, ...]}. */
private fun wallpapers(o: JsonObject?): List<ModelWallpaper> =
    o?.getAsJsonArray("data")?.map { Gson().fromJson(it, ModelWallpaper::class.java) } ?: emptyList()

fun BaseFragment<FragmentWallpaperBinding>.showGrid(listWallpaper: ArrayList<ModelWallpaper>) {
    // Each call sets a new adapter rather than updating the old one, so a refresh replaces the
    // grid. The call also hides the loading view and stops the refresh spinner.
    binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
    binding.recyclerView.adapter = AdapterWallpaper(requireContext(), listWallpaper)
    binding.loadingView.visibility = View.GONE
    binding.swipeRefresh.isRefreshing = false
}

/** A native-ad row after every rand-th wallpaper, once there are enough. */
class LatestCallback(
    private val rand: Int,
    private val listWallpaper: ArrayList<ModelWallpaper>,
    private val fragment: FragmentWallpaper
) : (JsonObject?) -> Unit {
    override fun invoke(o: JsonObject?) {
        val wallpapers = wallpapers(o)
        // Ad rows are added only when this answer alone holds at least
        // MIN_ITEM_ON_LIST_TO_SHOW_ADSNATIVE wallpapers.
        val withAds = wallpapers.size >= AdsUtils.MIN_ITEM_ON_LIST_TO_SHOW_ADSNATIVE
        wallpapers.forEachIndexed { i, wallpaper ->
            listWallpaper.add(wallpaper)
            // With rand 3 and 8 wallpapers, indices 2 and 5 give (i + 1) % 3 == 0. The rows are
            // then 3 wallpapers, an ad, 3 wallpapers, an ad and 2 wallpapers, 10 in all. When ads
            // are on, rand must not be 0, or % throws.
            if (withAds && (i + 1) % rand == 0) listWallpaper.add(ModelWallpaper("", "native_ads"))
        }
        fragment.setupRecyclerView(listWallpaper)
    }
}

class BannerCallback(
    private val listWallpaper: ArrayList<ModelWallpaper>,
    private val fragment: FragmentBanner
) : (JsonObject?) -> Unit {
    override fun invoke(o: JsonObject?) {
        // The answer is appended, so whatever listWallpaper already holds stays in front.
        listWallpaper.addAll(wallpapers(o))
        fragment.showGrid(listWallpaper)
    }
}

class SpanSizeCallback(private val adapter: AdapterWallpaper) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Type 1 takes 3 spans, which is the full width given the span count of 3 set in showGrid.
     */
    override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == 1) 3 else 1
}
