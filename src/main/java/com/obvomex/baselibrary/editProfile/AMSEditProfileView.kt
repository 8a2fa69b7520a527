/*
 * Hosts an edit-profile form inside an Android view: the inflated layout supplies a title bar and
 * a ComposeView, and setData fills both from an EditProfileConfig. The config's values go into an
 * EditProfileModel, which editProfileContent renders as two editable text fields, a read-only
 * email field and a save button. Colors are resolved from the theme globals when the view is
 * constructed and read when the content composes. A save with both editable fields non-empty
 * writes the typed text back into the model and calls saveProfile; the model's callback forwards
 * its userName, firstName and email to the config's listener. setData must be called before
 * anything appears in the Compose area.
 */
package com.obvomex.baselibrary.editProfile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.editprofile.EditProfileConfig
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.R
import profile.EditProfileModel
import theme.AmsGlobals
import theme.AmsGlobals.ThemeMode
import theme.BrushUtils
import theme.ThemeColors
import theme.AMSFonts as ThemeFonts

/**
 * Inflates its own layout in init, so it can be declared in XML or built in code with a context
 * and attributes.
 */
class AMSEditProfileView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Button fill is a gradient brush from the base and contrast theme colors, built from the app
     * colors that AmsGlobals.requireAppColors returns.
     */
    var btnBackgroundColor: Brush = BrushUtils.toBrush(
        ThemeColors.gradientColors(ThemeColors.baseColor, ThemeColors.contrastColor, AmsGlobals.requireAppColors())
    )
    /**
     * The third argument is the first entry of the app color list, or null when appColors or its
     * colors list is null.
     */
    var btnTextColor: Color = ThemeColors.resolveColor(
        ThemeColors.defaultButtonText,
        ThemeColors.baseColor,
        AmsGlobals.appColors?.colors?.get(0)
    )
    /**
     * These color properties are plain vars, not Compose state, so a new value is picked up only
     * when the content composes again, for example through another setData call.
     */
    var primaryColor: Color = ThemeColors.pickThemeColor(ThemeColors.baseColor, ThemeColors.contrastColor)
    var secondaryColor: Color = ThemeColors.pickThemeColor(ThemeColors.darkBorder, ThemeColors.lightBorder)
    /**
     * Any mode other than DARK gets the light border; background below picks the dark color only
     * in DARK, so both follow the same split.
     */
    var borderColor: Color = if (ThemeColors.themeMode != ThemeMode.DARK) ThemeColors.lightBorder else ThemeColors.darkBorder
    var backgroundColor: Color = if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.lightBackground

    /**
     * Both are assigned in init, so they are set before any caller can reach setData.
     */
    private lateinit var composeView: ComposeView
    private lateinit var titleBar: AMSTitleBar

    init {
        // Lets this view take system window insets into account instead of drawing beneath the
        // status bar.
        this.fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.ams_edit_profile, this, true)
        composeView = findViewById(R.id.compose_view)
        titleBar = findViewById(R.id.ams_title_bar)
    }

    /**
     * Shows the config's names and email under its heading. A save hands the first and last name
     * and the email to its listener, and the title bar's back button goes there too.
     */
    fun setData(config: EditProfileConfig) {
        // Heading, back button and listener are set again on every call, so a second setData
        // replaces the first config's handler.
        titleBar.setTitleBarHeading(config.heading)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(object : TitleBarListener {
            // A null config.listener makes the back press do nothing.
            override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) { config.listener?.onTitleBarButton(leftButton) }
        })
        // Arguments are passed by position; the lambda hands the model's userName, firstName and
        // email, in that order, to updateProfile.
        val model = EditProfileModel(
            config.firstName, config.lastName, config.email, config.firstNameLabel, config.firstNameError,
            config.lastNameLabel, config.lastNameError, config.emailLabel, config.saveLabel
        ) { config.listener?.updateProfile(it.userName, it.firstName, it.email) }
        // setContent replaces whatever this ComposeView showed before with a form for the new
        // model.
        composeView.setContent { editProfileContent(model) }
    }

    /**
     * Builds the form from one model; typed text lives in remembered state and reaches the model
     * only on a successful save click.
     */
    @Composable
    fun editProfileContent(editProfileModel: EditProfileModel) {

        // remember keeps the typed text across recompositions; the model's value is read only when
        // this state is first created.
        val userNameState = remember { mutableStateOf(editProfileModel.userName) }
        val firstNameState = remember { mutableStateOf(editProfileModel.firstName) }
        // Email is a plain value rather than state, because its field below never accepts edits.
        val email = editProfileModel.email
        // Both error flags start false, so no error text shows until the first save click.
        val isErrorState = remember { mutableStateOf(false) }
        val isFirstNameErrorState = remember { mutableStateOf(false) }

        Column(modifier = Modifier.background(backgroundColor)) {

            // User name
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
            ) {
                // The field's own outline colors are transparent; the visible 1dp outline with 6dp
                // corners comes from the border modifier using borderColor.
                OutlinedTextField(
                    value = userNameState.value,
                    onValueChange = {
                        userNameState.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(6.dp)),
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeFonts.userNameFont
                    ),
                    label = { Text(text = editProfileModel.userNameLabel) },
                    placeholder = { Text(text = stringResource(R.string.username)) },
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish),
                        unfocusedLabelColor = colorResource(R.color.greyish),
                    ),
                )
            }
            // Show error message if error
            if (isErrorState.value) {
                // Rendered only while the flag set by the last save click is true; typing alone
                // does not hide it.
                Text(
                    text = editProfileModel.userNameError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ThemeFonts.errorFont
                )
            }

            // First name
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
            ) {
                OutlinedTextField(
                    value = firstNameState.value,
                    onValueChange = {
                        firstNameState.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(6.dp)),
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeFonts.defaultFont
                    ),
                    label = { Text(text = editProfileModel.firstNameLabel) },
                    placeholder = { Text(text = stringResource(R.string.fname)) },
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish),
                        unfocusedLabelColor = colorResource(R.color.greyish),
                    ),
                )
            }
            // Show error message if error
            if (isFirstNameErrorState.value) {
                Text(
                    text = editProfileModel.firstNameError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = Color.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ThemeFonts.errorFont
                )
            }

            // Email, read only
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
            ) {
                // Disabled with a no-op onValueChange, so it always shows the model's email;
                // disabledBorderColor and disabledLabelColor are set because a disabled field
                // draws with those colors.
                OutlinedTextField(
                    value = email,
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(6.dp)),
                    enabled = false,
                    textStyle = TextStyle(
                        color = colorResource(R.color.greyish),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeFonts.defaultFont
                    ),
                    label = { Text(text = editProfileModel.emailLabel) },
                    placeholder = { Text(text = stringResource(R.string.email)) },
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        disabledBorderColor = Color.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish),
                        disabledLabelColor = colorResource(R.color.greyish),
                    ),
                )
            }

            // Save button: validates the fields before saving
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(btnBackgroundColor, RoundedCornerShape(6.dp))
                    .border(1.dp, Color.DarkGray, RoundedCornerShape(6.dp))
                    .clickable {
                        // Both flags are recomputed on every click, so a field fixed since the
                        // last click loses its error now. Only empty text counts: a single space
                        // passes.
                        isErrorState.value = userNameState.value.isEmpty()
                        isFirstNameErrorState.value = firstNameState.value.isEmpty()
                        // Either error blocks the save. Example: user name "" and first name "Ann"
                        // show only the user-name error, and nothing is written or saved.
                        if (!isErrorState.value && !isFirstNameErrorState.value) {
                            // The model is updated before saveProfile so that the save sees the
                            // typed text rather than the starting values.
                            editProfileModel.userName = userNameState.value
                            editProfileModel.firstName = firstNameState.value
                            editProfileModel.saveProfile()
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // Label text comes from the model's buttonText and is centered in the button,
                // drawn in btnTextColor over the gradient fill.
                Text(
                    text = editProfileModel.buttonText,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = TextStyle(
                        color = btnTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ThemeFonts.defaultFont
                    )
                )
            }
        }
    }
}
