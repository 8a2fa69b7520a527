/*
 * Shows the side menu as a full screen, using HomeActivity's menu entries, contacts and listener.
 * Everything depends on the host: if the activity is not a HomeActivity, setupViews returns before
 * filling anything.
 */
package app.ui.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.viewmodel.AppearanceViewModel
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.custom.R
import com.obvomex.custom.ui.activities.HomeActivity

/**
 * The side menu as a screen (the classic AMSSideMenuView), for a bottom-bar entry ("fromBottom") or
 * the settings ("fromStart"); its entries open through HomeActivity.
 */
class MenuFragment : BaseFragment<AppearanceViewModel, ViewBinding, BaseRepository>() {
    lateinit var menuView: AMSSideMenuView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // The layout's root is the AMSSideMenuView itself, so this cast throws if that root
        // becomes another type.
        menuView = inflater.inflate(R.layout.fragment_menu, container, false) as AMSSideMenuView
        return ViewBinding { menuView }
    }

    override fun createRepository(): BaseRepository = SplashRepository(loader.createService(), null, null)

    override fun getViewModelClass(): Class<AppearanceViewModel> = AppearanceViewModel::class.java

    override fun setupViews() {
        val home = requireActivity() as? HomeActivity ?: return
        menuView.setAMSSideMenuListener(home)
        menuView.setTitleName(getString(R.string.app_name))
        menuView.setMenuItems(ArrayList(home.sideMenuEntries()))
        // The close button is hidden only when the screen is opened from the bottom bar.
        if (arguments?.getBoolean("fromBottom") == true) menuView.hideCloseButton()
        // The email and call entries appear only when HomeActivity has that contact. The share
        // entry is always added.
        home.contactEmail()?.let { menuView.showEmailItem(it, "", true) }
        home.contactPhone()?.let { menuView.showCallItem(it, "", true) }
        menuView.showShareItem(getString(R.string.share_app), "", true)
    }
}
