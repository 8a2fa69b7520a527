package com.obvomex.custom

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ui.fragments.SplashFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun mainActivityShowsSplashInContainer() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("AmsClientID", ApiStandIn.CLIENT_ID)
            .putExtra("AmsClientSecret", ApiStandIn.CLIENT_SECRET)
            .putExtra("AMSEnvironment", "test")
        // Created and started only: the master-token answer is not handled yet.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().start().get()

        assertNotNull(activity.findViewById(R.id.root_main_activity))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("container holds $fragment", fragment is SplashFragment)
    }
}
