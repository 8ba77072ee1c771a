/*
 * Loads the latest wallpapers into a three-column grid. setupData picks a random spacing for
 * native ads and requests LINK_LATEST, passing the spacing, an empty list and this fragment to
 * LatestCallback. setupRecyclerView is public so it can be called with a filled list; it builds
 * the adapter, hides the loading view and stops the refresh indicator. Pull-to-refresh reruns
 * setupData.
 */
package com.talnetor.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.talnetor.activity.App
import com.talnetor.adapter.AdapterWallpaper
import com.talnetor.base.BaseFragment
import com.talnetor.constant.LINK_LATEST
import com.talnetor.databinding.FragmentWallpaperBinding
import com.talnetor.model.ModelWallpaper
import com.talnetor.utils.AdsUtils
import com.talnetor.utils.NetUtils
import java.util.ArrayList

class FragmentWallpaper : BaseFragment<FragmentWallpaperBinding>() {

    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupData()
        setupView()
    }

    private fun setupView() {
        binding.swipeRefresh.setOnRefreshListener { setupData() }
    }

    private fun setupData() {
        val listWallpaper = arrayListOf<ModelWallpaper>()
        // Picks one value from start to end in steps of 3; for example, 6..15 gives 6, 9, 12 or
        // 15, and shuffled().last() picks one of them at random.
        val rand =
            (AdsUtils.INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST..AdsUtils.INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST_END)
                .step(3)
                .shuffled()
                .last()
        App.log("rand latest $rand")
        NetUtils.getAsObject(LINK_LATEST,
            LatestCallback(
                rand,
                listWallpaper,
                this
            )
        )
    }

    fun setupRecyclerView(listWallpaper: ArrayList<ModelWallpaper>) {
        val adapterWallpaper = AdapterWallpaper(
            requireContext(), listWallpaper
        )
        val gridLayout =
            GridLayoutManager(requireContext(), 3)
        binding.recyclerView.layoutManager = gridLayout
        binding.recyclerView.adapter = adapterWallpaper
        // The lookup needs the adapter, so it is set once the adapter exists.
        gridLayout.spanSizeLookup = SpanSizeCallback(adapterWallpaper)
        binding.loadingView.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        App.log("refreshed")
    }
}
