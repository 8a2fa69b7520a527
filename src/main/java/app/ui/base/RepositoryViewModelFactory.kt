/*
 * Builds the view model BaseFragment asks for by testing the requested class against each known
 * view model in turn and casting the one shared BaseRepository to the concrete repository that
 * constructor takes. The first matching branch wins, and an unlisted class throws
 * IllegalArgumentException.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.repository.LoginRepository
import app.data.repository.PageRepository
import app.data.repository.ProfileRepository
import app.data.repository.SplashRepository
import app.data.repository.TokenRepository
import app.viewmodel.AccountViewModel
import app.viewmodel.AppearanceViewModel
import app.viewmodel.LoginViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.ProfileViewModelFactory
import app.viewmodel.SessionViewModel

class RepositoryViewModelFactory(private val repository: BaseRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom is true when the requested class is the listed class or one of its
        // supertypes, so requesting ViewModel itself matches the first branch.
        return when {
            // Each cast is a precondition: passing a LoginRepository while asking for
            // AppearanceViewModel throws ClassCastException here.
            modelClass.isAssignableFrom(AppearanceViewModel::class.java) -> AppearanceViewModel(repository as SplashRepository) as T

            modelClass.isAssignableFrom(LoginViewModel::class.java) -> LoginViewModel(repository as LoginRepository) as T

            modelClass.isAssignableFrom(SessionViewModel::class.java) -> SessionViewModel(repository as PageRepository) as T

            //Reviews
            modelClass.isAssignableFrom(ProfileViewModelFactory::class.java) -> ProfileViewModelFactory(
                repository as ProfileRepository
            ) as T

            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> ProfileViewModel(
                repository as ProfileRepository
            ) as T

            modelClass.isAssignableFrom(AccountViewModel::class.java) -> AccountViewModel(
                repository as TokenRepository
            ) as T

            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }

}
