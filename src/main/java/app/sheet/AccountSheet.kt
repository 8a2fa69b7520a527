package app.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.s3_2
import app.theme.AppGlobals
import app.theme.BottomBarDefaults
import app.theme.BrushFactory
import app.theme.ThemeColors
import app.util.AppConfig
import c0.c1_2
import c0.d1_2
import com.obvomex.custom.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import k1.s0_2
import m0.y5_2
import s0.i1_2
import s0.k3_2
import z.p0_2

/**
 * Bottom sheet whose body is chosen by the "bottom_sheet" argument: "settings", "delete",
 * "language" or "logout". Any other value, or no argument at all, renders an empty group.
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
    lateinit var btnBackgroundColor: s0_2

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
    val containerColor: Long = if (ThemeColors.themeMode == AppGlobals.ThemeMode.DARK) {
        ThemeColors.darkSurface
    } else {
        ThemeColors.lightColor
    }

    val titleColor: Long = if (ThemeColors.themeMode == AppGlobals.ThemeMode.DARK) {
        ThemeColors.lightColor
    } else {
        ThemeColors.darkColor
    }

    val descColor: Long = if (ThemeColors.themeMode == AppGlobals.ThemeMode.DARK) {
        ThemeColors.darkSecondary
    } else {
        ThemeColors.secondaryText
    }

    val borderColor: Long = if (ThemeColors.themeMode == AppGlobals.ThemeMode.DARK) {
        ThemeColors.darkSecondary
    } else {
        ThemeColors.lightBorder
    }

    val cancelColor: Long = if (ThemeColors.themeMode == AppGlobals.ThemeMode.DARK) {
        ThemeColors.darkSecondary
    } else {
        ThemeColors.lightCancel
    }

    /**
     * Shared title style for the settings body, built at 20 sp in the primary font. The other
     * bodies pass size, weight and font directly to the text call instead.
     */
    val titleStyle = g2.z_2(
        ThemeColors.textColor(),
        androidx.activity.u_2.P(20),
        l2.b0_2.s,
        BottomBarDefaults.primaryFont,
        0,
        0,
        16777176
    )

    /**
     * Style shared by the settings description and both settings buttons. It leaves the size at
     * 0L, so each call site must pass its own size (12 sp for the description, 16 sp for the
     * buttons).
     */
    val descStyle = g2.z_2(
        ThemeColors.textColor(),
        0L,
        l2.b0_2.p,
        BottomBarDefaults.primaryFont,
        0,
        0,
        16777178
    )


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
            setViewCompositionStrategy(s3_2.a_2.b)
            // The brush is computed on each onCreateView from the light colour, dark colour and
            // loaded app settings, so a recreated view picks up current settings.
            this@AccountSheet.btnBackgroundColor =
                BrushFactory.create(
                    ThemeColors.buttonColors(
                        ThemeColors.lightColor,
                        ThemeColors.darkColor,
                        AppGlobals.loadAppSettings()
                    )
                )
            // The numeric key tags this lambda's group in the composer. Changing it resets any
            // state remembered inside the group.
            this.setContent(
                a1.a_2(
                    1023466167, { comp: s0.j_2, changed: Int ->
                        if ((changed and 0b1011) == 0b0010 && comp.t())
                            comp.w()
                        else {

                            // A missing arguments bundle and a missing key both give "", which
                            // falls to the empty else branch rather than failing.
                            val display: String = arguments?.getString("bottom_sheet") ?: ""
                            when (display) {
                                "settings" -> {
                                    // Each branch opens its own group with a distinct key, so
                                    // switching between bodies is not treated as an update of the
                                    // previous body. Every f(...) needs its matching D(), or the
                                    // group structure is unbalanced.
                                    comp.f(200093941)
                                    // The changed value 0b1000 is passed to every body alike. The
                                    // body keeps it so that its recompose scope can re-invoke it
                                    // with the same value.
                                    settingsSheet(comp, changed = 0b1000)
                                    comp.D()
                                }

                                "delete" -> {
                                    comp.f(200094144)
                                    deleteSheet(comp, changed = 0b1000)
                                    comp.D()
                                }

                                "language" -> {
                                    comp.f(200093830)
                                    languageSheet(comp, changed = 0b1000)
                                    comp.D()
                                }

                                "logout" -> {
                                    comp.f(200094048)
                                    logoutSheet(comp, changed = 0b1000)
                                    comp.D()
                                }

                                else -> {
                                    comp.f(200094232)
                                    comp.D()
                                }
                            }
                        }
                    },
                    true
                )
            )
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

    /**
     * Notification prompt. It stacks a close icon, a bell, a title, a description and a row with
     * Cancel and Enable buttons inside a full-width column whose top corners are rounded to 10.
     */
    fun settingsSheet(comp: s0.j_2, changed: Int) {
        val composer = comp.r(-1098087776)
        val modifier = androidx.compose.ui.e_2.a_2.b
        val fullWidth = androidx.compose.foundation.layout.f_2.f(modifier)
        val cornerRadius = 10f
        val noChanges = 0
        val zero = 0f
        // Rounds only the top two corners (10, 10, 0, 0), so the sheet meets the bottom edge of
        // the screen flush.
        val topCorners = i0.g_2.b(cornerRadius, cornerRadius, zero, zero)
        val containerModifier = androidx.compose.foundation.c_2.b(fullWidth, containerColor, topCorners)
        composer.f(-483455358)
        val columnPolicy = c0.o_2.a(c0.c_2.c, e1.a_2.a_3.k, composer)
        composer.f(-1323940314)
        val columnKeyHash = composer.P
        val columnLocals = composer.N()
        val nodeFactory = z1.f_2.a_2.b_4
        val columnContent = x1.s_2.a(containerModifier)
        val applier: Any? = composer.a
        // The layout node can only be emitted through the expected applier type. Any other applier
        // aborts with NullPointerException. The same check guards every node emitted below.
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        // While inserting (composer.O true) a new node is created from nodeFactory. Otherwise the
        // existing node is reused. Measure policy, locals and key hash are then written onto
        // whichever node is current.
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        val setPolicy = z1.f_2.a_2.f_4
        k3_2.f(composer, columnPolicy, setPolicy)
        val setLocals = z1.f_2.a_2.e_4
        k3_2.f(composer, columnLocals, setLocals)
        val setKeyHash = z1.f_2.a_2.i
        // The key hash is rewritten only on insertion or when it differs from the stored value,
        // which avoids a redundant write on every recomposition.
        if (composer.O || composer.g() != columnKeyHash) {
            androidx.activity.t.d(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, columnContent, composer, noChanges, 2058660585)
        val closeIcon = d2.d_2.a(R.drawable.ic_cancel_popup_new, composer)
        val closeModifier = androidx.compose.foundation.layout.f_2.l(
            androidx.compose.foundation.layout.e_2.d(modifier, 12f),
            22f
        )
        val endAlignment = e1.a_2.a_3.m
        // Close icon, 22 square with 12 padding and aligned to the end. Tapping it goes through
        // DismissWithConfirmHandler, not a plain dismiss.
        p0_2.a(
            closeIcon, null,
            androidx.compose.foundation.e_2.c(closeModifier.j(HorizontalAlignElement(endAlignment)), DismissWithConfirmHandler(this)),
            null, null, 0.0f, null, composer, 56, 120
        )
        val bellIcon = d2.d_2.a(R.drawable.ic_notification_popup_bell, composer)
        val bellModifier = androidx.compose.foundation.layout.f_2.l(modifier, 85f)
        val centerAlignment = e1.a_2.a_3.l
        p0_2.a(bellIcon, null, bellModifier.j(HorizontalAlignElement(centerAlignment)), null, null, 0.0f, null, composer, 56, 120)
        composer.f(-492369756)
        // The remember pattern: the state is created from "Enable notifications" only when the
        // slot is empty. Later recompositions reuse the same state even if the source text
        // changes.
        var titleSlot = composer.g()
        val empty = s0.j_2.a_2.a
        if (titleSlot == empty) {
            titleSlot = k3_2.d("Enable notifications")
            composer.A(titleSlot)
        }
        composer.R(false)
        val titleState = titleSlot as i1_2
        composer.f(1157296644)
        // The updater lambda is recreated whenever the state object changes identity, and on first
        // composition, so it never writes into a stale state.
        val titleChanged = composer.H(titleState)
        var titleUpdater = composer.g()
        if (titleChanged || titleUpdater == empty) {
            titleUpdater = SummaryTextUpdater(titleState)
            composer.A(titleUpdater)
        }
        composer.R(false)
        // Pushes the current source string into the remembered state through the updater. The
        // visible text is read from the state rather than from the literal.
        androidx.activity.s_2.x("Enable notifications", titleUpdater as (String) -> Unit)
        y5_2.b(
            titleState.value as String,
            androidx.compose.foundation.layout.e_2.f(modifier, zero, 23f, zero, zero).j(HorizontalAlignElement(centerAlignment)),
            titleColor,
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65528
        )
        composer.f(-492369756)
        var descSlot = composer.g()
        if (descSlot == empty) {
            // The resource string is read here and again below, so a locale change after the first
            // composition reaches the state through the updater rather than through this initial
            // value.
            descSlot = k3_2.d(resources.getString(R.string.display_popup_settings))
            composer.A(descSlot)
        }
        composer.R(false)
        val descState = descSlot as i1_2
        val descString = resources.getString(R.string.display_popup_settings)
        composer.f(1157296644)
        val descChanged = composer.H(descState)
        var descUpdater = composer.g()
        if (descChanged || descUpdater == empty) {
            descUpdater = ButtonTextUpdater(descState)
            composer.A(descUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(descString, descUpdater as (String) -> Unit)
        val descText = descState.value as String
        val sidePadding = 40f
        // The 40 side padding narrows the description so it wraps inside the sheet. The alignment
        // r2.h_2(3) is used for the buttons below as well.
        val descModifier = androidx.compose.foundation.layout.e_2.f(modifier, sidePadding, 9f, sidePadding, zero)
        val descSize = androidx.activity.u_2.P(12)
        y5_2.b(
            descText, descModifier, descColor, descSize, null, null, null, 0L, null, r2.h_2(3), 0L, 0, false, 0, 0,
            null, descStyle, composer, 3120, 0, 65008
        )
        val rowWidth = androidx.compose.foundation.layout.f_2.f(modifier)
        val rowPadding = 16f
        // The button row gets 16 padding at the sides, 40 above and 31 below.
        val rowModifier = androidx.compose.foundation.layout.e_2.f(rowWidth, rowPadding, sidePadding, rowPadding, 31f)
        composer.f(693286680)
        val rowPolicy = c1_2.a(c0.c_2.a, e1.a_2.a_3.i, composer)
        composer.f(-1323940314)
        val rowKeyHash = composer.P
        val rowLocals = composer.N()
        val rowContent = x1.s_2.a(rowModifier)
        // The applier is checked again before the row node is emitted, because it is a separate
        // node.
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, rowPolicy, setPolicy)
        k3_2.f(composer, rowLocals, setLocals)
        if (composer.O || composer.g() != rowKeyHash) {
            androidx.activity.t.d(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, rowContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var cancelSlot = composer.g()
        if (cancelSlot == empty) {
            cancelSlot = k3_2.d(getString(R.string.cancel))
            composer.A(cancelSlot)
        }
        composer.R(false)
        val cancelState = cancelSlot as i1_2
        val cancelString = getString(R.string.cancel)
        composer.f(1157296644)
        val cancelChanged = composer.H(cancelState)
        var cancelUpdater = composer.g()
        if (cancelChanged || cancelUpdater == empty) {
            cancelUpdater = ActionTextUpdater(cancelState)
            composer.A(cancelUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(cancelString, cancelUpdater as (String) -> Unit)
        val cancelText = cancelState.value as String
        // A weight of 1.0 on both buttons splits the row evenly. The 10-wide spacer between them
        // keeps them apart.
        val cancelWeight = d1_2.a(modifier, 1.0f)
        val buttonRadius = 6f
        val cancelShape = i0.g_2.a(buttonRadius)
        // Cancel is outlined with a 1-wide border in borderColor and radius 6. Only the Enable
        // button is filled, with btnBackgroundColor.
        val cancelBordered = ka.c_2.f(cancelWeight, 1f, borderColor, cancelShape)
        val buttonVerticalPadding = 11f
        val cancelModifier = androidx.compose.foundation.e_2.c(
            androidx.compose.foundation.layout.e_2.e(cancelBordered, zero, buttonVerticalPadding),
            ConditionalDismissHandler(this)
        )
        val buttonSize = androidx.activity.u_2.P(16)
        y5_2.b(
            cancelText, cancelModifier, cancelColor, buttonSize, null, null, null, 0L, null, r2.h_2(3), 0L, 0, false, 0, 0,
            null, descStyle, composer, 3072, 0, 65008
        )
        a1.f_2.f(androidx.compose.foundation.layout.f_2.o(modifier, cornerRadius), composer)
        val currentMode = ThemeColors.themeMode
        val appSettings = AppGlobals.appSettings
        // The Enable label uses the first configured app colour. With null app settings or a null
        // colour list, null is passed to colorOf. An empty list throws IndexOutOfBoundsException.
        val firstColor = appSettings?.colors?.get(0)
        val enableColor = ThemeColors.colorOf(firstColor)
        composer.f(-492369756)
        var enableSlot = composer.g()
        if (enableSlot == empty) {
            enableSlot = k3_2.d("Enable")
            composer.A(enableSlot)
        }
        composer.R(false)
        val enableState = enableSlot as i1_2
        composer.f(1157296644)
        val enableChanged = composer.H(enableState)
        var enableUpdater = composer.g()
        if (enableChanged || enableUpdater == empty) {
            enableUpdater = TitleTextUpdater(enableState)
            composer.A(enableUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x("Enable", enableUpdater as (String) -> Unit)
        val enableText = enableState.value as String
        val enableWeight = d1_2.a(modifier, 1.0f)
        val enableModifier = androidx.compose.foundation.e_2.c(
            androidx.compose.foundation.layout.e_2.e(
                androidx.compose.foundation.c_2.a(enableWeight, btnBackgroundColor, i0.g_2.a(buttonRadius), 4),
                zero,
                buttonVerticalPadding
            ),
            CallbackRunner(this)
        )
        y5_2.b(
            enableText, enableModifier, enableColor, androidx.activity.u_2.P(16), null, null, null, 0L, null, r2.h_2(3),
            0L, 0, false, 0, 0, null, descStyle, composer, 3072, 0, 65008
        )
        // Closes the row and column groups that were opened above. The four flags must keep their
        // positions, because they balance the starts above.
        x.e_2.b(composer, false, true, false, false)
        // When the body was restartable, the scope receives a lambda that recomposes this same
        // body with the same changed value. A null scope means nothing needs restarting.
        val scope = h.b_2.d(composer, false, true, false, false)
        if (scope != null) {
            scope.d = DialogBodyComposable(this, changed)
        }
    }

    /**
     * Language-change confirmation. It shows a title and message with Cancel and Continue side by
     * side. Every label can be overridden through texts.
     */
    fun languageSheet(comp: s0.j_2, changed: Int) {
        val composer = comp.r(-1163790653)
        val modifier = androidx.compose.ui.e_2.a_2.b
        val cornerRadius = 10f
        val noChanges = 0
        val zero = 0f
        val topCorners = i0.g_2.b(cornerRadius, cornerRadius, zero, zero)
        val containerModifier = androidx.compose.foundation.c_2.b(modifier, containerColor, topCorners)
        composer.f(-483455358)
        val columnPolicy = c0.o_2.a(c0.c_2.c, e1.a_2.a_3.k, composer)
        composer.f(-1323940314)
        val columnKeyHash = composer.P
        val columnLocals = composer.N()
        val nodeFactory = z1.f_2.a_2.b_4
        val columnContent = x1.s_2.a(containerModifier)
        val applier: Any? = composer.a
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        val setPolicy = z1.f_2.a_2.f_4
        k3_2.f(composer, columnPolicy, setPolicy)
        val setLocals = z1.f_2.a_2.e_4
        k3_2.f(composer, columnLocals, setLocals)
        val setKeyHash = z1.f_2.a_2.i
        if (composer.O || composer.g() != columnKeyHash) {
            androidx.activity.t.d(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, columnContent, composer, noChanges, 2058660585)
        // Logs a fixed marker each time this body composes, which includes every recomposition.
        AppConfig.log("ValueOfLanguagePop", "---------------------------->")
        // Text alignment 6 (end) for right-to-left layouts, otherwise 5 (start)
        val textAlign = if (AppGlobals.isRtl) 6 else 5
        val alignedStyle = g2.z_2(0L, 0L, null, null, textAlign, 1, 16678911)
        composer.f(-492369756)
        var titleSlot = composer.g()
        val empty = s0.j_2.a_2.a
        if (titleSlot == empty) {
            // The override or resource is only the initial value. A texts.title set after the
            // first composition arrives through the updater on the next recomposition.
            titleSlot = k3_2.d(texts.title ?: getString(R.string.confirm_change))
            composer.A(titleSlot)
        }
        composer.R(false)
        val titleState = titleSlot as i1_2
        val titleText = texts.title ?: getString(R.string.confirm_change)
        composer.f(1157296644)
        val titleChanged = composer.H(titleState)
        var titleUpdater = composer.g()
        if (titleChanged || titleUpdater == empty) {
            titleUpdater = InputTextUpdater(titleState)
            composer.A(titleUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(titleText, titleUpdater as (String) -> Unit)
        val horizontalPadding = 16f
        val titleModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, 30f, horizontalPadding, zero)
        val titleValue = titleState.value as String
        val font = BottomBarDefaults.secondaryFont
        val boldWeight = l2.b0_2.x
        val titleSize = androidx.activity.u_2.P(20)
        y5_2.b(
            titleValue, titleModifier, titleColor, titleSize, null, boldWeight, font, 0L, null, null, 0L, 0, false, 0, 0,
            null, alignedStyle, composer, 199728, 0, 65424
        )
        composer.f(-492369756)
        var descSlot = composer.g()
        if (descSlot == empty) {
            descSlot = k3_2.d(texts.message ?: getString(R.string.language_dialog_desc))
            composer.A(descSlot)
        }
        composer.R(false)
        val descState = descSlot as i1_2
        val descText = texts.message ?: getString(R.string.language_dialog_desc)
        composer.f(1157296644)
        val descChanged = composer.H(descState)
        var descUpdater = composer.g()
        if (descChanged || descUpdater == empty) {
            descUpdater = ErrorTextUpdater(descState)
            composer.A(descUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(descText, descUpdater as (String) -> Unit)
        val smallSpacing = 6f
        val descModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, smallSpacing, horizontalPadding, zero)
        val descValue = descState.value as String
        val regularWeight = l2.b0_2.v
        val descSize = androidx.activity.u_2.P(12)
        y5_2.b(
            descValue, descModifier, descColor, descSize, null, regularWeight, font, 0L, null, null, 0L, 0, false, 0, 0,
            null, alignedStyle, composer, 199728, 0, 65424
        )
        val buttonsModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, 20f, horizontalPadding, 44f)
        composer.f(693286680)
        val rowArrangement = c0.c_2.a
        val rowAlignment = e1.a_2.a_3.i
        val rowPolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val rowKeyHash = composer.P
        val rowLocals = composer.N()
        val rowContent = x1.s_2.a(buttonsModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, rowPolicy, setPolicy)
        k3_2.f(composer, rowLocals, setLocals)
        if (composer.O || composer.g() != rowKeyHash) {
            androidx.activity.t.d(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, rowContent, composer, noChanges, 2058660585)
        // The 4.85 gap is split between the two buttons: Cancel gets it as end padding and
        // Continue as start padding.
        val buttonGap = 4.85f
        val cancelPadding = androidx.compose.foundation.layout.e_2.f(modifier, zero, zero, buttonGap, zero)
        val cancelBorder = androidx.activity.s_2.a(1f, borderColor)
        val cancelShape = i0.g_2.a(smallSpacing)
        // The Cancel button is a weighted row, clipped to radius 6 with a 1-wide border. A tap
        // runs DismissWithResetHandler.
        val cancelModifier = androidx.compose.foundation.e_2.c(
            d1_2.a(a1.f_2.r(ka.c_2.g(cancelBorder.a, cancelPadding, cancelBorder.b, cancelShape), i0.g_2.a(smallSpacing)), 1.0f),
            DismissWithResetHandler(this)
        )
        composer.f(693286680)
        val cancelPolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val cancelKeyHash = composer.P
        val cancelLocals = composer.N()
        val cancelContent = x1.s_2.a(cancelModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, cancelPolicy, setPolicy)
        k3_2.f(composer, cancelLocals, setLocals)
        if (composer.O || composer.g() != cancelKeyHash) {
            androidx.activity.t.d(cancelKeyHash, composer, cancelKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, cancelContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var cancelSlot = composer.g()
        if (cancelSlot == empty) {
            cancelSlot = k3_2.d(texts.cancelText ?: getString(R.string.cancel))
            composer.A(cancelSlot)
        }
        composer.R(false)
        val cancelState = cancelSlot as i1_2
        val cancelText = texts.cancelText ?: getString(R.string.cancel)
        composer.f(1157296644)
        val cancelChanged = composer.H(cancelState)
        var cancelUpdater = composer.g()
        if (cancelChanged || cancelUpdater == empty) {
            cancelUpdater = CaptionTextUpdater(cancelState)
            composer.A(cancelUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(cancelText, cancelUpdater as (String) -> Unit)
        // 11.3 vertical padding. The settings body uses 11.
        val buttonVerticalPadding = 11.3f
        val cancelTextModifier = androidx.compose.foundation.layout.f_2.f(
            androidx.compose.foundation.layout.e_2.e(modifier, zero, buttonVerticalPadding)
        )
        val cancelValue = cancelState.value as String
        val cancelSize = androidx.activity.u_2.P(16)
        y5_2.b(
            cancelValue, cancelTextModifier, cancelColor, cancelSize, null, regularWeight, font, 0L, null, r2.h_2(3), 0L, 0,
            false, 0, 0, null, null, composer, 199728, 0, 130448
        )
        x.e_2.b(composer, false, true, false, false)
        val currentMode = ThemeColors.themeMode
        val appSettings = AppGlobals.appSettings
        val firstColor = appSettings?.colors?.get(0)
        val labelColor = ThemeColors.colorOf(firstColor)
        val labelFont = BottomBarDefaults.primaryFont
        val labelSize = androidx.activity.u_2.P(16)
        // The Continue label colour comes from the first app colour, with the same null and
        // empty-list behaviour as in settingsSheet.
        val labelStyle = g2.z_2(labelColor, labelSize, regularWeight, labelFont, 0, 0, 16777176)
        val continueShaped = a1.f_2.r(
            d1_2.a(androidx.compose.foundation.layout.e_2.f(modifier, buttonGap, zero, zero, zero), 1.0f),
            i0.g_2.a(smallSpacing)
        )
        val continueModifier = androidx.compose.foundation.e_2.c(
            androidx.compose.foundation.c_2.a(continueShaped, btnBackgroundColor, i0.g_2.a(smallSpacing), 4),
            CallbackRelay(this)
        )
        composer.f(733328855)
        val boxPolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
        composer.f(-1323940314)
        val boxKeyHash = composer.P
        val boxLocals = composer.N()
        val boxContent = x1.s_2.a(continueModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, boxPolicy, setPolicy)
        k3_2.f(composer, boxLocals, setLocals)
        if (composer.O || composer.g() != boxKeyHash) {
            androidx.activity.t.d(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, boxContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var continueSlot = composer.g()
        if (continueSlot == empty) {
            continueSlot = k3_2.d(texts.confirmText ?: getString(R.string.continu))
            composer.A(continueSlot)
        }
        composer.R(false)
        val continueState = continueSlot as i1_2
        val continueText = texts.confirmText ?: getString(R.string.continu)
        composer.f(1157296644)
        val continueChanged = composer.H(continueState)
        var continueUpdater = composer.g()
        if (continueChanged || continueUpdater == empty) {
            continueUpdater = DescriptionTextUpdater(continueState)
            composer.A(continueUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(continueText, continueUpdater as (String) -> Unit)
        y5_2.b(
            continueState.value as String,
            androidx.compose.foundation.layout.f_2.f(androidx.compose.foundation.layout.e_2.e(modifier, zero, buttonVerticalPadding)),
            0L, 0L, null, null, null, 0L, null, r2.h_2(3), 0L, 0, false, 0, 0, null, labelStyle, composer, 48, 0, 65020
        )
        // Closes the Continue box, and then the button row. The column is closed by the scope call
        // below.
        x.e_2.b(composer, false, true, false, false)
        x.e_2.b(composer, false, true, false, false)
        val scope = h.b_2.d(composer, false, true, false, false)
        if (scope != null) {
            scope.d = DialogFooterComposable(this, changed)
        }
    }

    /**
     * Logout confirmation. It has the same layout as languageSheet, with "Logout?" and "OK" as
     * defaults and no RTL alignment style.
     */
    fun logoutSheet(comp: s0.j_2, changed: Int) {
        val composer = comp.r(249254673)
        val modifier = androidx.compose.ui.e_2.a_2.b
        val cornerRadius = 10f
        val noChanges = 0
        val zero = 0f
        val topCorners = i0.g_2.b(cornerRadius, cornerRadius, zero, zero)
        val containerModifier = androidx.compose.foundation.c_2.b(modifier, containerColor, topCorners)
        composer.f(-483455358)
        val columnPolicy = c0.o_2.a(c0.c_2.c, e1.a_2.a_3.k, composer)
        composer.f(-1323940314)
        val columnKeyHash = composer.P
        val columnLocals = composer.N()
        val nodeFactory = z1.f_2.a_2.b_4
        val columnContent = x1.s_2.a(containerModifier)
        val applier: Any? = composer.a
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        val setPolicy = z1.f_2.a_2.f_4
        k3_2.f(composer, columnPolicy, setPolicy)
        val setLocals = z1.f_2.a_2.e_4
        k3_2.f(composer, columnLocals, setLocals)
        val setKeyHash = z1.f_2.a_2.i
        if (composer.O || composer.g() != columnKeyHash) {
            androidx.activity.t.d(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, columnContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var titleSlot = composer.g()
        val empty = s0.j_2.a_2.a
        if (titleSlot == empty) {
            titleSlot = k3_2.d(texts.title ?: "Logout?")
            composer.A(titleSlot)
        }
        composer.R(false)
        val titleState = titleSlot as i1_2
        val titleText = texts.title ?: "Logout?"
        composer.f(1157296644)
        val titleChanged = composer.H(titleState)
        var titleUpdater = composer.g()
        if (titleChanged || titleUpdater == empty) {
            titleUpdater = NameTextUpdater(titleState)
            composer.A(titleUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(titleText, titleUpdater as (String) -> Unit)
        val horizontalPadding = 16f
        val titleModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, 30f, horizontalPadding, zero)
        val titleValue = titleState.value as String
        val font = BottomBarDefaults.secondaryFont
        val boldWeight = l2.b0_2.x
        val titleSize = androidx.activity.u_2.P(20)
        y5_2.b(
            titleValue, titleModifier, titleColor, titleSize, null, boldWeight, font, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 199728, 0, 130960
        )
        composer.f(-492369756)
        var descSlot = composer.g()
        if (descSlot == empty) {
            descSlot = k3_2.d(texts.message ?: "Are you sure you want to logout?")
            composer.A(descSlot)
        }
        composer.R(false)
        val descState = descSlot as i1_2
        val descText = texts.message ?: "Are you sure you want to logout?"
        composer.f(1157296644)
        val descChanged = composer.H(descState)
        var descUpdater = composer.g()
        if (descChanged || descUpdater == empty) {
            descUpdater = ValueTextUpdater(descState)
            composer.A(descUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(descText, descUpdater as (String) -> Unit)
        val smallSpacing = 6f
        val descModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, smallSpacing, horizontalPadding, zero)
        val descValue = descState.value as String
        val regularWeight = l2.b0_2.v
        val descSize = androidx.activity.u_2.P(12)
        y5_2.b(
            descValue, descModifier, descColor, descSize, null, regularWeight, font, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 199728, 0, 130960
        )
        val buttonsModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, 20f, horizontalPadding, 44f)
        composer.f(693286680)
        val rowArrangement = c0.c_2.a
        val rowAlignment = e1.a_2.a_3.i
        val rowPolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val rowKeyHash = composer.P
        val rowLocals = composer.N()
        val rowContent = x1.s_2.a(buttonsModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, rowPolicy, setPolicy)
        k3_2.f(composer, rowLocals, setLocals)
        if (composer.O || composer.g() != rowKeyHash) {
            androidx.activity.t.d(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, rowContent, composer, noChanges, 2058660585)
        val buttonGap = 4.85f
        val cancelPadding = androidx.compose.foundation.layout.e_2.f(modifier, zero, zero, buttonGap, zero)
        // The Cancel border here uses the grey_1 resource colour, not borderColor.
        val cancelBorder = androidx.activity.s_2.a(1f, d2.b_2.a(R.color.grey_1, composer))
        val cancelShape = i0.g_2.a(smallSpacing)
        val cancelModifier = androidx.compose.foundation.e_2.c(
            d1_2.a(a1.f_2.r(ka.c_2.g(cancelBorder.a, cancelPadding, cancelBorder.b, cancelShape), i0.g_2.a(smallSpacing)), 1.0f),
            DismissWithSaveHandler(this)
        )
        composer.f(693286680)
        val cancelPolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val cancelKeyHash = composer.P
        val cancelLocals = composer.N()
        val cancelContent = x1.s_2.a(cancelModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, cancelPolicy, setPolicy)
        k3_2.f(composer, cancelLocals, setLocals)
        if (composer.O || composer.g() != cancelKeyHash) {
            androidx.activity.t.d(cancelKeyHash, composer, cancelKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, cancelContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var cancelSlot = composer.g()
        if (cancelSlot == empty) {
            cancelSlot = k3_2.d(texts.cancelText ?: getString(R.string.cancel))
            composer.A(cancelSlot)
        }
        composer.R(false)
        val cancelState = cancelSlot as i1_2
        val cancelText = texts.cancelText ?: getString(R.string.cancel)
        composer.f(1157296644)
        val cancelChanged = composer.H(cancelState)
        var cancelUpdater = composer.g()
        if (cancelChanged || cancelUpdater == empty) {
            cancelUpdater = PlaceholderTextUpdater(cancelState)
            composer.A(cancelUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(cancelText, cancelUpdater as (String) -> Unit)
        val buttonVerticalPadding = 11.3f
        val cancelTextModifier = androidx.compose.foundation.layout.f_2.f(
            androidx.compose.foundation.layout.e_2.e(modifier, zero, buttonVerticalPadding)
        )
        val cancelValue = cancelState.value as String
        val cancelSize = androidx.activity.u_2.P(16)
        y5_2.b(
            cancelValue, cancelTextModifier, cancelColor, cancelSize, null, regularWeight, font, 0L, null, r2.h_2(3), 0L, 0,
            false, 0, 0, null, null, composer, 199728, 0, 130448
        )
        x.e_2.b(composer, false, true, false, false)
        val currentMode = ThemeColors.themeMode
        val appSettings = AppGlobals.appSettings
        val firstColor = appSettings?.colors?.get(0)
        val labelColor = ThemeColors.colorOf(firstColor)
        val labelFont = BottomBarDefaults.primaryFont
        val labelSize = androidx.activity.u_2.P(16)
        val labelStyle = g2.z_2(labelColor, labelSize, regularWeight, labelFont, 0, 0, 16777176)
        val okShaped = a1.f_2.r(
            d1_2.a(androidx.compose.foundation.layout.e_2.f(modifier, buttonGap, zero, zero, zero), 1.0f),
            i0.g_2.a(smallSpacing)
        )
        val okModifier = androidx.compose.foundation.e_2.c(
            androidx.compose.foundation.c_2.a(okShaped, btnBackgroundColor, i0.g_2.a(smallSpacing), 4),
            DismissWithCancelHandler(this)
        )
        composer.f(733328855)
        val boxPolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
        composer.f(-1323940314)
        val boxKeyHash = composer.P
        val boxLocals = composer.N()
        val boxContent = x1.s_2.a(okModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, boxPolicy, setPolicy)
        k3_2.f(composer, boxLocals, setLocals)
        if (composer.O || composer.g() != boxKeyHash) {
            androidx.activity.t.d(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, boxContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var okSlot = composer.g()
        if (okSlot == empty) {
            okSlot = k3_2.d(texts.confirmText ?: "OK")
            composer.A(okSlot)
        }
        composer.R(false)
        val okState = okSlot as i1_2
        val okText = texts.confirmText ?: "OK"
        composer.f(1157296644)
        val okChanged = composer.H(okState)
        var okUpdater = composer.g()
        if (okChanged || okUpdater == empty) {
            okUpdater = TagTextUpdater(okState)
            composer.A(okUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(okText, okUpdater as (String) -> Unit)
        y5_2.b(
            okState.value as String,
            androidx.compose.foundation.layout.f_2.f(androidx.compose.foundation.layout.e_2.e(modifier, zero, buttonVerticalPadding)),
            0L, 0L, null, null, null, 0L, null, r2.h_2(3), 0L, 0, false, 0, 0, null, labelStyle, composer, 48, 0, 65020
        )
        x.e_2.b(composer, false, true, false, false)
        x.e_2.b(composer, false, true, false, false)
        val scope = h.b_2.d(composer, false, true, false, false)
        if (scope != null) {
            scope.d = DialogActionsComposable(this, changed)
        }
    }

    /**
     * Account deletion confirmation. It has the same layout as logoutSheet, but the confirm button
     * is a red filled surface with its own text colour.
     */
    fun deleteSheet(comp: s0.j_2, changed: Int) {
        val composer = comp.r(1243918817)
        val modifier = androidx.compose.ui.e_2.a_2.b
        val cornerRadius = 10f
        val noChanges = 0
        val zero = 0f
        val topCorners = i0.g_2.b(cornerRadius, cornerRadius, zero, zero)
        val containerModifier = androidx.compose.foundation.c_2.b(modifier, this@AccountSheet.containerColor, topCorners)
        composer.f(-483455358)
        val columnPolicy = c0.o_2.a(c0.c_2.c, e1.a_2.a_3.k, composer)
        composer.f(-1323940314)
        val columnKeyHash = composer.P
        val columnLocals = composer.N()
        val nodeFactory = z1.f_2.a_2.b_4
        val columnContent = x1.s_2.a(containerModifier)
        val applier: Any? = composer.a
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        val setPolicy = z1.f_2.a_2.f_4
        k3_2.f(composer, columnPolicy, setPolicy)
        val setLocals = z1.f_2.a_2.e_4
        k3_2.f(composer, columnLocals, setLocals)
        val setKeyHash = z1.f_2.a_2.i
        if (composer.O || composer.g() != columnKeyHash) {
            androidx.activity.t.d(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, columnContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var titleSlot = composer.g()
        val empty = s0.j_2.a_2.a
        if (titleSlot == empty) {
            titleSlot = k3_2.d(texts.title ?: "Delete account?")
            composer.A(titleSlot)
        }
        composer.R(false)
        val titleState = titleSlot as i1_2
        val titleText = texts.title ?: "Delete account?"
        composer.f(1157296644)
        val titleChanged = composer.H(titleState)
        var titleUpdater = composer.g()
        if (titleChanged || titleUpdater == empty) {
            titleUpdater = SubtitleTextUpdater(titleState)
            composer.A(titleUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(titleText, titleUpdater as (String) -> Unit)
        val horizontalPadding = 16f
        val titleModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, 30f, horizontalPadding, zero)
        val titleValue = titleState.value as String
        val font = BottomBarDefaults.secondaryFont
        val boldWeight = l2.b0_2.x
        val titleSize = androidx.activity.u_2.P(20)
        y5_2.b(
            titleValue, titleModifier, titleColor, titleSize, null, boldWeight, font, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 199728, 0, 130960
        )
        composer.f(-492369756)
        var messageSlot = composer.g()
        if (messageSlot == empty) {
            messageSlot = k3_2.d(texts.message ?: getString(R.string.delete_account_message))
            composer.A(messageSlot)
        }
        composer.R(false)
        val messageState = messageSlot as i1_2
        val messageText = texts.message ?: getString(R.string.delete_account_message)
        composer.f(1157296644)
        val messageChanged = composer.H(messageState)
        var messageUpdater = composer.g()
        if (messageChanged || messageUpdater == empty) {
            messageUpdater = HintTextUpdater(messageState)
            composer.A(messageUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(messageText, messageUpdater as (String) -> Unit)
        val smallSpacing = 6f
        val messageModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, smallSpacing, horizontalPadding, zero)
        val messageValue = messageState.value as String
        val regularWeight = l2.b0_2.v
        val messageSize = androidx.activity.u_2.P(12)
        y5_2.b(
            messageValue, messageModifier, descColor, messageSize, null, regularWeight, font, 0L, null, null, 0L, 0, false,
            0, 0, null, null, composer, 199728, 0, 130960
        )
        val buttonsModifier = androidx.compose.foundation.layout.e_2.f(modifier, horizontalPadding, 20f, horizontalPadding, 44f)
        composer.f(693286680)
        val rowArrangement = c0.c_2.a
        val rowAlignment = e1.a_2.a_3.i
        val rowPolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val rowKeyHash = composer.P
        val rowLocals = composer.N()
        val rowContent = x1.s_2.a(buttonsModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, rowPolicy, setPolicy)
        k3_2.f(composer, rowLocals, setLocals)
        if (composer.O || composer.g() != rowKeyHash) {
            androidx.activity.t.d(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, rowContent, composer, noChanges, 2058660585)
        val buttonGap = 4.85f
        val cancelPadding = androidx.compose.foundation.layout.e_2.f(modifier, zero, zero, buttonGap, zero)
        val cancelBorder = androidx.activity.s_2.a(1f, d2.b_2.a(R.color.grey_1, composer))
        val cancelShape = i0.g_2.a(smallSpacing)
        val cancelModifier = androidx.compose.foundation.e_2.c(
            d1_2.a(a1.f_2.r(ka.c_2.g(cancelBorder.a, cancelPadding, cancelBorder.b, cancelShape), i0.g_2.a(smallSpacing)), 1.0f),
            DismissWithCloseHandler(this)
        )
        composer.f(693286680)
        val cancelPolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val cancelKeyHash = composer.P
        val cancelLocals = composer.N()
        val cancelContent = x1.s_2.a(cancelModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, cancelPolicy, setPolicy)
        k3_2.f(composer, cancelLocals, setLocals)
        if (composer.O || composer.g() != cancelKeyHash) {
            androidx.activity.t.d(cancelKeyHash, composer, cancelKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, cancelContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var cancelSlot = composer.g()
        if (cancelSlot == empty) {
            cancelSlot = k3_2.d(texts.cancelText ?: getString(R.string.cancel))
            composer.A(cancelSlot)
        }
        composer.R(false)
        val cancelState = cancelSlot as i1_2
        val cancelText = texts.cancelText ?: getString(R.string.cancel)
        composer.f(1157296644)
        val cancelChanged = composer.H(cancelState)
        var cancelUpdater = composer.g()
        if (cancelChanged || cancelUpdater == empty) {
            cancelUpdater = LabelTextUpdater(cancelState)
            composer.A(cancelUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(cancelText, cancelUpdater as (String) -> Unit)
        val buttonVerticalPadding = 11.3f
        val cancelTextModifier = androidx.compose.foundation.layout.f_2.f(
            androidx.compose.foundation.layout.e_2.e(modifier, zero, buttonVerticalPadding)
        )
        val cancelValue = cancelState.value as String
        val cancelSize = androidx.activity.u_2.P(16)
        y5_2.b(
            cancelValue, cancelTextModifier, cancelColor, cancelSize, null, regularWeight, font, 0L, null, r2.h_2(3), 0L, 0,
            false, 0, 0, null, null, composer, 199728, 0, 130448
        )
        x.e_2.b(composer, false, true, false, false)
        // Fill colour RGB (255, 77, 95), fixed in code and not taken from the theme or the app
        // settings. A tap runs DismissWithOpenHandler.
        val deleteModifier = androidx.compose.foundation.e_2.c(
            androidx.compose.foundation.c_2.b(
                a1.f_2.r(
                    d1_2.a(androidx.compose.foundation.layout.e_2.f(modifier, buttonGap, zero, zero, zero), 1.0f),
                    i0.g_2.a(smallSpacing)
                ),
                k1.w_2.e(255, 77, 95),
                i0.g_2.a(smallSpacing)
            ),
            DismissWithOpenHandler(this)
        )
        composer.f(693286680)
        val deletePolicy = c1_2.a(rowArrangement, rowAlignment, composer)
        composer.f(-1323940314)
        val deleteKeyHash = composer.P
        val deleteLocals = composer.N()
        val deleteContent = x1.s_2.a(deleteModifier)
        if (applier !is s0.d_2) {
            a1.f_2.O()
            throw NullPointerException()
        }
        composer.s()
        if (composer.O) {
            composer.G(nodeFactory)
        } else {
            composer.z()
        }
        k3_2.f(composer, deletePolicy, setPolicy)
        k3_2.f(composer, deleteLocals, setLocals)
        if (composer.O || composer.g() != deleteKeyHash) {
            androidx.activity.t.d(deleteKeyHash, composer, deleteKeyHash, setKeyHash)
        }
        com.google.android.gms.internal.mlkit_language_id_common.a_2.e(composer, deleteContent, composer, noChanges, 2058660585)
        composer.f(-492369756)
        var deleteSlot = composer.g()
        if (deleteSlot == empty) {
            deleteSlot = k3_2.d(texts.confirmText ?: "Delete")
            composer.A(deleteSlot)
        }
        composer.R(false)
        val deleteState = deleteSlot as i1_2
        val deleteText = texts.confirmText ?: "Delete"
        composer.f(1157296644)
        val deleteChanged = composer.H(deleteState)
        var deleteUpdater = composer.g()
        if (deleteChanged || deleteUpdater == empty) {
            deleteUpdater = MessageTextUpdater(deleteState)
            composer.A(deleteUpdater)
        }
        composer.R(false)
        androidx.activity.s_2.x(deleteText, deleteUpdater as (String) -> Unit)
        val deleteTextModifier = androidx.compose.foundation.layout.f_2.f(
            androidx.compose.foundation.layout.e_2.e(modifier, zero, buttonVerticalPadding)
        )
        val deleteValue = deleteState.value as String
        val deleteSize = androidx.activity.u_2.P(16)
        y5_2.b(
            deleteValue, deleteTextModifier, k1.u_2.d, deleteSize, null, regularWeight, font, 0L, null, r2.h_2(3), 0L, 0,
            false, 0, 0, null, null, composer, 200112, 0, 130448
        )
        x.e_2.b(composer, false, true, false, false)
        x.e_2.b(composer, false, true, false, false)
        val scope = h.b_2.d(composer, false, true, false, false)
        if (scope != null) {
            scope.d = DialogHeaderComposable(this, changed)
        }
    }
}
