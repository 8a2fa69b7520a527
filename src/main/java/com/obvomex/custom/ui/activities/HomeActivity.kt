package com.obvomex.custom.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.menu.MenuClickListener
import app.monitor.NetworkViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.obvomex.custom.base.BaseActivity

/** Hosts every screen after the start, one above the other in R.id.home_container. */
class HomeActivity : BaseActivity(), MenuClickListener {
    val networkViewModel = viewModels<NetworkViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            add(R.id.home_container, fragment)
            addToBackStack(null)
        }
    }

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.popBackStack()
    }

    fun showTitleBarFragment(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        if (leftButton == AMSTitleBar.LeftButton.BACK || leftButton == AMSTitleBar.LeftButton.CLOSE) removeFragment(fragment)
    }

    fun goBack() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    override fun onMenuItemSelected(position: Int) {}
}
