/*
 * Creates a LogoutViewModel around the given UserApi when that class is requested, and throws
 * IllegalArgumentException for any other view model class.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.UserApi
import app.viewmodel.LogoutViewModel

class SingleRepositoryViewModelFactory(private val repository: UserApi) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(LogoutViewModel::class.java))
            LogoutViewModel(repository) as T
        else
            throw IllegalArgumentException("Unknown ViewModel class")
    }
}
