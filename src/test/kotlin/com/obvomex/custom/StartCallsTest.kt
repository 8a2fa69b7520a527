package com.obvomex.custom

import app.data.repository.SplashRepository
import app.data.repository.getInitApi
import app.data.repository.getTokens
import app.network.ApiClient
import app.network.ApiResult
import app.util.AppConstants
import kotlinx.coroutines.runBlocking
import app.network.AppSession
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start's calls and the error answers every screen's calls rest on (BaseRepository.safeApiCall). */
@RunWith(RobolectricTestRunner::class)
class StartCallsTest {
    private lateinit var repository: SplashRepository

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        repository = SplashRepository(ApiClient.createService(), null, null)
    }

    @Test
    fun theMasterTokenNeedsTheAppsSecret() = runBlocking {
        AppConstants.clientId = ApiStandIn.CLIENT_ID
        AppConstants.clientSecret = "not-the-secret"
        val refused = repository.getTokens() as ApiResult.Error
        assertEquals(401, refused.code)
        assertEquals("Invalid client credentials.", refused.errorBody?.message)

        AppConstants.clientSecret = ApiStandIn.CLIENT_SECRET
        val token = (repository.getTokens() as ApiResult.Success).data.authSession.token
        assertTrue(token.isNotEmpty())

        // The init request needs this master token to be set first.
        AppConstants.masterToken = token
        val init = (repository.getInitApi("en") as ApiResult.Success).data
        // The init answer and its settings must carry the same id.
        assertEquals(init._id, init.settings._id)
    }

    @Test
    fun withNothingStoredThereIsNoLoginAndNoDemoToken() {
        assertNull(AppSession.getLoginData(ApplicationProvider.getApplicationContext()))
        assertFalse(SplashRepository.defaultHeaders().containsKey("X-App-Demo-Token"))
    }
}
