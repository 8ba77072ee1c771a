package com.talnetor.fragment

import com.talnetor.base.BaseFragment
import com.talnetor.databinding.FragmentWallpaperBinding
import com.talnetor.utils.FavUtils

class FragmentFavourite : BaseFragment<FragmentWallpaperBinding>() {

    /** Read again on every resume, after a wallpaper's screen. */
    override fun onResume() {
        super.onResume()
        binding.swipeRefresh.isEnabled = false
        showGrid(FavUtils.list(requireContext()))
    }
}
