/*
 * Launches MainActivity without credentials and follows it to AuthActivity, then fills its
 * EditText fields and taps Login. After the right password, a test waits for the account's app
 * list and picks an app. After the wrong one, a test checks the server's message in a toast.
 */
package com.obvomex.custom

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.custom.ui.activities.AuthActivity
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** With no app's credentials, the account signs in and picks one of its apps. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private lateinit var auth: AuthActivity

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        // Without credential extras the app moves on to AuthActivity; follow builds each started
        // activity until that one is up.
        auth = ApiStandIn.follow(ApiStandIn.launch(credentials = false), AuthActivity::class.java)
    }

    /**
     * Setting the text directly skips the keyboard; tap then waits until "Login" is shown before
     * it clicks.
     */
    private fun logIn(password: String) {
        auth.findViewById<EditText>(R.id.edt_email).setText("reader@example.com")
        auth.findViewById<EditText>(R.id.edt_password).setText(password)
        ApiStandIn.tap(auth, "Login")
    }

    @Test
    fun theAccountsAppIsPickedAndTheAppStartsOnIt() {
        logIn("reader-pass-1")
        val list = auth.findViewById<RecyclerView>(R.id.recycler_my_apps)
        // Each pass lays the screen out so the list binds; the account has two apps.
        ApiStandIn.waitUntil { ApiStandIn.layOut(auth); (list.adapter?.itemCount ?: 0) == 2 }
        ApiStandIn.tap(auth, "Demo Site")
        val home = ApiStandIn.follow(auth, HomeActivity::class.java)
        // Picking "Demo Site" sets the app's client id to the one the chosen app carries.
        assertEquals("demo-client", app.util.AppConstants.clientId)
        assertEquals(home.javaClass, HomeActivity::class.java)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        logIn("not-the-password")
        // The toast comes only after the network answer, so the looper is pumped until one exists.
        ApiStandIn.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast())
    }
}
