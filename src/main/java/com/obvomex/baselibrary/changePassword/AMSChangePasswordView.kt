/*
 * Builds a password-change screen: a RelativeLayout inflates a layout holding a title bar, a
 * ComposeView and a no-internet image, then draws a three-field form in Compose. After
 * construction, initializeView must be called to set the heading and back button, send back clicks
 * to the config's callback, and hand the config to ChangePasswordScreen. The form keeps each
 * field's text, visibility toggle and error flag in remembered state. Tapping the submit box
 * checks all three fields at once and calls onSubmit only when none is in error. Error texts and
 * the button label go through TranslationHelper.translate, whose callback writes its result into
 * remembered state.
 */
package com.obvomex.baselibrary.changePassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import util.TranslationHelper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.changepassword.PasswordFormState as AMSChangePasswordValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import theme.AmsGlobals
import com.obvomex.baselibrary.titlebar.TitleBarListener
import theme.AMSFonts as AppFonts
import theme.BrushUtils as BrushHelper
import theme.ThemeColors

class AMSChangePasswordView : RelativeLayout {

    /**
     * These are set in the constructor from the inflated layout, so they are usable once
     * construction returns; they are lateinit because findViewById supplies them rather than the
     * declaration.
     */
    private lateinit var titleBar: AMSTitleBar
    private lateinit var composeView: ComposeView
    private lateinit var ivNoInternet: ImageView

    /**
     * This brush fills the submit box. It is a plain var and not Compose state, so assigning it
     * after setContent takes effect only when the screen recomposes for some other reason; the
     * colour fields below behave the same way.
     */
    var btnBackgroundColor: Brush = BrushHelper.createBrush(
        ThemeColors.getBaseColor(
            ThemeColors.lightPrimary,
            ThemeColors.lightSecondary,
            AmsGlobals.getColorModel()
        )
    )

    /**
     * The third argument is the first colour of the selected colour model; the safe calls pass
     * null when there is no selected model or its list is null.
     */
    var btnTextColor: Color = ThemeColors.getBaseHexColor(
        ThemeColors.cBgHex,
        ThemeColors.lightPrimary,
        AmsGlobals.selectedColorModel?.colorList?.get(0)
    )

    /**
     * This is the text colour of the current and new password fields; unlike btnTextColor it
     * passes null as the third argument.
     */
    var primaryColor: Color =
        ThemeColors.getBaseHexColor(ThemeColors.lightPrimary, ThemeColors.lightSecondary, null)

    /**
     * The theme mode is read once, when the view is created, so the border and background colours
     * do not follow a later theme switch.
     */
    var borderColor: Color =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.borderDarkColor else ThemeColors.borderLightColor

    var backgroundColor: Color =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.cBgDark else ThemeColors.cBgLight

    /**
     * This is the only constructor, the (Context, AttributeSet) form used when the view is
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        fitsSystemWindows = true
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the inflated children become children of this layout, so
        // the findViewById calls below search them; they must come after this line.
        mInflater.inflate(R.layout.ams_new_review, this, true)
        titleBar = findViewById(R.id.ams_title_bar)
        composeView = findViewById(R.id.compose_view)
        ivNoInternet = findViewById(R.id.iv_no_internet)
        // The background colour comes from ThemeColors.cBG() when the view is built, which can
        // differ from the backgroundColor field used by the Compose column.
        setBackgroundColor(ThemeColors.cBG().toArgb())
        ivNoInternet.setImageResource(ThemeColors.getNoInternet())

    }

    companion object {
        val DEFAULT_STATE = 0
    }

    /** Shows the form under the config's title; the title bar's back button goes to its callback. */
    fun initializeView(config: AMSChangePasswordValue) {
        titleBar.setTitleBarHeading(config.title)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(object : TitleBarListener {
            // The callback is nullable; when the config has none, the back click is ignored.
            override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) { config.callback?.onTitleBarLeftButtonClick(leftButton) }
        })
        // The form reads the config only through this call, so labels, error texts and onSubmit
        // all come from the object passed here.
        composeView.setContent { ChangePasswordScreen(config) }
    }

    /**
     * Each remembered value below lives as long as this composition and survives recomposition.
     * Because remember is used and not rememberSaveable, typed text and flags are not kept across
     * activity recreation.
     */
    @Composable
    fun ChangePasswordScreen(data: AMSChangePasswordValue) {
        val currentPasswordInput = remember { mutableStateOf("") }
        val newPasswordInput = remember { mutableStateOf("") }
        val reNewPasswordInput = remember { mutableStateOf("") }
        // An error flag is raised only by the submit handler and cleared by any edit of its own
        // field, so a message disappears as soon as the user types in that field.
        val currentPasswordError = remember { mutableStateOf(false) }
        val newPasswordError = remember { mutableStateOf(false) }
        val reNewPasswordError = remember { mutableStateOf(false) }

        Column(modifier = Modifier.background(backgroundColor)) {

            // Current password field
            val currentPasswordVisible = remember { mutableStateOf(false) }
            // The first row has a 20dp top gap and the later rows 10dp; the horizontal padding of
            // 16dp matches the error texts and the submit box.
            Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)) {
                // Only this field has imePadding, which adds bottom padding equal to the on-screen
                // keyboard's height.
                TextField(
                    value = currentPasswordInput.value,
                    onValueChange = {
                        currentPasswordInput.value = it
                        currentPasswordError.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp))
                        .imePadding(),
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primaryFont
                    ),
                    label = { Text(text = data.currentPasswordLabel) },
                    placeholder = {},
                    trailingIcon = {
                        if (currentPasswordInput.value.isNotEmpty()) {
                            // The eye button exists only while the field has text. Its flag is not
                            // reset when the text is cleared, so typing again reuses the last
                            // visible or hidden choice.
                            IconButton(onClick = { currentPasswordVisible.value = !currentPasswordVisible.value }) {
                                Icon(
                                    imageVector = if (currentPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    visualTransformation = if (currentPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = ThemeColors.cursorColor(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.grey_1),
                        unfocusedLabelColor = colorResource(R.color.grey_1)
                    )
                )
            }
            // This branch is composed only while the flag is true, so the remembered text below is
            // dropped each time the error clears and is seeded again the next time it appears.
            if (currentPasswordError.value) {
                // This field's message comes straight from the config, unlike the other two, which
                // read a message state that the submit handler fills.
                var currentPasswordErrorText by remember { mutableStateOf(data.currentPasswordErrorText) }
                // This runs on every composition of the branch. Whenever its callback runs, it
                // replaces the remembered text, which recomposes the Text with the translated
                // value.
                TranslationHelper.translate(data.currentPasswordErrorText) { currentPasswordErrorText = it }
                Text(
                    text = currentPasswordErrorText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.secondaryFont
                )
            }

            // New password field
            val newPasswordVisible = remember { mutableStateOf(false) }
            // This field has no imePadding, unlike the current password field.
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                TextField(
                    value = newPasswordInput.value,
                    onValueChange = {
                        newPasswordInput.value = it
                        newPasswordError.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp)),
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primaryFont
                    ),
                    label = { Text(text = data.newPasswordLabel) },
                    placeholder = {},
                    trailingIcon = {
                        if (newPasswordInput.value.isNotEmpty()) {
                            IconButton(onClick = { newPasswordVisible.value = !newPasswordVisible.value }) {
                                Icon(
                                    imageVector = if (newPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    visualTransformation = if (newPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = ThemeColors.cursorColor(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.grey_1),
                        unfocusedLabelColor = colorResource(R.color.grey_1)
                    )
                )
            }
            // The message state sits outside the if so it lives on while the error is hidden.
            // Because the submit handler writes it before raising the flag, the local copy is
            // seeded with the real message and not with an empty string.
            val newPasswordErrorMessage = remember { mutableStateOf("") }
            if (newPasswordError.value) {
                // The local copy is seeded once from the message state when the error first
                // appears, and the TranslationHelper.translate call below keeps it updated from that value.
                var newPasswordErrorText by remember { mutableStateOf(newPasswordErrorMessage.value) }
                TranslationHelper.translate(newPasswordErrorMessage.value) { newPasswordErrorText = it }
                Text(
                    text = newPasswordErrorText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.secondaryFont
                )
            }

            // Confirm password field
            val reNewPasswordVisible = remember { mutableStateOf(false) }
            // The confirm field's value is compared with the new password only at submit; typing
            // here just clears its own error.
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                TextField(
                    value = reNewPasswordInput.value,
                    onValueChange = {
                        reNewPasswordInput.value = it
                        reNewPasswordError.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp)),
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.secondaryFont
                    ),
                    label = { Text(text = data.confirmPasswordLabel) },
                    placeholder = {},
                    trailingIcon = {
                        if (reNewPasswordInput.value.isNotEmpty()) {
                            IconButton(onClick = { reNewPasswordVisible.value = !reNewPasswordVisible.value }) {
                                Icon(
                                    imageVector = if (reNewPasswordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    visualTransformation = if (reNewPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = ThemeColors.cursorColor(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.grey_1),
                        unfocusedLabelColor = colorResource(R.color.grey_1)
                    )
                )
            }
            // This works like newPasswordErrorMessage: the submit handler fills it with
            // confirmPasswordErrorText before setting reNewPasswordError.
            val reNewPasswordErrorMessage = remember { mutableStateOf("") }
            if (reNewPasswordError.value) {
                // The remembered copy is created when the error first shows and reseeded each time
                // the branch re-enters after the error has cleared.
                var reNewPasswordErrorText by remember { mutableStateOf(reNewPasswordErrorMessage.value) }
                // The message state is always set before the flag, so the value passed here is the
                // confirm-password error text, not an empty string.
                TranslationHelper.translate(reNewPasswordErrorMessage.value) { reNewPasswordErrorText = it }
                Text(
                    text = reNewPasswordErrorText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.secondaryFont
                )
            }

            // Submit button
            val buttonTextStyle = TextStyle(
                color = btnTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.secondaryFont
            )
            // The whole box is the submit target: the click handler checks the three fields and
            // may call onSubmit, and the child Text only shows the label.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(btnBackgroundColor, RoundedCornerShape(6.dp))
                    .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
                    .clickable {
                        // The current password is only checked for being non-empty; any other
                        // content passes here.
                        currentPasswordError.value = currentPasswordInput.value.isEmpty()
                        // Example: with current "a", new "" and confirm "", this branch sets the
                        // new-password error. The confirm check then passes because "" equals "",
                        // so onSubmit is not called, and only the new-password message shows.
                        if (newPasswordInput.value.isEmpty()) {
                            newPasswordErrorMessage.value = data.newPasswordErrorText
                            newPasswordError.value = true
                        } else {
                            newPasswordError.value = false
                        }
                        // This is an exact string comparison. With new "x1" and confirm "x2", the
                        // confirm error is set even though the new password itself passes; with
                        // both empty the check passes and the new-password error blocks
                        // submission.
                        if (reNewPasswordInput.value != newPasswordInput.value) {
                            reNewPasswordErrorMessage.value = data.confirmPasswordErrorText
                            reNewPasswordError.value = true
                        } else {
                            // Each flag is set on both branches, so a field that now passes loses
                            // its old error on the same tap.
                            reNewPasswordError.value = false
                        }
                        // The three flags were just written in this handler, so the check reflects
                        // this tap rather than an earlier one.
                        if (!currentPasswordError.value && !newPasswordError.value && !reNewPasswordError.value) {
                            // Only the current and new passwords are passed; at this point the
                            // confirm value is equal to the new one. If the config has no
                            // onSubmit, a valid tap does nothing.
                            data.onSubmit?.invoke(currentPasswordInput.value, newPasswordInput.value)
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The label is seeded from data once, and the TranslationHelper.translate call keeps the remembered text
                // in step with data.buttonText after that.
                var buttonText by remember { mutableStateOf(data.buttonText) }
                // Like the error texts, the label starts as data.buttonText and is replaced when
                // the translate callback runs. The call repeats on each composition of the box.
                TranslationHelper.translate(data.buttonText) { buttonText = it }
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = buttonTextStyle
                )
            }
        }
    }
}
