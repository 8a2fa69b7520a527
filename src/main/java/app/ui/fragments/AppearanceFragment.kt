/*
 * Builds the appearance settings screen: it reads the saved theme name from shared preferences,
 * maps it to a ThemeMode and hands the view a config, two parallel lists of modes and labels, and
 * two callbacks. When the user picks a theme, its name is written back under the same key, app
 * initialization runs again, and HomeActivity starts on a cleared task. Title bar taps are passed
 * to the base class's showTitleBarFragment.
 */
package app.ui.fragments

import android.content.Context
import android.content.Intent
import application.AppInitializer
import com.obvomex.custom.ui.activities.HomeActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appearance.AppearanceConfig
import app.data.repository.SplashRepository
import app.network.ApiClient
import theme.AmsGlobals.ThemeMode
import app.ui.base.BaseFragment
import app.viewmodel.AppearanceViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.databinding.AppearanceBinding

class AppearanceFragment : BaseFragment<AppearanceViewModel, AppearanceBinding, SplashRepository>() {

    override fun getViewModelClass(): Class<AppearanceViewModel> =
        AppearanceViewModel::class.java

    override fun createRepository(): SplashRepository {
        val apiService = ApiClient.createService()
        return SplashRepository(apiService, null, null)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AppearanceBinding {
        return AppearanceBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val amsAppearanceView = binding.amsAppearanceView

        val appearanceConfig: AppearanceConfig = AppearanceConfig()
        appearanceConfig.leftButton = AMSTitleBar.TitleBarButtonType.BACK
        appearanceConfig.heading = "Appearance"

        val sharedPreferences =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key yields "0". The toString() call turns the nullable result into a non-null
        // String, so a stored null becomes "null" and falls to the else branch below.
        val currentTheme =
            sharedPreferences.getString("appTheme", "0")
                .toString()

        // These names must match what onThemeSelected writes. For example, a stored "Dark" gives
        // DARK, while "0" (nothing saved yet) or any unknown text gives LIGHT.
        appearanceConfig.theme = when (currentTheme) {
            "0", "Light" -> ThemeMode.LIGHT
            "Default" -> ThemeMode.DEFAULT
            "Dark" -> ThemeMode.DARK
            else -> ThemeMode.LIGHT // Ensure a valid theme is always set
        }

        // The two lists are read by index, so label i names mode i. DEFAULT is shown as "Use
        // device theme", and both lists must keep the same order.
        val themeModes = listOf(ThemeMode.LIGHT, ThemeMode.DEFAULT, ThemeMode.DARK)
        val themeLabels = listOf("Light", "Use device theme", "Dark")

        // Sets up the title bar and the theme list of the appearance screen
        amsAppearanceView.initializeView(
            appearanceConfig,
            themeModes,
            themeLabels,
            ::onTitleBarButtonClick,
            ::onThemeSelected
        )
    }

    private fun onTitleBarButtonClick(buttonType: AMSTitleBar.TitleBarButtonType?) {
        // A null button type returns here without doing anything.
        showTitleBarFragment(buttonType ?: return, this)
    }

    private fun onThemeSelected(selected: ThemeMode) {
        // The else branch covers LIGHT and any other ThemeMode, storing "Light".
        val themeName = when (selected) {
            ThemeMode.DARK -> "Dark"
            ThemeMode.DEFAULT -> "Default"
            else -> "Light"
        }
        // The new theme is saved, read as the app's start reads it, and home starts again in it.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .putString("appTheme", themeName)
            .apply()
        // apply() has already updated the in-memory preferences, so code running after this point
        // that reads the same preferences file sees the new name, even if the disk write is still
        // pending.
        AppInitializer.init(requireActivity().application)
        // The flags clear the existing task, so the current activities, this fragment included,
        // are dropped and HomeActivity becomes the root.
        startActivity(Intent(requireContext(), HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
