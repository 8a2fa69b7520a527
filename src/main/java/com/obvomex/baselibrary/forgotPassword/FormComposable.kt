/*
 * Draws the forgot-password form from a FormContent and passes the user's actions to a
 * FormActionListener. The listener isn't handed in: FormView finds it on the nearest
 * AMSForgotPasswordView above its own view, and reads it once per host view. So setListener must
 * be called before the form is first composed, or taps go nowhere. The button checks the typed
 * email against the platform email pattern, then either shows an error line or hands the address
 * to submitEmail.
 */
package com.obvomex.baselibrary.forgotPassword

import android.util.Patterns
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.obvomex.custom.R
import theme.AMSFonts
import theme.BrushUtils
import theme.ThemeColors

/**
 * The forgot-password form: back, title, description, the email field and the button that sends a
 * valid address to the screen (the listener of the AMSForgotPasswordView it is shown in).
 */
class FormComposable(private val formContent: FormContent) {
    @Composable
    fun FormView() {
        // The Android view hosting this composition; its chain of parents leads up to the
        // AMSForgotPasswordView.
        val host = LocalView.current
        val listener = remember(host) {
            // The search ends where a parent isn't a View, at the top of the tree. With no
            // AMSForgotPasswordView above, the listener is null and back and submit do nothing.
            generateSequence(host as View?) { it.parent as? View }.filterIsInstance<AMSForgotPasswordView>().firstOrNull()?.listener
        }
        // The typed text and the error flag survive recomposition but start over when the form
        // leaves composition.
        val email = remember { mutableStateOf("") }
        val showError = remember { mutableStateOf(false) }
        val primary = ThemeColors.colorOf(formContent.primaryTextColor)
        val secondary = ThemeColors.colorOf(formContent.secondaryTextColor)
        // "up" puts the column at the top, "bottom" or "down" at the bottom, and anything else,
        // the default "center" included, in the middle.
        val alignment = when (formContent.layout) {
            "up" -> Alignment.TopCenter
            "bottom", "down" -> Alignment.BottomCenter
            else -> Alignment.Center
        }
        Box(Modifier.fillMaxSize().background(ThemeColors.backgroundColor())) {
            // Drawn first, so it lies beneath the rest; Crop fills the screen and cuts off
            // whatever overflows.
            Image(
                rememberAsyncImagePainter(formContent.backgroundImage), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop
            )
            Image(
                painterResource(R.drawable.ic_back), null,
                Modifier.padding(16.dp).clickable { listener?.goBack() }.align(Alignment.TopStart)
            )
            Column(Modifier.fillMaxWidth().padding(20.dp).align(alignment)) {
                Text(formContent.title, color = primary, fontSize = 20.sp, fontFamily = AMSFonts.fontFamily)
                Text(
                    formContent.description, Modifier.padding(top = 8.dp, bottom = 20.dp), color = secondary,
                    fontSize = 14.sp, fontFamily = AMSFonts.fontFamily
                )
                TextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    modifier = Modifier.fillMaxWidth().border(1.dp, secondary, RoundedCornerShape(6.dp)),
                    label = { Text(formContent.emailLabel) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = primary, backgroundColor = Color.Transparent, focusedLabelColor = secondary,
                        unfocusedLabelColor = secondary, focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent
                    )
                )
                // Set only by a button tap, so the line stays up while the user edits and goes
                // away only on a tap with a valid address.
                if (showError.value) {
                    Text(stringResource(R.string._valid_email), Modifier.padding(top = 4.dp), color = Color.Red, fontSize = 12.sp)
                }
                // Without a buttonBrush, the button's colour comes from
                // ThemeColors.resolveColorModel given the primary text colour.
                Box(
                    Modifier.padding(top = 20.dp).fillMaxWidth()
                        .background(BrushUtils.toBrush(formContent.buttonBrush ?: ThemeColors.resolveColorModel(primary, primary, null)), RoundedCornerShape(6.dp))
                        .clickable {
                            // The check and the call both use the trimmed text, so outer spaces
                            // neither fail the check nor reach submitEmail. An empty field fails
                            // the pattern and shows the error.
                            showError.value = !Patterns.EMAIL_ADDRESS.matcher(email.value.trim()).matches()
                            if (!showError.value) listener?.submitEmail(email.value.trim())
                        }
                ) {
                    Text(
                        formContent.buttonText, Modifier.fillMaxWidth().padding(12.dp), color = ThemeColors.colorOf(formContent.buttonTextColor),
                        textAlign = TextAlign.Center, fontSize = 16.sp, fontFamily = AMSFonts.fontFamily
                    )
                }
            }
        }
    }
}
