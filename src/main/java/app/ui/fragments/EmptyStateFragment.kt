/*
 * Shows a placeholder screen with a timeout or no-internet image. onViewCreated first applies
 * dark-mode image and background, then swaps in the no-internet image when the network is down. A
 * "fromSplash" argument hides both title bars and makes the image a tap target; otherwise the
 * title bar shows a menu button wired to this fragment. Pressing back finishes the whole activity.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.data.repository.SplashRepository
import app.menu.MenuClickListener
import app.network.ApiClient
import app.network.ApiService
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.viewmodel.AppearanceViewModel
import config.AppConfig
import util.AppLog
import app.databinding.EmptyStateBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.MainActivity
import app.graphics.ColorUtils
import com.obvomex.baselibrary.titlebar.TitleBarListener
import theme.AmsGlobals
import theme.ThemeColors

class EmptyStateFragment : BaseFragment<AppearanceViewModel, EmptyStateBinding, BaseRepository>() ,TitleBarListener{
    override fun getViewModelClass(): Class<AppearanceViewModel> {
        return AppearanceViewModel::class.java
    }

    /**
     * Returns a SplashRepository as BaseRepository to satisfy the base class type parameter.
     */
    override fun createRepository(): BaseRepository {
        val apiService = ApiClient.createService()
        return SplashRepository(apiService, null, null)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EmptyStateBinding {
        return EmptyStateBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = getArguments()
        if(AppConfig.getThemeMode() == AmsGlobals.ThemeMode.DARK) {
            binding.imgTimeout.setImageResource(ThemeColors.timeoutImageDark())
            binding.layout.setBackgroundColor(ColorUtils.toArgb(ThemeColors.backgroundColor()))
        }
        // Runs after the dark-mode block, so when offline the no-internet image replaces whichever
        // timeout image was set.
        if (!AppLog.isNetworkAvailable(requireContext()))
        {
            binding.imgTimeout.setImageResource(ThemeColors.noInternetImage())
        }
        // Only the presence of the key is checked; its value is ignored.
        if (arguments != null && arguments.containsKey("fromSplash")) {
            (activity as MainActivity).titleBarBackground.visibility=View.GONE
            binding.titleBarNointernet.setTitleVisibility(View.GONE)
            // A tap asks the host activity, which must implement MenuClickListener or the cast
            // throws, to select menu index 2.
            binding.imgTimeout.setOnClickListener {
                (activity as MenuClickListener).onMenuItemSelected(2)
            }
        } else {
            // Without fromSplash the title bar shows a menu button and reports its clicks to this
            // fragment.
            binding.titleBarNointernet.setLeftButton(AMSTitleBar.LeftButton.MENU)
            binding.titleBarNointernet.setTitleBarListener(this)
        }
    }

    override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {
        showTitleBarFragment(buttonType, this)
    }
    /**
     * Right-button and search events are accepted but ignored.
     */
    override fun onTitleBarRightClick(action: AMSTitleBar.RightButton) {

    }
    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onSearchClosed() {

    }

    fun onRefreshRequested() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it applies only while the fragment
        // is active and it finishes the activity instead of popping the back stack.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    requireActivity().finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
