/*
 * Lets activities and fragments get their binding with no inflate code of their own.
 * inflateBinding reads the subclass's binding type by reflection and derives a layout name from
 * it. It then inflates that layout and passes the view to the binding's View constructor.
 * BaseActivity does this in onCreate and sets the root as its content. BaseFragment does it in
 * onCreateView and calls onStarted once the view exists.
 */
package com.talnetor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/** The binding that the subclass names, on the layout of that name (ActivityMainBinding: activity_main). */
@Suppress("UNCHECKED_CAST")
private fun <VB> Any.inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB {
    // This needs the caller's direct superclass to be the parameterised base, as in ActWallpaper :
    // BaseActivity<ActivityWallpaperBinding>; for anything else the cast here throws.
    val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    // For example, FragmentWallpaperBinding loses its suffix to give FragmentWallpaper, then
    // becomes Fragment_Wallpaper, then fragment_wallpaper. The lookbehind keeps the first capital
    // from getting an underscore.
    val name = type.simpleName.removeSuffix("Binding").replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()
    val context = inflater.context
    val layout = context.resources.getIdentifier(name, "layout", context.packageName)
    return type.getConstructor(View::class.java).newInstance(inflater.inflate(layout, parent, false)) as VB
}

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater, null)
        setContentView(binding.root)
    }
}

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onStarted(savedInstanceState)
    }

    open fun onStarted(savedInstanceState: Bundle?) {}
}
