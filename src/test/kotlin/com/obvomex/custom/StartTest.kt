package com.obvomex.custom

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
        // Created and started only: the master-token answer is not handled yet.
        val activity = Robolectric.buildActivity(MainActivity::class.java, ApiStandIn.intent()).create().start().get()

        assertNotNull(activity.findViewById(R.id.root_main_activity))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        // If the check fails, the message names whatever fragment the container holds.
        assertTrue("container holds $fragment", fragment is SplashFragment)
    }
}
