/*
 * Bindings that each wrap an inflated root and look up their views by id once, at construction.
 * Base.kt finds the layout from the class name, so ActivityMainBinding pairs with activity_main,
 * and renaming a class needs a matching layout.
 */
package com.talnetor.databinding

import android.view.View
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

class ActivityMainBinding(override val root: View) : ViewBinding {
    /**
     * Assigning to a non-null type means a layout that lacks this id makes the constructor throw
     * NullPointerException.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val viewpager: ViewPager = root.findViewById(R.id.viewpager)
    val viewPagerTab: SmartTabLayout = root.findViewById(R.id.viewPagerTab)
    val bannerView: FrameLayout = root.findViewById(R.id.bannerView)
}

class ActivitySplashBinding(override val root: View) : ViewBinding

class ActivityWallpaperBinding(override val root: View) : ViewBinding {
    val image: ImageView = root.findViewById(R.id.image)
    val favourite: Button = root.findViewById(R.id.favourite)
}

/**
 * One layout serves several tabs: FragmentFavourite and FragmentBanner both use this binding
 * through showGrid.
 */
class FragmentWallpaperBinding(override val root: View) : ViewBinding {
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val loadingView: View = root.findViewById(R.id.loadingView)
}
