/*
 * Requests LINK_BANNER through NetUtils and hands the response to BannerCallback together with an
 * empty list and this fragment; a swipe-to-refresh gesture repeats the request.
 */
package com.talnetor.fragment

import android.os.Bundle
import com.talnetor.base.BaseFragment
import com.talnetor.constant.LINK_BANNER
import com.talnetor.databinding.FragmentWallpaperBinding
import com.talnetor.model.ModelWallpaper
import com.talnetor.utils.NetUtils

class FragmentBanner : BaseFragment<FragmentWallpaperBinding>() {

    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupView()
        setupData()
    }

    private fun setupView() {
        binding.swipeRefresh.setOnRefreshListener { setupData() }
    }

    private fun setupData() {
        // A new list on each call, so a refresh starts from an empty list.
        val listWallpaper = arrayListOf<ModelWallpaper>()
        NetUtils.getAsObject(LINK_BANNER,
            BannerCallback(
                listWallpaper,
                this
            )
        )
    }
}
