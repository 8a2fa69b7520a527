/*
 * Builds a filter panel: the view inflates a layout that holds a ComposeView and draws a two-pane
 * screen into it, with categories on the left and the selected category's entries on the right.
 * Colors and text styles are read from ThemeColors and AmsGlobals into fields, first in init and
 * again in applyTheme, which then drops the old composition and sets new content. A caller sets
 * the listener and the model, then calls applyTheme. Taps change isSelected flags on the model
 * items in place and call applyTheme to redraw. Clear and Apply hand control to the
 * AMSFilterListener.
 */
package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.RelativeLayout

import util.TranslationHelper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvomex.custom.R

import filter.AMSFilterListener
import filter.AMSFilterModel

import java.util.Locale

import theme.AMSFonts as AmsFonts
import theme.AmsGlobals
import theme.BottomBarDefaults
import theme.ThemeColors

import config.AppConfig

/**
 * Filter panel drawn with Compose: a category list on the left, a searchable
 * list of the selected category's entries on the right and clear/apply buttons below.
 */
class AMSFilterComposeView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Each color below is picked by whether ThemeColors.themeMode is DARK; for example
     * primaryTextColor is ThemeColors.white in dark mode and ThemeColors.darkBackground otherwise.
     * They are plain fields, not Compose state, so new values show only when applyTheme sets the
     * content again.
     */
    private var primaryTextColor: Color
    private var hintColor: Color
    private var inputTextColor: Color
    private var cursorColor: Color
    private var borderColor: Color
    private var surfaceColor: Color
    private var labelColor: Color
    private var dividerColor: Color
    private var accentColor: Color
    private var iconColor: Color
    private var iconTint: Color
    private var buttonTextColor: Color
    private var selectedColor: Color
    private var clearButtonColor: Color

    /**
     * Gradient brush used as the Apply button's background.
     */
    private var filterBorder: Brush
    /**
     * Text color for the Apply label, chosen by ThemeColors.contentColor against the first color
     * of AmsGlobals.colorModel.
     */
    private var applyTextColor: Color

    private var iconColorFilter: ColorFilter
    /**
     * Text styles built from the colors above; they must be rebuilt whenever those colors change,
     * as applyTheme does.
     */
    private var inputStyle: TextStyle
    private var hintStyle: TextStyle
    private var labelStyle: TextStyle

    private var placeholderStyle: TextStyle
    private var searchFieldStyle: TextStyle
    private var chipStyle: TextStyle

    /**
     * Found by id in the inflated layout; the safe calls below mean a missing view draws nothing
     * rather than throwing.
     */
    private var composeView: ComposeView? = null

    /**
     * Index into filterModel of the category whose entries fill the right pane. It is set to 0 by
     * setFilterModel, moved by category taps, and overwritten by the isSelected scan in
     * filterScreen.
     */
    private var selectedIndex = 0

    /**
     * Null until setFilterListener runs; the button clicks use safe calls, so taps before then do
     * nothing.
     */
    private var filterListener: AMSFilterListener? = null
    /**
     * Categories, each with optional children that are the selectable entries. The isSelected
     * flags on these items are changed in place by this view.
     */
    private var filterModel: List<AMSFilterModel> = ArrayList()

    /**
     * Assigned inside the setContent block before filterScreen is composed, so the composables
     * that read it find it set.
     */
    private lateinit var textState: MutableState<TextFieldValue>
    /**
     * Last text accepted by the search field; in this class it appears only in log messages.
     */
    private var searchQuery: String = ""

    /**
     * Resolves the theme fields the same way applyTheme does, then inflates the layout; nothing is
     * drawn until applyTheme sets the content.
     */
    init {
        primaryTextColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.darkBackground
        hintColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkSurface else ThemeColors.lightSurface
        inputTextColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightPrimaryText
        cursorColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightSecondaryText
        borderColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkIcon else ThemeColors.lightIcon
        surfaceColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.white
        labelColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightSecondaryText
        dividerColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkMuted else ThemeColors.lightMuted
        accentColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkDivider else ThemeColors.lightDivider
        iconColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightPrimaryText
        iconTint = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkIcon else ThemeColors.lightIcon
        buttonTextColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkMuted else ThemeColors.lightIcon
        selectedColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkMuted else ThemeColors.lightBorder
        clearButtonColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkSurface else ThemeColors.white


        // Gradient built from white and lightSecondaryText together with the resolved color model,
        // then turned into a Brush.
        filterBorder = BottomBarDefaults.toBrush(
            ThemeColors.gradientColors(
                ThemeColors.white,
                ThemeColors.lightSecondaryText,
                AmsGlobals.resolveColorModel()
            )
        )
        // If colorModel or its colors is null, null is passed as the third argument.
        applyTextColor = ThemeColors.contentColor(
            ThemeColors.darkSurface,
            ThemeColors.white,
            AmsGlobals.colorModel?.colors?.get(0)
        )


        iconColorFilter = ColorFilter.tint(iconTint)


        // Alignment follows AmsGlobals.isRtl (End for right-to-left), while the text direction
        // stays fixed as left-to-right.
        inputStyle =
            TextStyle(
                color = cursorColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
                textAlign = if (AmsGlobals.isRtl) TextAlign.End else TextAlign.Start,
                textDirection = TextDirection.Ltr,
            )


        hintStyle =
            TextStyle(
                color = inputTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AmsFonts.fontFamily,
                textAlign = if (AmsGlobals.isRtl) TextAlign.End else TextAlign.Start,
                textDirection = TextDirection.Ltr,
            )


        labelStyle =
            TextStyle(
                color = borderColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )


        // No color is set here; every Text that uses this style passes its own color.
        placeholderStyle =
            TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )

        searchFieldStyle =
            TextStyle(
                color = labelColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )


        chipStyle =
            TextStyle(
                color = dividerColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )

        // Lets the view take system window insets into account when it is laid out.
        fitsSystemWindows = true
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById below searches them.
        inflater.inflate(R.layout.ams_compose_view, this, true)
        composeView = findViewById(R.id.composeViewMain)
    }


    /**
     * Draws a search icon and a single-line text field in a row. The field writes accepted input
     * to the given state and to searchQuery, and it shows a translated placeholder while empty.
     * The state is passed in from outside, so the right pane's list, which reads the same state,
     * recomposes as the user types.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun searchField(state: MutableState<TextFieldValue>) {


        // Holds the placeholder text so the callback from TranslationHelper.translate can replace the default with the
        // value it returns.
        val searchText = remember { mutableStateOf("Search") }
        // Called on every recomposition of searchField, not just the first one.
        TranslationHelper.translate("Search") { searchText.value = it }
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp, 0.dp, 16.dp, 0.dp)) {

            Row {
                val interactionSource = remember { MutableInteractionSource() }
                // A 15 dp icon tinted with iconTint and centered vertically beside the field.
                Image(
                    painter = painterResource(R.drawable.nc_search),
                    contentDescription = "",
                    modifier = Modifier.size(15.dp).padding(
                        0.dp,
                        0.dp,
                        0.dp,
                        0.dp
                    ).align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(iconTint)
                )


                // Reading state.value here subscribes this composable to changes, so a new value
                // redraws the field.
                val text1 = state.value

                // Height is fixed at 50 dp, with 10 dp of start padding separating the text from
                // the icon.
                BasicTextField(modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(10.dp, 0.dp, 0.dp, 0.dp)
                    .onKeyEvent { keyEvent ->
                        if (keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                            // Returning false leaves the key event unconsumed, so it continues to
                            // the field's own handling.
                            return@onKeyEvent false
                        }
                        return@onKeyEvent false
                    },
                    value = text1,
                    onValueChange = {
                        var count = 0
                        for (i in it.text.indices) {
                            // Counts newline characters in the proposed text. For example, pasting
                            // "ab\nc" gives a count of 1, the change is rejected, and the field
                            // keeps its previous value.
                            if (it.text[i] == '\n') {
                                count++
                            }
                        }
                        if (count > 0) {
                            // Rejected input is only logged; neither searchQuery nor the state
                            // changes.
                            AppConfig.log(
                                "Base Library",
                                "Enter count"
                            )
                        } else {
                            // Writing the state recomposes the right pane, whose list reads
                            // textState.value.text to filter entries.
                            searchQuery = it.text
                            state.value = it

                        }
                    },
                    singleLine = true,
                    maxLines = 1,
                    textStyle = searchFieldStyle,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {}),
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = "",
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            placeholder = {
                                if (state.value.text.isEmpty()) {
                                    // The decoration box is given an empty value, so this check on
                                    // the real state is what hides the placeholder once text is
                                    // typed.
                                    Text(
                                        text = searchText.value,
                                        style = searchFieldStyle
                                    )
                                }
                            },
                            contentPadding = PaddingValues(0.dp),
                        )
                    })
            }

        }
    }


    /**
     * Binds the search field to the shared textState that the entry list also reads.
     */
    @Composable
    fun searchFieldWithState() {
        searchField(textState)
    }

    /**
     * Lays out the two panes above a row holding the Clear and Apply buttons. It reads
     * selectedIndex and filterModel directly, and it changes them only through the click handlers,
     * each of which calls applyTheme.
     */
    @Composable
    fun filterScreen() {


        Column {

            // Weight 1 makes the panes take all height left after the button row, which keeps the
            // buttons at the bottom.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.0f)
            ) {

                // Against the right pane's weight of 1.0, the category pane gets 0.6 / 1.6 = 37.5%
                // of the row's width.
                Box(modifier = Modifier.weight(0.6f)) {

                    // Runs on every recomposition and keeps the last selected category; a tap
                    // moves the isSelected flag, so the tapped category is the one kept.
                    for (i in filterModel.indices) {
                        if (filterModel[i].isSelected) {
                            // selectedIndex is a plain field, not Compose state, so a tap redraws
                            // through applyTheme.
                            selectedIndex = i
                        }
                    }

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(hintColor)
                    ) {
                        // One text button per category; a null title shows as an empty label.
                        items(filterModel.size) { index ->
                            val title = filterModel[index].title ?: ""
                            // The old flag is cleared before the new one is set so that only one
                            // category stays selected. applyTheme is then called because
                            // selectedIndex is not Compose state.
                            TextButton(
                                onClick = {
                                    filterModel[selectedIndex].isSelected = false
                                    filterModel[index].isSelected = true
                                    this@AMSFilterComposeView.selectedIndex = index
                                    applyTheme()
                                },
                                colors = ButtonDefaults.textButtonColors(
                                    backgroundColor = surfaceColor,
                                ),
                                contentPadding = PaddingValues(8.dp),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 8.dp,
                                        end = 8.dp, top = 8.dp, bottom = 8.dp
                                    ),

                                ) {
                                // The selected category is drawn in accentColor and all others in
                                // primaryTextColor.
                                Text(
                                    text = title,
                                    color = if (selectedIndex == index) accentColor else primaryTextColor,
                                    style = searchFieldStyle
                                )
                            }
                        }
                    }
                }

                // Right pane: search field, a divider, then the entries of the selected category.
                Box(
                    modifier = Modifier
                        .background(surfaceColor)
                        .weight(1.0f)
                ) {

                    Column {

                        searchFieldWithState()

                        // A 1 dp divider line with 16 dp side margins.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp, 0.dp, 16.dp, 15.dp)
                                .height(1.dp)
                                .background(accentColor)
                        )

                        // Filtered entries of the selected category, shared with the item content below.
                        lateinit var subItems: ArrayList<AMSFilterModel>

                        LazyColumn(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // selectedIndex is within filterModel: setFilterModel resets it.
                            var children = filterModel.get(selectedIndex).children
                            // A category without children shows an empty list.
                            if (children == null) {
                                children = ArrayList()
                            }
                            val text = textState.value.text
                            // Logs both the stored searchQuery and the live field text.
                            var title = "------------------" + searchQuery + " : " + text
                            AppConfig.log("Base Library", title)
                            val list: ArrayList<AMSFilterModel>
                            // Empty text shows every child. Otherwise a child is kept when its
                            // lowercased title contains the lowercased text; for example "sh"
                            // matches "Shoes" and "T-Shirt".
                            if (text.isEmpty()) {
                                list = children as ArrayList<AMSFilterModel>
                            } else {
                                list = ArrayList<AMSFilterModel>()
                                for (postInfo in children) {
                                    var subTitle = postInfo.title
                                    // A null title counts as "", which never contains a non-empty
                                    // query, so untitled entries drop out while a search is
                                    // active.
                                    if (subTitle == null) subTitle = ""
                                    if ((subTitle.lowercase(Locale.getDefault()))
                                            .contains(text.lowercase(Locale.getDefault()))
                                    ) {

                                        title = "---------Result---------" + searchQuery
                                        AppConfig.log("Base Library", title)
                                        // Matches are the model's own objects rather than copies,
                                        // so toggling an entry in the filtered list changes the
                                        // model.
                                        list.add(postInfo)
                                    }
                                }
                            }

                            subItems = list
                            // A tap flips the entry's isSelected flag and calls applyTheme. That
                            // builds a new textState, so the search box is emptied after each tap.
                            items(list.size) { index ->
                                val item = subItems[index]
                                Text(
                                    text = item.title ?: "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { item.isSelected = !item.isSelected; applyTheme() }
                                        .padding(16.dp, 8.dp, 16.dp, 8.dp),
                                    color = if (item.isSelected) accentColor else primaryTextColor,
                                    style = searchFieldStyle
                                )
                            }
                        }
                    }
                }
            }

            // Both buttons have weight 1, so they split the row evenly.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(clearButtonColor),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Box(
                    modifier = Modifier
                        .padding(20.dp, 20.dp, 20.dp, 23.dp)
                        .fillMaxWidth()
                        .weight(1.0f)
                        .background(Color.Transparent, RoundedCornerShape(6.dp))
                        .border(1.dp, selectedColor, RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // Clearing is left to the listener; this view does not reset any flags
                            // itself.
                            filterListener?.clearFilter()
                        },
                ) {
                    // The label starts as "Clear" and is replaced by the translation callback.
                    var clearText by remember { mutableStateOf("Clear") }
                    TranslationHelper.translate("Clear") { clearText = it }
                    Text(
                        text = clearText,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(12.dp),
                        color = buttonTextColor,
                        style = placeholderStyle,
                    )
                }

                Box(
                    modifier = Modifier
                        .padding(0.dp, 20.dp, 20.dp, 23.dp)
                        .fillMaxWidth()
                        .weight(1.0f)
                        .background(filterBorder, RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // Passes the same list the view has been changing, with the isSelected
                            // flags as the user left them.
                            filterListener?.applyFilter(filterModel)
                        },
                ) {
                    // The label starts as "Apply" and is replaced by the translation callback.
                    val applyText = remember { mutableStateOf("Apply") }
                    TranslationHelper.translate(applyText.value) { applyText.value = it }
                    Text(
                        text = applyText.value,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(12.dp),
                        color = applyTextColor,
                        style = placeholderStyle,
                    )
                }
            }
        }
    }


    /**
     * Stores the listener that the Clear and Apply buttons call.
     */
    fun setFilterListener(amslistener: AMSFilterListener) {
        this.filterListener = amslistener
    }

    /**
     * Reads the theme into every color and style field, as init does, and then rebuilds the
     * Compose content. Each tap in the panel also calls this to redraw, because the fields it
     * reads are not Compose state.
     */
    public fun applyTheme() {
        // Same dark/light choices as in init, so a theme change made since then is picked up here.
        primaryTextColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.darkBackground
        hintColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkSurface else ThemeColors.lightSurface
        inputTextColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightPrimaryText
        cursorColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightSecondaryText
        borderColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkIcon else ThemeColors.lightIcon
        surfaceColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.white
        labelColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightSecondaryText
        dividerColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkMuted else ThemeColors.lightMuted
        accentColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkDivider else ThemeColors.lightDivider
        iconColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.lightPrimaryText
        iconTint = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkIcon else ThemeColors.lightIcon
        buttonTextColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkMuted else ThemeColors.lightIcon
        selectedColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkMuted else ThemeColors.lightBorder
        clearButtonColor = if (ThemeColors.themeMode === AmsGlobals.ThemeMode.DARK) ThemeColors.darkSurface else ThemeColors.white


        // The brush and Apply text color are recomputed, so a change to the color model is also
        // picked up.
        filterBorder = BottomBarDefaults.toBrush(
            ThemeColors.gradientColors(
                ThemeColors.white,
                ThemeColors.lightSecondaryText,
                AmsGlobals.resolveColorModel()
            )
        )
        applyTextColor = ThemeColors.contentColor(
            ThemeColors.darkSurface,
            ThemeColors.white,
            AmsGlobals.colorModel?.colors?.get(0)
        )


        iconColorFilter = ColorFilter.tint(iconTint)


        inputStyle =
            TextStyle(
                color = cursorColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )


        hintStyle =
            TextStyle(
                color = inputTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AmsFonts.fontFamily,
            )


        labelStyle =
            TextStyle(
                color = borderColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )


        placeholderStyle =
            TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )

        searchFieldStyle =
            TextStyle(
                color = labelColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )


        chipStyle =
            TextStyle(
                color = dividerColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AmsFonts.fontFamily,
            )

        // setContent is only called here, so nothing is drawn until applyTheme runs;
        // setFilterModel alone does not recompose, so the model must be set before this call for
        // the panel to appear. The old composition is dropped so the whole panel is drawn anew.
        composeView?.disposeComposition()
        composeView?.setContent {
            // This is a fresh composition, so remember starts over and the search text begins
            // empty on every call.
            textState = remember { mutableStateOf(TextFieldValue("")) }


            // An empty model draws nothing.
            if (filterModel.size > 0) {
                filterScreen()
            }

        }
    }

    /**
     * Stores the given list itself, so the caller's items have their isSelected flags changed by
     * taps in this view.
     */
    fun setFilterModel(filterModel: List<AMSFilterModel>) {
        this.filterModel = filterModel
        // Going back to 0 keeps the index within a new, possibly shorter list. filterScreen then
        // moves it to the last item whose isSelected flag is set.
        selectedIndex = 0
    }

}
