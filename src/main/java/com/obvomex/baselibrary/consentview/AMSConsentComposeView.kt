/*
 * Shows a full-screen consent prompt inside a ComposeView inflated from a layout: a translated
 * title and description, a primary button and a secondary button. bindConsent stores the
 * ConsentData and sets the composition. The colors come from ConsentData fields wrapped in
 * ColorItems and resolved through ThemeColors against the current theme mode. The listener is read
 * at tap time, so setConsentListener may be called before or after bindConsent. Title and
 * description are read from the consentData field, while the button labels come from the
 * parameter; bindConsent sets both to the same object.
 */
package com.obvomex.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import util.TranslationHelper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.obvomex.custom.R
import consent.ConsentData
import consent.ConsentListener
import androidx.compose.ui.text.font.FontWeight
import models.ColorItem
import app.pressanimation.pressClickEffect
import theme.AmsGlobals.ThemeMode
import theme.BottomBarDefaults
import theme.ThemeColors

class AMSConsentComposeView : RelativeLayout {

    /**
     * Assigned from the layout's cv_main; because it is nullable, bindConsent does nothing if that
     * lookup returns null.
     */
    var composeView: ComposeView? = null
    /**
     * Written by bindConsent before setContent, so the title and description reads in
     * ConsentContent see the same data.
     */
    var consentData: ConsentData? = null
    /**
     * Looked up on every tap; while it is null, both buttons do nothing.
     */
    var listener: ConsentListener? = null

    /**
     * All three styles share BottomBarDefaults.fontFamily. titleStyle is used for the title,
     * bodyStyle for the description and the secondary label, and linkStyle for the primary label.
     */
    val titleStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = BottomBarDefaults.fontFamily
    )

    val bodyStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = BottomBarDefaults.fontFamily
    )

    val linkStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = BottomBarDefaults.fontFamily
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_common_layout, this, true)

        composeView = findViewById<ComposeView>(R.id.cv_main)
    }

    /**
     * Copies color and opacity pairs from data into five ColorItems, resolves them to Compose
     * colors, then lays out a centered column over a themed background.
     */
    @Composable
    fun ConsentContent(data: ConsentData) {
        val gradientOverlayColor = ColorItem()
        val backgroundColor = ColorItem()
        val titleColor = ColorItem()
        val bodyTextColor = ColorItem()
        val privacyColor = ColorItem()

        // Vertical placement of the consent content inside the screen
        val hGradient = when (data.position) {
            "center" -> Alignment.Center
            "up" -> Alignment.TopCenter
            "down" -> Alignment.BottomCenter
            "bottom" -> Alignment.BottomCenter
            else -> {
                // A null or unrecognized position falls back to center; "down" and "bottom" both
                // give BottomCenter.
                Alignment.Center
            }
        }

        // gradientOverlayColor holds the button text color and colors the primary label, while
        // backgroundColor holds the button fill and feeds both the primary fill and the secondary
        // tint.
        gradientOverlayColor.color = data.buttonTextColor
        gradientOverlayColor.opacity = data.buttonTextOpacity
        backgroundColor.color = data.buttonColor
        backgroundColor.opacity = data.buttonOpacity
        titleColor.color = data.titleColor
        titleColor.opacity = data.titleOpacity
        bodyTextColor.color = data.textColor
        bodyTextColor.opacity = data.textOpacity
        // The secondary label reuses the body text color but is forced to full opacity.
        privacyColor.color = data.textColor
        privacyColor.opacity = 1f

        val gradientOverlay = ThemeColors.resolveColor(
            ThemeColors.darkBackground,
            ThemeColors.lightBackground,
            gradientOverlayColor
        )
        // Button fill and title use the same pair of theme fallbacks, lightBackground and primary.
        val btnColor =
            ThemeColors.resolveColor(ThemeColors.lightBackground, ThemeColors.primary, backgroundColor)
        val titleTextColor =
            ThemeColors.resolveColor(ThemeColors.lightBackground, ThemeColors.primary, titleColor)
        val bodyTextColorValue =
            ThemeColors.resolveColor(ThemeColors.darkThemeText, ThemeColors.lightThemeText, bodyTextColor)

        // The page background ignores data and depends only on the theme mode.
        val bgColor =
            if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.lightBackground

        val linkColor =
            ThemeColors.resolveColor(ThemeColors.darkThemeText, ThemeColors.lightThemeText, privacyColor)
        val secondaryBtnColor =
            ThemeColors.resolveColor(ThemeColors.darkThemeText, ThemeColors.lightThemeText, backgroundColor)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor)
        ) {
            // In light mode the logo is drawn over the background, filling the screen and cropped;
            // in dark mode only bgColor shows behind the column.
            if (ThemeColors.themeMode == ThemeMode.LIGHT) {
                Image(
                    painter = rememberAsyncImagePainter(data.logo),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
            }

            // The column is placed by hGradient and keeps 70dp clear above and below it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(hGradient)
                    .padding(horizontal = 0.dp, vertical = 70.dp)
            ) {
                // The state starts with the untranslated title; if consentData or its title is
                // null, toString() yields the text "null".
                val titleText = remember { mutableStateOf(consentData?.title.toString()) }
                // The callback replaces the shown text with the resolved one
                TranslationHelper.translate(consentData?.title.toString()) { titleText.value = it }
                Text(
                    text = titleText.value,
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 0.dp)
                        .fillMaxWidth(),
                    color = titleTextColor,
                    textAlign = TextAlign.Center,
                    style = titleStyle
                )

                val descriptionText = remember { mutableStateOf(consentData?.description.toString()) }
                // translate runs again on every recomposition, while remember keeps the state and
                // its latest value.
                TranslationHelper.translate(consentData?.description.toString()) { descriptionText.value = it }
                Text(
                    text = descriptionText.value,
                    modifier = Modifier
                        .padding(start = 24.dp, top = 10.dp, end = 24.dp, bottom = 20.dp)
                        .fillMaxWidth(),
                    color = bodyTextColorValue,
                    textAlign = TextAlign.Center,
                    style = bodyStyle
                )

                // Because padding comes before the click, background and rounded-shape modifiers,
                // the 20dp/24dp margins are neither tappable nor filled.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            top = 20.dp,
                            end = 24.dp,
                            bottom = 0.dp
                        )
                        .pressClickEffect()
                        .clickable {
                            // A primary tap is reported as consent.
                            listener?.consentBtnTapped()
                        }
                        .background(btnColor, RoundedCornerShape(6.dp))
                ) {
                    // The label starts as the raw data text and is replaced when the translation
                    // callback fires.
                    val primaryText = remember { mutableStateOf(data.primaryButtonText) }
                    TranslationHelper.translate(data.primaryButtonText) { primaryText.value = it }
                    Text(
                        text = primaryText.value,
                        modifier = Modifier
                            .padding(start = 0.dp, top = 13.dp, end = 0.dp, bottom = 13.dp)
                            .align(Alignment.Center),
                        color = gradientOverlay,
                        style = linkStyle
                    )
                }

                // The secondary button applies its background before clickable, the reverse of the
                // primary button's order.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 24.dp,
                            top = 20.dp,
                            end = 24.dp,
                            bottom = 0.dp
                        )
                        .pressClickEffect()
                        .background(secondaryBtnColor.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                        .clickable {
                            // A secondary tap is reported as cancel.
                            listener?.cancelBtnTapped()
                        }
                ) {
                    val secondaryText = remember { mutableStateOf(data.secondaryButtonText) }
                    TranslationHelper.translate(data.secondaryButtonText) { secondaryText.value = it }
                    Text(
                        text = secondaryText.value,
                        modifier = Modifier
                            .padding(start = 0.dp, top = 13.dp, end = 0.dp, bottom = 13.dp)
                            .align(Alignment.Center),
                        color = linkColor,
                        style = bodyStyle
                    )
                }
            }
        }
    }

    /**
     * Each call stores the new data and replaces the whole composition.
     */
    fun bindConsent(_data: ConsentData) {
        consentData = _data

        composeView?.setContent {
            ConsentContent(_data)
        }
    }

    fun setConsentListener(amsListener: ConsentListener) {
        listener = amsListener
    }

}
