/*
 * Signs an account in with email and password, then swaps the login form for the apps list, whose
 * pages come from the view model's logoutResult flow into the list adapter. The login keeps the
 * token in AppConstants and on the view model, together with a new SessionInfo whose search text
 * the listing reads, and only then starts the listing through onAttached. A logout response clears
 * the token and brings the form back. Picking an app hands its client id and secret to
 * MainActivity and closes this screen.
 */
package com.obvomex.custom.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.network.ApiClient
import app.ui.base.SingleRepositoryViewModelFactory
import app.util.AppConstants
import app.viewmodel.LogoutViewModel
import com.google.gson.Gson
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.custom.MainActivity
import com.obvomex.custom.R
import com.obvomex.custom.network.response.ErrorBody
import com.obvomex.custom.network.response.UserApp
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import myapps.AmsMyAppListener
import session.SessionInfo

/**
 * With no app's credentials stored, the account signs in (UserApi) and its apps are listed
 * (AMSMyAppsView through AdminViewModel): search, list or grid, logout. The app picked starts the
 * app on its credentials.
 */
class AuthActivity : AppCompatActivity(), AmsMyAppListener {
    private lateinit var appsView: AMSMyAppsView
    private lateinit var loginForm: View
    private val userApi = ApiClient.createUserService()
    private val viewModel by lazy { ViewModelProvider(this, SingleRepositoryViewModelFactory(userApi))[LogoutViewModel::class.java] }
    /**
     * The running collection of the list's pages: it is cancelled before a new one starts and on
     * logout, so one collector at most feeds the adapter.
     */
    private var listing: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        loginForm = findViewById(R.id.login_form)
        appsView = findViewById(R.id.my_apps_view)
        appsView.setListener(this)
        val email = findViewById<EditText>(R.id.edt_email)
        val password = findViewById<EditText>(R.id.edt_password)
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // The email is trimmed and the password sent as typed. The call runs on the lifecycle
            // scope, so it is dropped if the activity is destroyed.
            lifecycleScope.launch { logIn(email.text.toString().trim(), password.text.toString()) }
        }
        // Any logout response, whatever it holds, returns to the login form.
        viewModel.logoutResponseLiveData.observe(this) { showLogin() }
    }

    private suspend fun logIn(email: String, password: String) {
        val response = try {
            userApi.login(mapOf("Content-Type" to "application/json"), mapOf("email_address" to email, "password" to password))
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.network_offline), Toast.LENGTH_SHORT).show()
            return
        }
        val login = response.body()
        if (!response.isSuccessful || login == null) {
            // A failed response's error body is read as ErrorBody. A missing or unparsable body
            // falls back to the generic message.
            val error = runCatching { Gson().fromJson(response.errorBody()?.charStream(), ErrorBody::class.java) }.getOrNull()
            Toast.makeText(this, error?.message ?: getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show()
            return
        }
        AppConstants.tokenType = login.token_type.orEmpty()
        AppConstants.accessToken = login.access_token.orEmpty()
        // The token type, a space, then the token: for example, token_type "Bearer" and
        // access_token "abc" give "Bearer abc".
        viewModel.userToken = "${AppConstants.tokenType} ${AppConstants.accessToken}"
        // A new session replaces any earlier one, along with its search text.
        viewModel.session = SessionInfo()
        loginForm.visibility = View.GONE
        appsView.visibility = View.VISIBLE
        // The listing starts only now, once the token and the session are in place.
        onAttached()
    }

    private fun showLogin() {
        listing?.cancel()
        AppConstants.tokenType = ""
        AppConstants.accessToken = ""
        appsView.visibility = View.GONE
        loginForm.visibility = View.VISIBLE
    }

    /** The list (again) from its first page. */
    override fun onAttached() {
        listing?.cancel()
        listing = lifecycleScope.launch { viewModel.logoutResult.collectLatest { appsView.mainListAdapter.submitData(it) } }
    }

    override fun onSearch(text: String) {
        val session = viewModel.session ?: return
        // The same text again does nothing. Otherwise the adapter reloads with the new search
        // stored in the session.
        if (session.search == text) return
        session.search = text
        appsView.mainListAdapter.refresh()
    }

    override fun onAppSelected(app: UserApp) {
        startActivity(Intent(this, MainActivity::class.java)
            .putExtra("AmsClientID", app.client_id.orEmpty())
            .putExtra("AmsClientSecret", app.client_secret.orEmpty())
            .putExtra("AMSEnvironment", AppConstants.environment))
        finish()
    }

    override fun onLoadFailed() = Toast.makeText(this, getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show()

    override fun onLogout() = viewModel.logoutService()
}
