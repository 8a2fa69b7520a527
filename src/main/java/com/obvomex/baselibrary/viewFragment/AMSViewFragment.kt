/*
 * A FrameLayout that shows the adapter's pages and stacks extra fragments inside one page's child
 * fragment manager. showFragment adds a fragment on top with slide animations. getTopFragment
 * returns the last non-null child of a page. removeExtraFragments strips every child but the
 * first, through the adapter. Every method is a no-op, or returns null, until an adapter is set
 * through setViewAdapter or the public property.
 */
package com.obvomex.baselibrary.viewFragment

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import config.AppConfig
import com.obvomex.custom.R
import adapter.FragmentAdapter

class AMSViewFragment(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * When null, showFragment and removeExtraFragments do nothing, and both getters return null.
     */
    var adapter: FragmentAdapter? = null
    /**
     * This is the page whose child manager showFragment uses. Only this line assigns it, so it
     * stays 0.
     */
    private var currentIndex: Int = 0

    init {
        fitsSystemWindows = true
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.ams_fragment, this, true)
        val homeContainer: FrameLayout = findViewById(R.id.ams_home_container)
    }

    /**
     * The fragment is pushed only when the current page exists and is added. Any exception, such
     * as a null pages list or an out-of-range index, is caught and printed rather than thrown.
     */
    fun showFragment(newFragment: Fragment, animRight: Boolean) {
        adapter?.let {

            try {
                val fragment = it.pages!![currentIndex]
                if (fragment != null && fragment.isAdded) {
                    val fragmentManager = fragment.childFragmentManager
                    // Add sub fragment
                    val ft: FragmentTransaction = fragmentManager.beginTransaction()
                    var hideEnterId: Int = 0
                    var hideExitId: Int = 0
                    var showEnterId: Int = 0
                    var showExitId: Int = 0
                    // The ids are passed in setCustomAnimations order: enter, exit, popEnter,
                    // popExit. The flag picks which way the new fragment slides in.
                    if (animRight) {
                        showEnterId = R.anim.enter_from_right
                        showExitId = R.anim.exit_from_left
                        hideEnterId = R.anim.exit_from_left
                        hideExitId = R.anim.exit_from_right
                    } else {
                        showEnterId = android.R.anim.slide_in_left
                        showExitId = android.R.anim.slide_out_right
                        hideEnterId = android.R.anim.slide_out_right
                        hideExitId = R.anim.exit_from_left
                    }
                    ft.setCustomAnimations(
                        showEnterId,
                        showExitId,
                        hideEnterId,
                        hideExitId
                    )

                    // With currentIndex 0 the tag is "FirstFrag0", so every fragment added to page
                    // 0 carries that same tag.
                    val tag: String = "FirstFrag$currentIndex"
                    ft.add(R.id.subviewcontainer, newFragment, tag)
                    ft.commit()
                    AppConfig.log("StartFragment", tag)
                    ft.setAllowOptimization(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Reads adapter.fragments, not pages. The `!!` throws if the slot at a valid index holds null,
     * and a negative index is not guarded.
     */
    fun getFragment(index: Int): Fragment? {
        var tfragment: Fragment? = null
        adapter?.let { f ->
            if (f.fragments.size > index)
                tfragment = f.fragments[index]!!
        }
        return tfragment
    }


    /**
     * Unlike showFragment, nothing here is wrapped in try, so a null pages list or a bad index
     * throws to the caller.
     */
    fun getTopFragment(index: Int): Fragment? {
        var tfragment: Fragment? = null
        adapter?.let { f ->
            val fragment = f.pages!![index]
            if (fragment != null && fragment.isAdded) {
                val fragmentManager = fragment.childFragmentManager
                val fragmentArray: List<Fragment?> = fragmentManager.fragments

                val size: Int = fragmentArray.size
                Log.i("Base Library", "Inside fragment  " + size)
                if (size > 0) {
                    var frag: Fragment? = null
                    val count: Int = fragmentArray.size
                    // Topmost non-null child fragment
                    for (i in count downTo 1) {
                        frag = fragmentArray[i - 1]
                        if (frag != null) {
                            Log.i("Base Library", "Inside fragment - top " + frag)
                            tfragment = frag
                            break
                        }
                    }
                }
            }
        }
        return tfragment
    }

    /**
     * Keeps the child at position 0 and hands each higher non-null child to adapter.removeFragment
     * with the page index. For 3 children it removes positions 2 and then 1. Exceptions are caught
     * and printed.
     */
    fun removeExtraFragments(index: Int) {
        adapter?.let { f ->
            val fragment = f.pages!![index]
            if (fragment != null) {
                try {
                    if (fragment.isAdded) {
                        val fragmentManager = fragment.childFragmentManager
                        val size: Int = fragmentManager.fragments.size
                        if (size > 0) {
                            // Removes every child fragment above the first one
                            var frag: Fragment? = null
                            val fragmentList = fragmentManager.fragments
                            for (i in size downTo 2) {
                                Log.i("Base Library", "Inside fragment - remove " + i)
                                frag = fragmentList[i - 1]
                                if (frag != null) {
                                    f.removeFragment(frag, index)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Has the same effect as assigning the adapter property directly.
     */
    fun setViewAdapter(adapter: FragmentAdapter) {
        this.adapter = adapter
    }
}
