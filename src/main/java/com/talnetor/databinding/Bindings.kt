package com.talnetor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.talnetor.R

// What the Android build would generate from the layouts of the same names.

class ActivityMainBinding(override val root: View) : ViewBinding {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val viewpager: ViewPager = root.findViewById(R.id.viewpager)
    val viewPagerTab: SmartTabLayout = root.findViewById(R.id.viewPagerTab)
    val bannerView: FrameLayout = root.findViewById(R.id.bannerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, parent, attach))
    }
}

class ActivitySplashBinding(override val root: View) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, parent, attach))
    }
}

class ActivityWallpaperBinding(override val root: View) : ViewBinding {
    val image: ImageView = root.findViewById(R.id.image)
    val favourite: Button = root.findViewById(R.id.favourite)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivityWallpaperBinding(inflater.inflate(R.layout.activity_wallpaper, parent, attach))
    }
}

class FragmentWallpaperBinding(override val root: View) : ViewBinding {
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val loadingView: View = root.findViewById(R.id.loadingView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentWallpaperBinding(inflater.inflate(R.layout.fragment_wallpaper, parent, attach))
    }
}
