/*
 * Shows a short transitional screen picked from the launch intent's extras, then hands off to
 * HomeActivity. When "langLocal" is present it downloads the ML Kit translation model for that
 * code and shows a timed progress ring, or a failure screen if the download fails. When
 * "languageTitle" is absent it shows a spinner and posts a 500 ms jump home. All three Composable
 * screens are swapped into the one ComposeView, cvMain, by successive setContent calls, so the
 * last call wins. openHomeActivity is the single exit, shared by the timer, the close buttons and
 * the download callbacks.
 */
package com.obvomex.custom.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import util.TranslationHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowCompat
import com.obvomex.custom.R
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import config.AppConfig
import kotlinx.coroutines.delay
import theme.AMSFonts
import theme.AmsGlobals as AppGlobals
import theme.ThemeColors

class EmptyActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any setContent call; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cvMain: ComposeView
    var langLocale = ""
    var languageName = ""
    var languageTitle = ""
    var isReady = false
    /**
     * Shared by the caption Text on both download screens, so changing it restyles both.
     */
    val textStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AMSFonts.fontFamily
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        // This cast runs outside the try block, so a layout whose cv_animation is not a
        // ComposeView makes onCreate throw instead of being caught below.
        cvMain = findViewById<View>(R.id.cv_animation) as ComposeView
        // An exception while reading extras or starting the download is only printed, and the
        // screen stays at whatever setContent last set, or at the bare layout if none ran.
        try {
            var languageCode = ""
            if (intent.extras != null && intent.extras!!.containsKey("langLocal")) {
                // The progress screen is set before the download is requested, so it is in place
                // even if the download finishes quickly.
                cvMain.setContent {
                    showDownloadProgress()
                }

                // A "langLocal" key whose value is null becomes an empty string, and that empty
                // code is passed to the model builder as is.
                languageCode = if (intent.getStringExtra("langLocal") != null) {
                    intent.getStringExtra("langLocal")!!
                } else {
                    ""
                }
                langLocale = languageCode

                // Opens the home screen once the model is available, otherwise shows the failure screen
                val onSuccess = { isDownloaded: Boolean ->
                    if (isDownloaded) {
                        openHomeActivity(this)
                    } else {
                        cvMain.setContent {
                            showDownloadFailure()
                        }
                    }
                }
                val remoteModel = TranslateRemoteModel
                    .Builder(languageCode)
                    .build()
                // DownloadConditions built with no options adds no Wi-Fi or charging requirement.
                // Task listeners added without an executor run on the main thread, so onSuccess
                // may call setContent and startActivity directly.
                RemoteModelManager.getInstance()
                    .download(remoteModel, DownloadConditions.Builder().build())
                    .addOnSuccessListener {
                        // Success opens home at once, whether or not the progress animation has
                        // reached 100.
                        onSuccess(true)
                    }
                    .addOnFailureListener {
                        onSuccess(false)
                    }
            }
            // Read whether or not "langLocal" was present; the value is only stored in
            // languageName.
            if (intent.extras != null &&
                intent.extras!!.containsKey("languageName")
            ) {
                languageName = if (intent.getStringExtra("languageName") != null) {
                    intent.getStringExtra("languageName")!!
                } else {
                    ""
                }
            }
            // Only "languageTitle" decides between storing values and the timed jump home. When
            // both "langLocal" and "languageTitle" are absent, the loading screen and the 500 ms
            // handler replace the progress screen set above. When the download then finishes,
            // openHomeActivity finds the activity finishing and opens nothing more.
            if (intent.extras != null &&
                intent.extras!!.containsKey("languageTitle")
            ) {
                languageTitle = if (intent.getStringExtra("languageTitle") != null) {
                    intent.getStringExtra("languageTitle")!!
                } else {
                    ""
                }
            } else {
                // Replaces any progress screen set above, because this setContent runs later in
                // onCreate.
                cvMain.setContent {
                    showLoading()
                }

                // The posted runnable holds this activity until it runs; if the activity is
                // finishing by then, it opens nothing.
                Handler(Looper.getMainLooper()).postDelayed({
                    openHomeActivity(this)
                }, 500L)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reapplied on every resume, so the edge-to-edge setup also covers a theme change made while
     * the activity was paused.
     */
    override fun onResume() {
        super.onResume()
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (AppConfig.getThemeMode() == AppGlobals.ThemeMode.DARK) {
            // Plain assignment drops any earlier flags, LIGHT_STATUS_BAR included, so dark mode
            // keeps light status bar icons.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // Light mode ORs onto the current flags, adding LIGHT_STATUS_BAR for dark icons over
            // the light background.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    @Composable
    fun showDownloadProgress() {
        // Held in remember so the stepped value survives recomposition; it resets only when this
        // screen leaves and re-enters composition.
        val progressValue = remember {
            mutableStateOf(0f)
        }
        // Each step is chased over a 100 ms linear tween, but steps arrive every 50 ms, so the
        // animation is retargeted before it lands; it reaches 100 about 100 ms after the last
        // step.
        val animatedValue by animateFloatAsState(
            targetValue = progressValue.value,
            animationSpec = tween(
                durationMillis = 100,
                easing = LinearEasing
            )
        )

        // LaunchedEffect(Unit) runs once per entry into composition. Ten fixed steps from 10 to
        // 100 with nine 50 ms pauses take 450 ms; they do not follow the download's real progress.
        LaunchedEffect(Unit) {
                    progressValue.value = 10f
                    delay(50)
                    progressValue.value = 20f
                    delay(50)
                    progressValue.value = 30f
                    delay(50)
                    progressValue.value = 40f
                    delay(50)
                    progressValue.value = 50f
                    delay(50)
                    progressValue.value = 60f
                    delay(50)
                    progressValue.value = 70f
                    delay(50)
                    progressValue.value = 80f
                    delay(50)
                    progressValue.value = 90f
                    delay(50)
                    progressValue.value = 100f

        }

        // Each val is assigned exactly once in each branch, as Kotlin requires before the vals are
        // read below.
        val exitButtonColor: Int
        val verticalBgColor: Int
        val bottomLayerBgColor: Int
        val gradientStartColor: Int
        val powerByTextColor: Int
        val horizontalBgColor: Int
        val gradientEndColor: Int
        if (AppConfig.getThemeMode() == AppGlobals.ThemeMode.DARK) {
            exitButtonColor = "#808080".toColorInt()
            verticalBgColor = "#1E1E1E".toColorInt()
            // toColorInt reads eight-digit strings as #AARRGGBB, so the first pair is alpha and
            // this layer is translucent.
            bottomLayerBgColor = "#1AFFFFFF".toColorInt()
            gradientStartColor = "#808080".toColorInt()
            powerByTextColor = "#808080".toColorInt()
            horizontalBgColor = "#000000".toColorInt()
            gradientEndColor = "#CFCFCF".toColorInt()
        } else {
            verticalBgColor = "#FFFFFF".toColorInt()
            gradientStartColor = "#DEDEDE".toColorInt()
            horizontalBgColor = "#F9F9F9".toColorInt()
            gradientEndColor = "#6F6F6F".toColorInt()
            exitButtonColor = "#A1A1A1".toColorInt()
            bottomLayerBgColor = "#1A1A1A1A".toColorInt()
            powerByTextColor = "#B0B0B0".toColorInt()
        }

        // The 40 dp vertical padding insets the top-right close button and the bottom caption from
        // the screen edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(verticalBgColor))
                .padding(horizontal = 0.dp, vertical = 40.dp)
        ) {

            // The close button skips the wait and goes home at once, even while the download
            // continues; its later success then opens nothing more.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 14.dp, end = 24.dp, bottom = 0.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Color(bottomLayerBgColor))
                    .align(Alignment.TopEnd)
                    .clickable {
                           // The qualified this is needed because inside Box content the plain
                           // this is the BoxScope receiver.
                           openHomeActivity(this@EmptyActivity)
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_cross),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color(exitButtonColor))
                )
            }

            // The ring and the icon share this 160 dp circle, both centered, so the icon sits
            // inside the 80 dp ring.
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(Color(horizontalBgColor))
                    .align(Alignment.Center)
            ) {
                CircularProgressIndicator(
                    progress = { animatedValue / 100 },
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center),
                    color = Color(gradientEndColor),
                    trackColor = Color(gradientStartColor)
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_language_download),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color(gradientEndColor))
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 23.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_ml_kit),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally)
                )

                // remember keeps the translated caption across recompositions instead of falling
                // back to the English text.
                val poweredByText = remember {
                    mutableStateOf("Powered by Google Machine Learning")
                }
                // Replaces the caption once its localized text arrives
                TranslationHelper.translate("Powered by Google Machine Learning") { poweredByText.value = it }
                // The translate call above sits in the composable body, so it is issued again
                // whenever the enclosing scope recomposes.
                Text(
                    text = poweredByText.value,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    color = Color(powerByTextColor),
                    style = textStyle
                )
            }
        }
    }

    /**
     * Shown when "languageTitle" is absent, only for the 500 ms before home opens.
     */
    @Composable
    fun showLoading() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ThemeColors.backgroundColor()),
            contentAlignment = Alignment.Center
        ) {
            // With no progress argument the indicator is indeterminate; only its color follows the
            // theme.
            CircularProgressIndicator(
                color = if (AppConfig.getThemeMode() == AppGlobals.ThemeMode.DARK) {
                    Color.Gray
                } else {
                    Color.Black
                }
            )
        }
    }

    /**
     * Same frame as the progress screen, but with no ring or timer. The close button is the only
     * way out of this screen in the code shown.
     */
    @Composable
    fun showDownloadFailure() {


        val exitButtonColor: Int
        val verticalBgColor: Int
        val bottomLayerBgColor: Int
        val powerByTextColor: Int
        if (AppConfig.getThemeMode() == AppGlobals.ThemeMode.DARK) {
            exitButtonColor = "#808080".toColorInt()
            verticalBgColor = "#1E1E1E".toColorInt()
            bottomLayerBgColor = "#1AFFFFFF".toColorInt()
            powerByTextColor = "#808080".toColorInt()
        } else {
            verticalBgColor = "#FFFFFF".toColorInt()
            exitButtonColor = "#A1A1A1".toColorInt()
            bottomLayerBgColor = "#1A1A1A1A".toColorInt()
            powerByTextColor = "#B0B0B0".toColorInt()
        }


        // Unlike the progress screen, this root has no vertical padding, so the close button and
        // caption sit nearer the edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(verticalBgColor))
        ) {

            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 14.dp, end = 24.dp, bottom = 0.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Color(bottomLayerBgColor))
                    .align(Alignment.TopEnd)
                    .clickable {
                        openHomeActivity(this@EmptyActivity)
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_cross),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(Color(exitButtonColor))
                )
            }

            // This circle's background is one fixed color, not chosen by theme as the other colors
            // are.
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(Color("#FFF6F7".toColorInt()))
                    .align(Alignment.Center)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_language_download_fail),
                    contentDescription = "",
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center)
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 23.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_ml_kit),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally)
                )

                // Kept in remember for the same reason as on the progress screen, so a delivered
                // translation is not lost on recomposition.
                val poweredByText = remember {
                    mutableStateOf("Powered by Google Machine Learning")
                }
                // Replaces the caption once its localized text arrives
                TranslationHelper.translate("Powered by Google Machine Learning") { poweredByText.value = it }
                Text(
                    text = poweredByText.value,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    color = Color(powerByTextColor),
                    style = textStyle
                )

            }
        }
    }

    /**
     * Takes the activity as a parameter, though every caller passes this activity itself.
     */
    fun openHomeActivity(activity: EmptyActivity) {
        // Only the first of the timer, the close button and the download opens home.
        if (activity.isFinishing) return
        // startActivity runs before finish; finish then sets isFinishing, which makes later calls
        // from the timer, a close button or a download callback return early. Finishing also
        // removes this screen from the back stack, so Back from home does not return here.
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
    }
}
