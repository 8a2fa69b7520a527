/*
 * Holds nine Boolean LiveData flags that start with no value. Screens set and observe them, and
 * this class never writes to them.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingStateViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()
    val isLoggedIn = MutableLiveData<Boolean>()
    val isLoggedOut = MutableLiveData<Boolean>()
    val isDirectHomeLaunch = MutableLiveData<Boolean>()
    val googleSignOut = MutableLiveData<Boolean>()
    val loginSuccess = MutableLiveData<Boolean>()
    val isVerified = MutableLiveData<Boolean>()
    val isRegistered = MutableLiveData<Boolean>()
}
