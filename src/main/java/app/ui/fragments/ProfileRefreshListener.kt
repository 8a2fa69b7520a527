/*
 * Dialog callbacks for a ProfileFragment: cancelling shows its progress bar and asks the view
 * model to log out the current user.
 */
package app.ui.fragments

import android.view.View
import app.util.AppConstants
import app.util.PrefsHelper
import app.sheet.DialogCallbacks
import app.viewmodel.ProfileViewModel

class ProfileRefreshListener(private val profileFragment: ProfileFragment,private val callback: () -> Unit) : DialogCallbacks {
    override fun onCancel() {
        profileFragment.binding.progressBar.visibility = View.VISIBLE
        var user_id = AppConstants.user_id

        (profileFragment.viewModel as ProfileViewModel).logout(user_id){
            PrefsHelper.delete(profileFragment.requireContext(), "isLoggedIn")
            PrefsHelper.delete(profileFragment.requireContext(), "login_data")
            PrefsHelper.delete(profileFragment.requireContext(), "user_profile_data")
            callback()
        }
    }
    override fun onDismissed() {
    }
}
