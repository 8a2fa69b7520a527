/*
 * Hosts a Compose login form inside a RelativeLayout, so XML layouts and Java callers can embed
 * it. Construction inflates a layout and finds its ComposeView. setState stores the configuration
 * object and installs LoginContent as that view's content, which reads the configuration on every
 * composition to pick colors, labels, enabled sections and layout. The form has two steps switched
 * by signUpMode: an editable email step, then a step with the email read-only plus a password
 * field. The typed email and password sit in plain fields shared by the text fields and
 * onLoginButtonClick, which checks connectivity, validates, and reports the result through the
 * LoginListener given to setListener.
 */
package com.obvomex.baselibrary.login

import loginview.LoginListener
import amslogin.SocialButtonShape
import amslogin.SocialButtonType
import loginview.LoginComposeState as TermsFragment
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast
import util.TranslationHelper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.obvomex.custom.R
import util.AppLog
import theme.AmsGlobals
import theme.AmsGlobals.ThemeMode
import theme.ThemeColors
import theme.BrushUtils.toBrush as toGradientBrush

/**
 * The two-argument constructor is the one the layout inflater calls for an XML tag, so the view
 * can be declared in a layout file. Creating it from Kotlin code needs a non-null AttributeSet.
 */
class AMSLoginComposeView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    /**
     * Configuration for the current screen, null until setState runs. Reads go through safe calls,
     * and the enable checks treat null two ways: checks written as "!= false" (close button, email
     * login, forgot password, terms) count null as on, while checks written as "== true"
     * (or-separator, social login) count null as off.
     */
    var amsLoginValue: TermsFragment? = null
    /**
     * Receives the form's user actions. While it is null, clicks are dropped, because each call
     * site uses a safe call.
     */
    private var listener: LoginListener? = null

    /**
     * Compose state, so a write from the host or from the edit icon recomposes the form. False
     * shows the editable email step. True shows the read-only email, the password field and,
     * outside phone mode, the forgot-password link.
     */
    var signUpMode by mutableStateOf(false)

    /**
     * A plain field, not Compose state, so changing it does not recompose by itself and only takes
     * effect at the next composition. It picks the sign-up password placeholder, hides the
     * forgot-password link, shows the terms line, and makes the password step call onSignUp
     * instead of onLogin.
     */
    @JvmField
    var phoneMode = false

    /**
     * Compose state read by the email step to show errorText under the field. onLoginButtonClick
     * clears it before each check and sets it when the email is empty or malformed.
     */
    var showEmailError by mutableStateOf(false)

    /**
     * The password step's counterpart of showEmailError. Its message comes from a remembered copy
     * of errorText made when the error line first appears.
     */
    var showPasswordError by mutableStateOf(false)

    /**
     * Holds the typed email outside Compose, so the click handler can read it and it outlives the
     * remembered field state. Each keystroke in the email field writes both this and emailState.
     */
    private var email = ""
    /**
     * Same role as email, for the password. The edit icon in the password step clears it together
     * with the field state.
     */
    private var password = ""
    /**
     * Compose state, so the email error line redraws when a translation callback writes a new
     * message into it.
     */
    private var errorText by mutableStateOf("")

    /**
     * Starting values from the global login button settings. LoginContent overwrites this field
     * and the next three on every composition with values derived from the current state.
     */
    var btnBackgroundColor: Brush = toGradientBrush(
        ThemeColors.gradientFor(ThemeColors.lightColor, ThemeColors.darkColor, AmsGlobals.loginButtonColors())
    )
    /**
     * Takes the first entry of the global button text color list. A missing settings object or
     * list passes null to ThemeColors.colorFor.
     */
    var btnTextColor: Color = ThemeColors.colorFor(
        ThemeColors.darkSurfaceColor,
        ThemeColors.lightColor,
        AmsGlobals.loginButtonTextColors?.colorList?.get(0)
    )
    /**
     * No configured value is passed here. LoginContent recomputes it with the state's primary
     * color.
     */
    var primaryColor: Color = ThemeColors.colorFor(ThemeColors.lightColor, ThemeColors.darkColor, null)
    var secondaryColor: Color =
        ThemeColors.colorFor(ThemeColors.secondaryDarkColor, ThemeColors.secondaryLightColor, null)
    /**
     * This field and the theme-based colors below read ThemeColors.themeMode once, when the view
     * is built. A later theme change does not update them on an existing instance. It is the
     * outline of the social buttons.
     */
    var borderColor: Color =
        if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.borderDarkColor else ThemeColors.borderLightColor

    /**
     * Label color of the social buttons: light on a dark theme, dark otherwise.
     */
    var googleTextColor: Color =
        if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.lightColor else ThemeColors.darkColor
    /**
     * Fill of the social buttons. In each mode it matches loginBackColor, so the buttons stand out
     * only by their border.
     */
    var googleBackColor: Color =
        if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkSurfaceColor else ThemeColors.lightColor
    /**
     * Full-screen color behind the form, and behind the background image when one is drawn.
     */
    var loginBackColor: Color =
        if (ThemeColors.themeMode != ThemeMode.DARK) ThemeColors.lightColor else ThemeColors.darkSurfaceColor
    /**
     * Drawn at 10% alpha behind the close icon. LoginContent replaces it with the first configured
     * button background color when that color has a hex value.
     */
    var loginCloseBackColor: Color =
        if (ThemeColors.themeMode != ThemeMode.DARK) ThemeColors.darkColor else ThemeColors.lightColor

    // Fonts
    val poppinsFamily: FontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Light),
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_regular, FontWeight.Medium),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )

    /**
     * fontStyle.h2 styles the login button label, h3 the fields, labels, forgot-password link and
     * separator, and h4 the centered terms line. The error lines use MaterialTheme.typography
     * instead, since this Typography is never installed into a MaterialTheme.
     */
    val fontStyle: Typography = Typography(
        h1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = poppinsFamily),
        h2 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = poppinsFamily),
        h3 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = poppinsFamily),
        h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFamily,
            textAlign = TextAlign.Center
        )
    )

    /**
     * Stays null if the inflated layout has no view with this id. In that case setComposeContent
     * does nothing.
     */
    private var composeViewMain: ComposeView? = null

    init {
        // Lets the view apply system window insets, such as the status bar, as padding.
        fitsSystemWindows = true
        val layoutInflater =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        // attachToRoot set to true adds the inflated views directly as children of this
        // RelativeLayout, which is what lets findViewById below find them.
        layoutInflater.inflate(
            R.layout.ams_compose_view,
            this,
            true
        )

        // Must come after inflation, because the child view does not exist before it.
        composeViewMain = findViewById(R.id.composeViewMain)

    }

    fun setListener(listener: LoginListener) {
        // May be called before or after setState, because the click lambdas read this field only
        // when a click happens.
        this.listener = listener
    }

    /** Shows the login screen that the state configures. */
    fun setState(state: TermsFragment) {
        // Stored before rendering, so the first composition already reads the new configuration.
        amsLoginValue = state
        // Each call installs the content again, so calling setState with another state re-renders
        // the form from it.
        setComposeContent()
    }

    fun setComposeContent() {
        // The safe call skips rendering when the ComposeView was not found. Otherwise setContent
        // replaces any earlier content of that view.
        composeViewMain?.setContent {
            LoginContent()
        }
    }

    /**
     * A common layout used by all social buttons.
     *
     */
    @Composable
    fun drawSocialButton(
        iconId: Int,
        text: String,
        shape: Shape,
        buttonType: SocialButtonType,
        showLabel: Boolean,
        shapeType: SocialButtonShape
    ) {
        Column {
            // The 10dp vertical padding comes before clip and clickable, so the gap around the
            // button is neither clipped nor clickable. Only the shaped area reports
            // onSocialLoginClick with this buttonType.
            Column(
                modifier = Modifier
                    .padding(0.dp, 10.dp, 0.dp, 10.dp)
                    .clip(shape)
                    .align(Alignment.CenterHorizontally)
                    .clickable { listener?.onSocialLoginClick(buttonType) }
            ) {
                // Icon-only mode: a bordered, filled box sized from shapeType. Label mode: a
                // full-width bordered row with icon and text.
                if (!showLabel) {
                    // Icon-only button
                    Box(
                        modifier = Modifier
                            .border(1.dp, borderColor, shape)
                            .background(googleBackColor, shape)
                            .clip(shape)
                    ) {
                        val height = 50.dp
                        // CIRCLE or ROUNDED give a 50 by 50 dp square, while RECTANGLE or CAPSULE
                        // give a 98 by 50 dp box.
                        val width =
                            if (shapeType != SocialButtonShape.RECTANGLE && shapeType != SocialButtonShape.CAPSULE) height else 98.dp
                        // The 16dp padding on every side leaves the icon an 18 by 18 dp area in
                        // the square box, or 66 by 18 dp in the wide box.
                        Image(
                            painter = painterResource(iconId),
                            contentDescription = "",
                            modifier = Modifier
                                .size(width, height)
                                .padding(16.dp, 16.dp, 16.dp, 16.dp)
                        )
                    }
                } else {
                    // Full-width button with icon and label
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, borderColor, shape)
                            .background(googleBackColor, shape)
                            .align(Alignment.CenterHorizontally)
                            .clip(shape),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The row is centered in a full-width column, so icon and label sit
                        // together in the middle of the button.
                        Row(horizontalArrangement = Arrangement.Center) {
                            // The icon box is 20dp wide and 55dp tall. That height sets the
                            // button's height in label mode.
                            Image(
                                painter = painterResource(iconId),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp, 55.dp)
                            )
                            // 7dp of start padding separates the label from the icon, and the
                            // label is centered vertically against the 55dp icon box.
                            Text(
                                text = text,
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(7.dp, 0.dp, 0.dp, 0.dp)
                                    .align(Alignment.CenterVertically),
                                color = googleTextColor
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * login content view
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun LoginContent() {
        // Seeded from the plain email field on first composition only. Later values of email are
        // copied in by the check inside the form.
        var emailState by remember { mutableStateOf(email) }
        // Kept as a MutableState object rather than a delegate, so the edit icon's lambda can
        // clear it through value.
        val passwordState = remember { mutableStateOf(password) }

        // Recomputed on every composition, so each new state from setState shows its colors.
        // Writing these plain fields does not by itself cause a recomposition.
        btnBackgroundColor = toGradientBrush(
            ThemeColors.gradientFor(
                ThemeColors.lightColor,
                ThemeColors.darkColor,
                amsLoginValue?.buttonBackground()
            )
        )
        btnTextColor = ThemeColors.colorFor(
            ThemeColors.darkSurfaceColor,
            ThemeColors.lightColor,
            amsLoginValue?.buttonTextColor()
        )
        primaryColor =
            ThemeColors.colorFor(ThemeColors.lightColor, ThemeColors.darkColor, amsLoginValue?.primaryColor())
        secondaryColor = ThemeColors.colorFor(
            ThemeColors.secondaryDarkColor,
            ThemeColors.secondaryLightColor,
            amsLoginValue?.secondaryColor()
        )
        // Only a non-empty color list whose first entry has a hex value changes
        // loginCloseBackColor. Otherwise the field keeps its earlier value, and once overwritten
        // it keeps that color even under a later state with no colors.
        if (amsLoginValue?.buttonBackground()?.colors() != null) {
            if ((amsLoginValue?.buttonBackground()?.colors()?.size ?: 0) > 0) {
                val firstColor = amsLoginValue?.buttonBackground()?.colors()?.get(0)
                val hexValue = firstColor?.hexValue()
                // ThemeColors.parseColor turns the configured hex text into the close button's
                // circle color.
                loginCloseBackColor =
                    if (hexValue != null) ThemeColors.parseColor(hexValue) else loginCloseBackColor
            }
        }

        // Each label starts from the configured text, or an empty string when it is absent. The
        // TranslationHelper.translate callback may later replace it, and that write triggers recomposition.
        var buttonText by remember { mutableStateOf(amsLoginValue?.buttonText() ?: "") }
        TranslationHelper.translate(amsLoginValue?.buttonText() ?: "") { buttonText = it }

        // Shared by the close icon and the edit icon. The password toggle builds its own filter
        // with the same color.
        val tint = ColorFilter.tint(secondaryColor)

        // The label of the email field in both steps. It starts from the configured text and is
        // replaced when the translate callback writes it.
        var emailPlaceholder by remember { mutableStateOf(amsLoginValue?.emailPlaceholder() ?: "") }
        TranslationHelper.translate(amsLoginValue?.emailPlaceholder() ?: "") { emailPlaceholder = it }

        // This is a plain local, not remembered state. A later assignment from the TranslationHelper.translate callback
        // only takes effect if this function recomposes again.
        var passwordPlaceholder = if (phoneMode) {
            // Phone mode uses the sign-up placeholder for the password field label.
            amsLoginValue?.signUpPasswordPlaceholder() ?: ""
        } else {
            // Outside phone mode the login placeholder is used.
            amsLoginValue?.loginPasswordPlaceholder() ?: ""
        }
        TranslationHelper.translate(passwordPlaceholder) { passwordPlaceholder = it }

        // rememberSaveable keeps the show or hide choice across activity recreation, unlike the
        // plain remember calls in this function.
        var passwordVisible by rememberSaveable { mutableStateOf(false) }
        // Top gap for the first element in the column. For example, with the close button off and
        // the form top-aligned, the email field gets 60dp. With the close button on, the button
        // takes the 60dp and the field gets 10dp.
        var topPadding = 60.dp

        // Full-screen container. The optional background image is drawn first, then the form
        // column on top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(loginBackColor)
        ) {
            val themeMode = ThemeColors.themeMode
            var showBackground = false
            // The background image is drawn only in LIGHT mode. Any other mode shows just
            // loginBackColor.
            if (themeMode == ThemeMode.LIGHT) {
                showBackground = true
            } else if (themeMode == ThemeMode.DARK) {
                AmsGlobals.appColors
            }
            if (showBackground) {
                // Coil loads the image from backgroundImage asynchronously. Crop scales it to
                // cover the whole screen and trims what overflows.
                Image(
                    painter = rememberAsyncImagePainter(amsLoginValue?.backgroundImage()),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
            }

            // 24dp sides, 10dp top and 44dp bottom padding frame the whole form, including the
            // terms line.
            Column(modifier = Modifier.padding(24.dp, 10.dp, 24.dp, 44.dp)) {
                // A null state or null flag still shows the close button. Only an explicit false
                // hides it.
                if (amsLoginValue?.isCloseButtonEnabled() != false) {
                    // Right-aligned circle, 10% alpha, using the current topPadding, which is
                    // still 60dp at this point. A tap reports onCloseClicked.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.End)
                            .padding(0.dp, topPadding, 0.dp, 10.dp)
                            .background(loginCloseBackColor.copy(alpha = 0.1f), CircleShape)
                            .clip(CircleShape)
                            .clickable { listener?.onCloseClicked() }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_cancel),
                            contentDescription = "",
                            modifier = Modifier
                                .size(32.dp)
                                .padding(0.dp, 10.dp, 0.dp, 10.dp)
                                .align(Alignment.TopEnd),
                            colorFilter = tint
                        )
                    }
                    // Fields below the close button start with a 10dp gap instead of 60dp.
                    topPadding = 10.dp
                }

                // Ordinal 1 centers the form and ordinals 2 and 3 push it to the bottom. Any other
                // ordinal, or a null state, keeps it at the top. Non-top placements also cut
                // topPadding to 10dp.
                var formAlignment: Alignment = Alignment.TopCenter
                // The match is on the enum's ordinal, not its constants, so reordering that enum
                // changes where the form sits.
                when (amsLoginValue?.formAlignment()?.ordinal) {
                    1 -> {
                        formAlignment = Alignment.Center
                        topPadding = 10.dp
                    }

                    2, 3 -> {
                        formAlignment = Alignment.BottomCenter
                        topPadding = 10.dp
                    }
                }

                // weight(1f) gives this box the height left after the terms line, so the form can
                // be aligned top, center or bottom within it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(formAlignment)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // Passed to the email fields' onDone handlers to hide the software
                            // keyboard.
                            val keyboardController = LocalSoftwareKeyboardController.current
                            // Shown unless the flag is explicitly false, so a null state still
                            // shows the email and password form.
                            if (amsLoginValue?.isEmailLoginEnabled() != false) {
                                // Copies a non-empty plain email into the field state on each
                                // composition. An empty email is not copied, so emailState keeps
                                // its current value then.
                                if (email.isNotEmpty()) {
                                    emailState = email
                                }
                                // First step: an editable email field with its error line below.
                                if (!signUpMode) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.CenterHorizontally)
                                            .padding(0.dp, topPadding, 0.dp, 20.dp)
                                            .border(1.dp, secondaryColor, RoundedCornerShape(6.dp))
                                            .clip(RoundedCornerShape(7.dp))
                                    ) {
                                        Column {
                                            // Each change writes both emailState, which redraws
                                            // the field, and email, which validation reads. The
                                            // 20dp bottom padding spaces it from the error or
                                            // button.
                                            TextField(
                                                value = emailState,
                                                onValueChange = {
                                                    emailState = it
                                                    email = it
                                                },
                                                modifier = Modifier
                                                    .background(Color.Transparent)
                                                    .fillMaxWidth(),
                                                textStyle = fontStyle.h3,
                                                label = { Text(text = emailPlaceholder, style = fontStyle.h3) },
                                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                                                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                                                colors = textFieldColors()
                                            )
                                        }
                                    }
                                    // Reads errorText directly, so a translation arriving later
                                    // replaces the message in place.
                                    if (showEmailError) {
                                        Text(
                                            text = errorText,
                                            modifier = Modifier.padding(start = 16.dp),
                                            color = MaterialTheme.colors.error,
                                            style = MaterialTheme.typography.h1
                                        )
                                    }
                                }
                                // Second step: the email from the first step shown read-only,
                                // followed by the password field.
                                if (signUpMode) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.CenterHorizontally)
                                            .padding(0.dp, topPadding, 0.dp, 20.dp)
                                            .border(1.dp, secondaryColor, RoundedCornerShape(6.dp))
                                            .clip(RoundedCornerShape(7.dp))
                                    ) {
                                        Column {
                                            // readOnly keeps the email fixed here. The only way
                                            // back to editing is the edit icon, which clears the
                                            // password and leaves the sign-up step.
                                            TextField(
                                                value = emailState,
                                                onValueChange = {
                                                    emailState = it
                                                    email = it
                                                },
                                                modifier = Modifier
                                                    .background(Color.Transparent)
                                                    .fillMaxWidth(),
                                                readOnly = true,
                                                textStyle = fontStyle.h3,
                                                label = { Text(text = emailPlaceholder, style = fontStyle.h3) },
                                                trailingIcon = {
                                                    if (signUpMode) {
                                                        // Both the shown text and the password field are
                                                        // cleared.
                                                        IconButton(onClick = {
                                                            passwordState.value = ""
                                                            password = ""
                                                            signUpMode = false
                                                        }) {
                                                            // The edit icon uses the shared secondaryColor tint.
                                                            Image(
                                                                painter = painterResource(R.drawable.ic_edit),
                                                                contentDescription = "",
                                                                colorFilter = tint
                                                            )
                                                        }
                                                    }
                                                },
                                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                                                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                                                colors = textFieldColors()
                                            )
                                        }
                                    }
                                    // Uses a fixed 10dp top gap rather than topPadding, because it
                                    // always follows the email box.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.CenterHorizontally)
                                            .padding(0.dp, 10.dp, 0.dp, 20.dp)
                                            .border(1.dp, secondaryColor, RoundedCornerShape(6.dp))
                                            .clip(RoundedCornerShape(7.dp))
                                    ) {
                                        // singleLine and the Password keyboard type apply in both
                                        // visibility states. Only the visual transformation
                                        // changes when the eye icon is tapped.
                                        TextField(
                                            value = passwordState.value,
                                            onValueChange = {
                                                passwordState.value = it
                                                password = it
                                            },
                                            modifier = Modifier
                                                .background(Color.Transparent)
                                                .fillMaxWidth(),
                                            textStyle = fontStyle.h3,
                                            label = { Text(text = passwordPlaceholder, style = fontStyle.h3) },
                                            trailingIcon = {
                                                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                                                    // Shows ic_password_show while the text is visible
                                                    // and ic_password_hide while it is masked.
                                                    Image(
                                                        painter = painterResource(
                                                            if (passwordVisible) R.drawable.ic_password_show
                                                            else R.drawable.ic_password_hide
                                                        ),
                                                        contentDescription = "",
                                                        colorFilter = ColorFilter.tint(secondaryColor)
                                                    )
                                                }
                                            },
                                            visualTransformation = if (passwordVisible) {
                                                // Visible mode shows the raw characters.
                                                VisualTransformation.None
                                            } else {
                                                // Masked mode replaces each character with the
                                                // default bullet.
                                                PasswordVisualTransformation()
                                            },
                                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                                            singleLine = true,
                                            colors = textFieldColors()
                                        )
                                    }
                                    // The error text is copied into remembered state here, so a
                                    // later update through TranslationHelper.translate can recompose this line on its
                                    // own.
                                    if (showPasswordError) {
                                        // This remember sits inside the showPasswordError branch,
                                        // so its slot is created when the error appears and
                                        // dropped when it hides. Each new error therefore starts
                                        // from the errorText current at that moment.
                                        var passwordErrorText by remember { mutableStateOf(errorText) }
                                        TranslationHelper.translate(errorText) { passwordErrorText = it }
                                        Text(
                                            text = passwordErrorText,
                                            modifier = Modifier
                                                .padding(start = 16.dp)
                                                .align(Alignment.Start),
                                            color = MaterialTheme.colors.error,
                                            style = MaterialTheme.typography.h1
                                        )
                                    }
                                }
                                // The forgot-password link appears only in the password step
                                // outside phone mode, and only when the flag is not explicitly
                                // false.
                                if (signUpMode && !phoneMode) {
                                    if (amsLoginValue?.isForgotPasswordEnabled() != false) {
                                        // Focus is cleared before the listener is notified, so the
                                        // focused password field lets go and the keyboard can
                                        // close.
                                        val focusManager = LocalFocusManager.current
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clickable {
                                                    focusManager.clearFocus()
                                                    listener?.onForgotPasswordClick()
                                                }
                                        ) {
                                            // Falls back to the literal "Forgot Password" when the
                                            // state or text is null. This label is not passed
                                            // through TranslationHelper.
                                            Text(
                                                text = amsLoginValue?.forgotPasswordText() ?: "Forgot Password",
                                                modifier = Modifier
                                                    .wrapContentSize()
                                                    .padding(0.dp, 10.dp, 0.dp, 25.dp)
                                                    .align(Alignment.Center),
                                                color = secondaryColor,
                                                style = fontStyle.h3
                                            )
                                        }
                                    }
                                }
                                // The same button serves both steps. The whole rounded, full-width
                                // area is clickable and runs onLoginButtonClick.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.CenterHorizontally)
                                        .background(btnBackgroundColor, RoundedCornerShape(6.dp))
                                        .clickable { onLoginButtonClick() }
                                ) {
                                    // Shows the same translated label in both steps.
                                    Text(
                                        text = buttonText,
                                        modifier = Modifier
                                            .align(Alignment.Center)
                                            .padding(0.dp, 15.dp, 0.dp, 15.dp),
                                        color = btnTextColor,
                                        style = fontStyle.h2
                                    )
                                }
                            }

                            // Both flags must be exactly true. A null value hides the separator,
                            // even though the email form itself shows on null.
                            if (amsLoginValue?.isOrSeparatorEnabled() == true) {
                                if (amsLoginValue?.isEmailLoginEnabled() == true) {
                                    Box(modifier = Modifier.fillMaxWidth()) {
                                        // The literal "or" is both the starting text and the key
                                        // passed to TranslationHelper.translate.
                                        var orText by remember { mutableStateOf("or") }
                                        TranslationHelper.translate("or") { orText = it }
                                        Text(
                                            text = orText,
                                            modifier = Modifier
                                                .wrapContentSize()
                                                .padding(0.dp, 26.dp, 0.dp, 16.dp)
                                                .align(Alignment.Center),
                                            color = secondaryColor,
                                            style = fontStyle.h3
                                        )
                                    }
                                }
                            }

                            // Social buttons appear only when the flag is exactly true. A null
                            // state or flag hides them.
                            if (amsLoginValue?.isSocialLoginEnabled() == true) {
                                var buttonShape: Shape = RoundedCornerShape(20.dp)
                                // shapeType only decides the icon-only width in drawSocialButton.
                                // A null configured shape becomes ROUNDED, giving 50dp squares.
                                val shapeType = amsLoginValue?.socialButtonShape() ?: SocialButtonShape.ROUNDED
                                val selectedShape = amsLoginValue?.socialButtonShape()
                                val showLabel: Boolean
                                // A configured shape gives icon-only buttons with that shape's
                                // corners, for example CAPSULE gives 30dp corners and 98dp-wide
                                // boxes. No configured shape gives labelled buttons with 6dp
                                // corners.
                                if (selectedShape != null) {
                                    when (selectedShape) {
                                        SocialButtonShape.CIRCLE -> buttonShape = CircleShape
                                        SocialButtonShape.ROUNDED -> buttonShape = RoundedCornerShape(6.dp)
                                        SocialButtonShape.CAPSULE -> buttonShape = RoundedCornerShape(30.dp)
                                        SocialButtonShape.RECTANGLE -> buttonShape = RoundedCornerShape(6.dp)
                                    }
                                    showLabel = false
                                } else {
                                    showLabel = true
                                    buttonShape = RoundedCornerShape(6.dp)
                                }
                                AppLog.debug("Base Library", "stackstatus - ${amsLoginValue?.isSocialStacked()}")
                                // The stacked layout always passes true for showLabel, so labelled
                                // buttons appear one above the other whatever shape is set. The
                                // row layout passes showLabel as computed above.
                                if (amsLoginValue?.isSocialStacked()!!) {
                                    Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                                        // Google is drawn before Facebook in both layouts, so it
                                        // always comes first, on top or on the left.
                                        if (amsLoginValue?.isGoogleLoginEnabled()!!) {
                                            drawSocialButton(
                                                R.drawable.ic_google,
                                                "Google",
                                                buttonShape,
                                                SocialButtonType.GOOGLE,
                                                true,
                                                shapeType
                                            )
                                        }
                                        AppLog.debug(
                                            "Base Library",
                                            "is fb enabled - ${amsLoginValue?.isFacebookLoginEnabled()}"
                                        )
                                        if (amsLoginValue?.isFacebookLoginEnabled()!!) {
                                            drawSocialButton(
                                                R.drawable.ic_facebook,
                                                "Facebook",
                                                buttonShape,
                                                SocialButtonType.FACEBOOK,
                                                true,
                                                shapeType
                                            )
                                        }
                                    }
                                } else {
                                    // Side-by-side layout: a Row centered inside a full-width box,
                                    // so icon-only buttons cluster in the middle.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.CenterHorizontally)
                                    ) {
                                        Row(modifier = Modifier.align(Alignment.Center)) {
                                            if (amsLoginValue?.isGoogleLoginEnabled()!!) {
                                                drawSocialButton(
                                                    R.drawable.ic_google,
                                                    "Google",
                                                    buttonShape,
                                                    SocialButtonType.GOOGLE,
                                                    showLabel,
                                                    shapeType
                                                )
                                            }
                                            AppLog.debug(
                                                "Base Library",
                                                "is fb enabled - ${amsLoginValue?.isFacebookLoginEnabled()}"
                                            )
                                            if (amsLoginValue?.isFacebookLoginEnabled()!!) {
                                                drawSocialButton(
                                                    R.drawable.ic_facebook,
                                                    "Facebook",
                                                    buttonShape,
                                                    SocialButtonType.FACEBOOK,
                                                    showLabel,
                                                    shapeType
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Shown only in phone mode, unless the flag is explicitly false. It sits below the
                // weighted box, so it stays at the bottom of the column whatever the form
                // alignment.
                if (amsLoginValue?.isTermsEnabled() != false && phoneMode) {
                    var termsPrefix by remember { mutableStateOf(amsLoginValue?.termsPrefixText() ?: "") }
                    TranslationHelper.translate(amsLoginValue?.termsPrefixText() ?: "") { termsPrefix = it }
                    // These two are nullable when first remembered. A null value is written out as
                    // "null" until the TranslationHelper.translate callback replaces it.
                    var termsLink by remember { mutableStateOf(amsLoginValue?.termsLinkText()) }
                    TranslationHelper.translate(amsLoginValue?.termsLinkText() ?: "") { termsLink = it }
                    var termsConnector by remember { mutableStateOf(amsLoginValue?.termsConnectorText()) }
                    TranslationHelper.translate(amsLoginValue?.termsConnectorText() ?: "") { termsConnector = it }
                    var privacyLink by remember { mutableStateOf(amsLoginValue?.privacyLinkText() ?: "") }
                    TranslationHelper.translate(amsLoginValue?.privacyLinkText() ?: "") { privacyLink = it }

                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The spaces are added here. For prefix "By continuing", link "Terms",
                        // connector "and" and privacy text "Privacy", the result reads "By
                        // continuing Terms and Privacy".
                        val termsText = buildAnnotatedString {
                            withStyle(SpanStyle(color = secondaryColor)) {
                                append(termsPrefix)
                            }
                            // Both links carry the same "terms" tag and annotation, so a tap on
                            // either one calls onTermsClick. The prefix and connector carry no
                            // annotation.
                            pushStringAnnotation(tag = "terms", annotation = "terms")
                            withStyle(SpanStyle(color = primaryColor, textDecoration = TextDecoration.Underline)) {
                                append(" $termsLink")
                            }
                            pop()
                            withStyle(SpanStyle(color = secondaryColor)) {
                                append(" $termsConnector ")
                            }
                            pushStringAnnotation(tag = "terms", annotation = "terms")
                            withStyle(SpanStyle(color = primaryColor, textDecoration = TextDecoration.Underline)) {
                                append(privacyLink)
                            }
                            pop()
                        }
                        // onClick receives the character offset of the tap. Looking up annotations
                        // over that single offset finds a link only when the tap falls inside one
                        // of the two annotated spans.
                        ClickableText(
                            text = termsText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(0.dp, 10.dp, 0.dp, 10.dp)
                                .align(Alignment.BottomCenter),
                            style = fontStyle.h4,
                            onClick = { offset ->
                                if (termsText.getStringAnnotations("terms", offset, offset).isNotEmpty()) {
                                    listener?.onTermsClick()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The background and both indicator lines are transparent, so the only outline is the border
     * of the surrounding Box. The colors are read at composition time, so they pick up the
     * recomputed primaryColor and secondaryColor.
     */
    @Composable
    private fun textFieldColors() = TextFieldDefaults.textFieldColors(
        textColor = primaryColor,
        disabledTextColor = Color.Transparent,
        backgroundColor = Color.Transparent,
        cursorColor = ThemeColors.cursorColor(),
        errorCursorColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        leadingIconColor = secondaryColor,
        trailingIconColor = secondaryColor,
        focusedLabelColor = secondaryColor,
        unfocusedLabelColor = secondaryColor,
        placeholderColor = secondaryColor
    )

    private fun onLoginButtonClick() {
        val viewContext = context
        // Online means the active network reports a Wi-Fi or cellular transport. A network with
        // only other transports, such as Ethernet, counts as offline here.
        val isOnline = if (viewContext != null) {
            val manager = viewContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetwork
            // activeNetwork is null when the device has no default network, which is treated as
            // offline.
            if (activeNetwork != null) {
                val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
                networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            } else {
                false
            }
        } else {
            false
        }

        // Errors are reset before checking, so only the first failing rule is flagged. The checks
        // run in order: empty email, then email pattern, then password, and the first failure
        // stops the rest. Validation reads the plain email and password fields; the error flags
        // and text are Compose state, so the form shows them.
        if (isOnline) {
            errorText = ""
            showEmailError = false
            showPasswordError = false
            if (email.isEmpty()) {
                showEmailError = true
                // errorText is set directly first, so it holds a value even if the TranslationHelper.translate callback
                // has not run yet.
                errorText = amsLoginValue?.emptyEmailError ?: ""
                // Empty email: the error starts as the untranslated configured text and is
                // replaced when the translate callback returns.
                TranslationHelper.translate(amsLoginValue?.emptyEmailError ?: "") { errorText = it }
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showEmailError = true
                // errorText stays empty, as reset above, until this callback writes the translated
                // message.
                TranslationHelper.translate(amsLoginValue?.invalidEmailError ?: "") { errorText = it }
            } else if (signUpMode) {
                if (password.isEmpty()) {
                    showPasswordError = true
                    TranslationHelper.translate(amsLoginValue?.emptyPasswordError ?: "") { errorText = it }
                } else if (phoneMode) {
                    // Phone mode treats the password step as sign-up.
                    listener?.onSignUp(email, password)
                } else {
                    // Outside phone mode the same step is a login with the typed credentials.
                    listener?.onLogin(email, password)
                }
            } else {
                // The email step only reports the email. Nothing here sets signUpMode, so moving
                // to the password step is left to whoever sets the public signUpMode.
                listener?.onContinueWithEmail(email)
            }
        } else {
            // Offline, none of the error flags are reset, so any error line from an earlier
            // attempt stays visible.
            val offlineMessage = amsLoginValue?.offlineMessage
            // A null or empty configured message falls back to "You are offline".
            val message = if (offlineMessage.isNullOrEmpty()) "You are offline" else offlineMessage
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
