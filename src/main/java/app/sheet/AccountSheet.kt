package app.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AmsGlobals as AppGlobals
import theme.BottomBarDefaults
import theme.BrushUtils
import theme.ThemeColors
import config.AppConfig
import com.obvomex.custom.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet whose body is chosen by the "bottom_sheet" argument: "settings", "delete",
 * "language" or "logout". Any other value, or no argument at all, renders an empty sheet.
 */
class AccountSheet : BottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Callback invoked when the sheet is dismissed.
     */
    var dismissListener: DialogCallbacks? = null

    /**
     * Assigned in onCreateView before setContent. Every sheet body reads it for its primary button
     * background, so a body composed before onCreateView runs would throw an
     * uninitialized-property error.
     */
    lateinit var btnBackgroundColor: Brush

    /**
     * Per-call overrides for the title, message, cancel and confirm labels. A null field falls
     * back to the sheet's own default: a string resource or a literal such as "Logout?", "OK" or
     * "Delete". It must be set before the sheet is first composed, because each label is cached on
     * first composition.
     */
    var texts: SheetTexts = SheetTexts()

    /**
     * The theme colours are read once, when the fragment instance is created. A theme mode change
     * while the sheet is open does not recolour it until a new instance is built.
     */
    private val isDark = ThemeColors.themeMode == AppGlobals.ThemeMode.DARK
    val containerColor: Color = if (isDark) ThemeColors.darkTitleBg else ThemeColors.white
    val titleColor: Color = if (isDark) ThemeColors.darkText else ThemeColors.lightText
    val descColor: Color = if (isDark) ThemeColors.darkHint else ThemeColors.lightSubtitleColor
    val cancelColor: Color = if (isDark) ThemeColors.darkHint else ThemeColors.lightSubtitleColor
    val borderColor: Color = if (isDark) ThemeColors.darkHint else ThemeColors.lightBorder

    /** The label on the app-coloured buttons: the first configured app colour, else white. */
    private val appLabelColor: Color
        get() = AppGlobals.appColors?.colors?.firstOrNull()?.let { ThemeColors.colorOf(it) } ?: Color.White

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style argument is 0, so the sheet keeps the normal style and only swaps in the app's
        // bottom sheet theme. This must run in onCreate, before the dialog is created, or the
        // theme is ignored.
        setStyle(0, R.style.AppBottomSheetDialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(
            requireContext()
        ).apply {
            // Sets the strategy for disposing the composition, so the composition follows the
            // view's lifecycle rather than outliving the fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The brush is computed on each onCreateView from the light colour, dark colour and
            // loaded app settings, so a recreated view picks up current settings.
            this@AccountSheet.btnBackgroundColor = BrushUtils.toBrush(
                ThemeColors.resolveColorModel(ThemeColors.defaultColor, ThemeColors.selectedDark, AppGlobals.themeColorModel)
            )
            setContent {
                // A missing arguments bundle and a missing key both give "", which falls to the
                // empty branch rather than failing.
                when (arguments?.getString("bottom_sheet") ?: "") {
                    "settings" -> settingsSheet()
                    "delete" -> deleteSheet()
                    "language" -> languageSheet()
                    "logout" -> logoutSheet()
                }
            }
        }
    }

    /**
     * The listener runs before the superclass handles the dismissal, so it still sees the fragment
     * attached. It fires for every dismissal path, including a swipe-down and the button handlers.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Notify host that the sheet was dismissed
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }

    /** A label in the current language: the given text until its translation arrives. */
    @Composable
    private fun translated(text: String): String {
        val state = remember { mutableStateOf(text) }
        remember(text) { util.TranslationHelper.translate(text, NameTextUpdater(state)) }
        return state.value
    }

    /**
     * A title, a description and a row with a bordered Cancel button and a filled confirm button,
     * in a full-width column whose top corners are rounded to 10.
     */
    @Composable
    private fun confirmSheet(
        title: String, message: String, cancel: String, confirm: String, confirmBackground: Brush,
        confirmTextColor: Color, onCancel: () -> Unit, onConfirm: () -> Unit,
        cancelBorder: Color = colorResource(R.color.grey_1), titleWeight: FontWeight = FontWeight.SemiBold,
        textAlign: TextAlign? = null,
    ) {
        val font = BottomBarDefaults.secondaryFontFamily
        Column(
            Modifier.fillMaxWidth().background(containerColor, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
        ) {
            Text(
                translated(title), Modifier.fillMaxWidth().padding(start = 16.dp, top = 30.dp, end = 16.dp), titleColor,
                fontSize = 20.sp, fontWeight = titleWeight, fontFamily = font, textAlign = textAlign
            )
            Text(
                translated(message), Modifier.fillMaxWidth().padding(start = 16.dp, top = 6.dp, end = 16.dp), descColor,
                fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = font, textAlign = textAlign
            )
            Row(Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp)) {
                val shape = RoundedCornerShape(6.dp)
                // The logout and delete sheets border Cancel in the grey_1 resource colour, not the theme.
                Box(
                    Modifier.padding(end = 4.85.dp).weight(1f).border(1.dp, cancelBorder, shape)
                        .clip(shape).clickable(onClick = onCancel)
                ) {
                    Text(
                        translated(cancel), Modifier.fillMaxWidth().padding(vertical = 11.3.dp), cancelColor,
                        fontSize = 16.sp, fontFamily = font, textAlign = TextAlign.Center
                    )
                }
                Box(
                    Modifier.padding(start = 4.85.dp).weight(1f).clip(shape).background(confirmBackground, shape)
                        .clickable(onClick = onConfirm)
                ) {
                    Text(
                        translated(confirm), Modifier.fillMaxWidth().padding(vertical = 11.3.dp), confirmTextColor,
                        fontSize = 16.sp, fontFamily = font, textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Notification prompt: a close icon, a bell, a title, a description and a row with an outlined
     * Cancel and a filled Enable button. Enable tells the listener without dismissing the sheet.
     */
    @Composable
    fun settingsSheet() {
        val font = BottomBarDefaults.primaryFontFamily
        val shape = RoundedCornerShape(6.dp)
        Column(
            Modifier.fillMaxWidth().background(containerColor, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
        ) {
            Image(
                painterResource(R.drawable.ic_cancel_popup_new), null,
                Modifier.padding(12.dp).size(22.dp).align(Alignment.End).clickable(onClick = DismissWithConfirmHandler(this@AccountSheet))
            )
            Image(painterResource(R.drawable.ic_notification_popup_bell), null, Modifier.size(85.dp).align(Alignment.CenterHorizontally))
            Text(
                translated("Enable notifications"), Modifier.padding(top = 23.dp).align(Alignment.CenterHorizontally), titleColor,
                fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = font
            )
            Text(
                translated(getString(R.string.display_popup_settings)), Modifier.padding(start = 40.dp, top = 9.dp, end = 40.dp),
                descColor, fontSize = 12.sp, fontFamily = font, textAlign = TextAlign.Center
            )
            Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 31.dp)) {
                Text(
                    translated(getString(R.string.cancel)),
                    Modifier.weight(1f).border(1.dp, borderColor, shape).clickable(onClick = ConditionalDismissHandler(this@AccountSheet))
                        .padding(vertical = 11.dp),
                    cancelColor, fontSize = 16.sp, fontFamily = font, textAlign = TextAlign.Center
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    translated("Enable"),
                    Modifier.weight(1f).background(btnBackgroundColor, shape).clickable(onClick = CallbackRunner(this@AccountSheet))
                        .padding(vertical = 11.dp),
                    appLabelColor, fontSize = 16.sp, fontFamily = font, textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Language-change confirmation, with Cancel and Continue side by side; every label can be
     * overridden through texts, and the text runs from the right in right-to-left layouts.
     * Continue tells the listener without dismissing the sheet.
     */
    @Composable
    fun languageSheet() {
        AppConfig.log("ValueOfLanguagePop", "---------------------------->")
        confirmSheet(
            texts.title ?: getString(R.string.confirm_change), texts.message ?: getString(R.string.language_dialog_desc),
            texts.cancel ?: getString(R.string.cancel), texts.confirm ?: getString(R.string.continu), btnBackgroundColor,
            appLabelColor, DismissWithResetHandler(this), CallbackRelay(this), borderColor, FontWeight.Bold,
            if (AppGlobals.isRtl) TextAlign.End else TextAlign.Start
        )
    }

    /** Logout confirmation; its OK button takes the app's button colours. */
    @Composable
    fun logoutSheet() = confirmSheet(
        texts.title ?: "Logout?", texts.message ?: "Are you sure you want to logout?",
        texts.cancel ?: getString(R.string.cancel), texts.confirm ?: "OK", btnBackgroundColor, Color.White,
        DismissWithSaveHandler(this), DismissWithCancelHandler(this)
    )

    /**
     * Account deletion confirmation. It has the same layout as logoutSheet, but the confirm button
     * is a red filled surface with its own text colour.
     */
    @Composable
    fun deleteSheet() = confirmSheet(
        texts.title ?: "Delete account?", texts.message ?: getString(R.string.delete_account_message),
        texts.cancel ?: getString(R.string.cancel), texts.confirm ?: "Delete", Brush.linearGradient(listOf(Color(255, 77, 95), Color(255, 77, 95))),
        Color.White, DismissWithCloseHandler(this), DismissWithOpenHandler(this)
    )
}
