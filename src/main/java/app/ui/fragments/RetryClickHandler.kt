/*
 * Handles the dialog callbacks on the profile screen: onCancel shows the progress bar and starts
 * deleteAccountCoroutine in the profile view model's scope, handing it a ClearSessionAction. When
 * invoked, that action removes the stored login and profile entries and then runs onComplete.
 */
package app.ui.fragments

import android.view.View
import androidx.lifecycle.viewModelScope
import app.sheet.DialogCallbacks
import app.util.AppConstants
import app.util.PrefsHelper
import app.viewmodel.deleteAccountCoroutine
import kotlinx.coroutines.launch

class RetryClickHandler(
    private val fragment: ProfileFragment,
    private val onComplete: () -> Unit
) : DialogCallbacks {
    override fun onDismissed() {}
    /**
     * The work starts from onCancel; onDismissed does nothing.
     */
    override fun onCancel() {
        val userId = AppConstants.userId
        fragment.binding.progressBar.visibility = View.VISIBLE

        val profileViewModel = fragment.viewModel
        // Created before launching, because its constructor calls requireContext, which throws
        // once the fragment is detached.
        val clearSession = ClearSessionAction(fragment, onComplete)
        profileViewModel.viewModelScope.launch {
            deleteAccountCoroutine(profileViewModel, userId, clearSession)
        }
    }
    // ----- Inner class -----
    class ClearSessionAction(
        private val fragment: ProfileFragment,
        private val onComplete: () -> Unit
    ) : () -> Unit {
        // Taken while the fragment is attached, so the keys go even if it has left when the
        // coroutine invokes this.
        private val context = fragment.requireContext().applicationContext

        override fun invoke() {
            PrefsHelper.remove(context, "isLoggedIn")
            PrefsHelper.remove(context, "login_data")
            PrefsHelper.remove(context, "user_profile_data")

            // Runs only after all three keys are removed, so onComplete sees a cleared login
            // state.
            onComplete()
        }
    }
}
