/*
 * Opens Pages from the side menu and checks that the list shows top-level pages only, with About
 * us present and its sub-page Team absent. Tapping the text-less clickable node beside About us
 * pushes a second PageListFragment, which lists Team.
 */
package com.obvomex.custom

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.fragments.PageListFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun thePagesEntryListsTheTopLevelPagesAndAPagesArrowItsSubPages() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        ApiStandIn.openFromSideMenu(home, "Pages")
        // Contact is waited for as the sign the list has loaded, so the next two checks run
        // against the full list.
        ApiStandIn.waitUntil { compose.onAllNodesWithText("Contact").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("About us").assertExists()
        compose.onAllNodesWithText("Team").assertCountEquals(0)

        // About us has a sub-page: its arrow lists it.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("About us")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        // The sub-page list is pushed on top of the first one, so the count of PageListFragment
        // instances reaches 2.
        ApiStandIn.waitUntil { home.supportFragmentManager.fragments.count { it is PageListFragment } == 2 }
        ApiStandIn.waitUntil { compose.onAllNodesWithText("Team").fetchSemanticsNodes().isNotEmpty() }
    }
}
