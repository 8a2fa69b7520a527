/*
 * Runs each login repository request in viewModelScope and publishes the ApiResult it returns into
 * a LiveData for that request. Callers start a request through a method and observe the matching
 * read-only result. Values are never cleared, so an observer added later still receives the last
 * result. A second call made while the first is still running starts another coroutine, and
 * whichever finishes last leaves its value.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.LoginRepository
import app.data.repository.forgotPassword
import app.data.repository.getUserProfile
import app.data.repository.registerUser
import app.data.repository.userLogin
import app.data.repository.verifyUser
import app.network.ApiResult
import com.obvomex.custom.network.models.login.ForgotPasswordData
import com.obvomex.custom.network.models.login.LoginData
import com.obvomex.custom.network.models.login.VerifyUserData
import com.obvomex.custom.network.models.userProfile.ProfileData
import kotlinx.coroutines.launch

class LoginViewModel(private val repository: LoginRepository) : ViewModel() {

	private val _verifyUserResponse = MutableLiveData<ApiResult<VerifyUserData>>()
	val verifyUserResult: LiveData<ApiResult<VerifyUserData>> = _verifyUserResponse

	private val _loginResponse = MutableLiveData<ApiResult<LoginData>>()
	val loginResult: LiveData<ApiResult<LoginData>> = _loginResponse

	private val _registerUserResponse = MutableLiveData<ApiResult<LoginData>>()
	val registerResult: LiveData<ApiResult<LoginData>> = _registerUserResponse

	private val _profileResponse = MutableLiveData<ApiResult<ProfileData>>()
	val profileResult: LiveData<ApiResult<ProfileData>> = _profileResponse

	private val _forgotPasswordResponse = MutableLiveData<ApiResult<ForgotPasswordData>>()
	val forgotPasswordResult: LiveData<ApiResult<ForgotPasswordData>> = _forgotPasswordResponse

	/**
	 * The public methods take their tokens in differing positions, and each one reorders them to
	 * match the repository function it calls.
	 */
	fun performLogin(loginBody: HashMap<String, Any?>, masterToken: String) {
		viewModelScope.launch {
			_loginResponse.value = repository.userLogin(masterToken, loginBody)
		}
	}

	fun forgotPassword(email: String, masterToken: String) {
		viewModelScope.launch {
			_forgotPasswordResponse.value = repository.forgotPassword(masterToken, email)
		}
	}

	/**
	 * The access token goes first here, which is the reverse of the other requests, where the
	 * master token leads.
	 */
	fun getUserProfile(accessToken: String, masterToken: String) {
		viewModelScope.launch {
			_profileResponse.value = repository.getUserProfile(accessToken, masterToken)
		}
	}

	fun registerUser(email: String, password: String, masterToken: String) {
		viewModelScope.launch {
			_registerUserResponse.value = repository.registerUser(masterToken, email, password)
		}
	}

	fun verifyUser(email: String, masterToken: String) {
		viewModelScope.launch {
			_verifyUserResponse.value = repository.verifyUser(masterToken, email)
		}
	}

	/** The results under the names the login screen observes them by. */
	val isError get() = verifyUserResult
	/**
	 * isLoggedIn returns the login result, isVerified returns the register result and isRegistered
	 * returns the profile result. Each getter hands back the same LiveData object every time it is
	 * read.
	 */
	val isLoggedIn get() = loginResult
	val isVerified get() = registerResult
	val isRegistered get() = profileResult

	/**
	 * This is the same request as registerUser, but it takes the master token as its first
	 * parameter.
	 */
	fun performRegister(masterToken: String, email: String, password: String) = registerUser(email, password, masterToken)

	/**
	 * Takes masterToken first and swaps the two tokens into getUserProfile's accessToken-first
	 * order.
	 */
	fun profilee(masterToken: String, accessToken: String) = getUserProfile(accessToken, masterToken)

	fun makeForgotPassword(email: String, masterToken: String) = forgotPassword(email, masterToken)
}
