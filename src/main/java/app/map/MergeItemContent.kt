/*
 * Draws a merge screen: a header bar tinted with the view's accent colour, then either a
 * bottom-sheet layout or a plain list, depending on item.isChild. In the bottom-sheet branch, the
 * sheet state is the source of truth for expansion. Each composition copies its target value into
 * isExpanded and view.isMergeExpand. The header reads isExpanded to narrow the title and show the
 * merge icon. Tapping the icon only raises the isMerging flag, and the next composition of the
 * child branch turns that flag into an expand() call. Toast text and sheet-open state are kept
 * here and handed to view.MergeAppContent with setter lambdas.
 */
package app.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView
import com.obvomex.custom.R

import kotlinx.coroutines.launch

import theme.ThemeFonts
import theme.ThemeValues

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MergeItemContent(
    view: AMSMergeComposeView,
    item: MergeAppItem,
) {
    var isExpanded by remember { mutableStateOf(true) }
    // One-shot request flag. It is set by the icon click and cleared right after the expand
    // coroutine is launched.
    var isMerging by remember { mutableStateOf(false) }
    var isBottomSheetOpen by remember { mutableStateOf(false) }
    // Hoisted here so the message and its setter survive recomposition of the scaffold content.
    var toastMessage by remember { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(view.accentColor)
        ) {
            Row(
                modifier = Modifier
                    .padding(20.dp, 66.dp, 20.dp, 18.dp)
                    .fillMaxWidth()
            ) {
                // Starts with the untranslated title and is replaced when the translation callback
                // fires.
                var title by remember { mutableStateOf(item.title) }
                // Called in the composition body, so a translation request is issued each time
                // this row recomposes.
                util.TranslationHelper.translate(item.title) { title = it }
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth(if (!isExpanded) 0.9f else 1f),
                    color = ThemeValues.titleColor(),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.x,
                    fontFamily = ThemeFonts.primaryFont,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Because isExpanded follows the sheet's target value, the icon appears as soon as
                // the sheet starts heading to Collapsed.
                if (!isExpanded) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .background(Color.b)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_merge_app_list_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(16.6.dp)
                            .clickable {
                                // Only the isChild branch reads this flag. For a non-child item,
                                // setting it has no visible effect.
                                isMerging = true
                            }
                    )
                }
            }
        }

        if (item.isChild) {
            val scope = rememberCoroutineScope()
            // rememberBottomSheetState uses its initial value only on first composition. Later
            // changes to isExpanded do not reset the sheet.
            val scaffoldState = rememberBottomSheetScaffoldState(
                bottomSheetState = rememberBottomSheetState(
                    if (isExpanded) BottomSheetValue.Expanded else BottomSheetValue.Collapsed
                )
            )
            // targetValue is used rather than the current value, so the header switches state at
            // the start of a drag or animation, not at its end.
            isExpanded = scaffoldState.bottomSheetState.targetValue == BottomSheetValue.Expanded
            view.isMergeExpand = scaffoldState.bottomSheetState.targetValue == BottomSheetValue.Expanded
            if (isMerging) {
                // expand() suspends, so it must run in a coroutine. The flag is cleared in the
                // same pass so later recompositions do not launch it again.
                scope.launch {
                    scaffoldState.bottomSheetState.expand()
                }
                isMerging = false
            }
            BottomSheetScaffold(
                sheetContent = {
                    view.showBottomSheetData()
                },
                scaffoldState = scaffoldState,
                sheetPeekHeight = 0.dp,
            ) {
                view.MergeAppContent(
                    item,
                    scope,
                    scaffoldState,
                    toastMessage,
                    { toastMessage = it },
                    isBottomSheetOpen,
                    { isBottomSheetOpen = it },
                )
            }
        } else {
            view.MergeAppList()
        }
    }
}
