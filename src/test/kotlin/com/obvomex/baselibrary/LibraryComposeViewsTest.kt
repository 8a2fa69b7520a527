/*
 * Robolectric tests that show the library's Compose views through LibraryHost.show. Each test sets
 * the view's data and listeners as a client screen would, then drives it with the Compose test
 * rule. One test covers the filter view's category list, search and callbacks. The other covers
 * the consent view's buttons and the floating view's chat label.
 */
package com.obvomex.baselibrary

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import com.obvomex.baselibrary.consentview.AMSConsentComposeView
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.posts.AMSFilterComposeView
import chat.ChatValue
import consent.ConsentData
import consent.ConsentListener
import filter.AMSFilterListener
import filter.AMSFilterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The library's Compose views, fed and tapped as another app's screen would. */
@RunWith(RobolectricTestRunner::class)
class LibraryComposeViewsTest {
    /**
     * createEmptyComposeRule sets no content of its own; the nodes it finds come from the views
     * shown in each test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theFilterListsTheSelectedCategorySearchesItAndHandsBackTheModel() {
        // Two categories; the first assertion expects Colour's children to be listed before any
        // tap.
        val model = listOf(
            AMSFilterModel("Colour", children = arrayListOf(AMSFilterModel("Red"), AMSFilterModel("Blue"))),
            AMSFilterModel("Size", children = arrayListOf(AMSFilterModel("Small")))
        )
        val heard = mutableListOf<Any>()
        LibraryHost.show { AMSFilterComposeView(it, null) }.apply {
            setFilterModel(model)
            setFilterListener(object : AMSFilterListener {
                override fun clearFilter() { heard += "clear" }
                override fun applyFilter(filterModel: List<AMSFilterModel>) { heard.add(filterModel) }
            })
            applyTheme()
        }
        compose.onNodeWithText("Red").assertExists()
        // Typing "bl" into the only text field filters the visible children: Red drops out and
        // Blue stays.
        compose.onNode(hasSetTextAction()).performTextInput("bl")
        compose.onNodeWithText("Red").assertDoesNotExist()
        compose.onNodeWithText("Blue").assertExists()
        // Picks the Size category, then selects Small.
        compose.onNodeWithText("Size").performClick()
        compose.onNodeWithText("Small").performClick()
        // The tap order fixes the order of heard: "clear" at index 0, then the applied list at
        // index 1.
        compose.onNodeWithText("Clear").performClick()
        compose.onNodeWithText("Apply").performClick()
        assertEquals("clear", heard[0])
        // assertSame checks that the listener gets back the very list passed to setFilterModel.
        assertSame(model, heard[1])
        // Small is still marked selected on the original model after Clear and Apply.
        assertEquals(true, model[1].children!![0].isSelected)
    }

    @Test
    fun theConsentShowsItsTextAndItsButtonsAnswerAndTheChatButtonShows() {
        val answers = mutableListOf<String>()
        LibraryHost.show { AMSConsentComposeView(it, null) }.apply {
            setConsentListener(object : ConsentListener {
                override fun consentBtnTapped() { answers += "accept" }
                override fun cancelBtnTapped() { answers += "decline" }
            })
            bindConsent(ConsentData().apply {
                title = "Cookies"; description = "We store your settings."
                primaryButtonText = "Accept"; secondaryButtonText = "Decline"
            })
        }
        compose.onNodeWithText("We store your settings.").assertExists()
        // Each button reports once, in the order it was tapped.
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Decline").performClick()
        assertEquals(listOf("accept", "decline"), answers)

        // The floating view is built with an empty Robolectric attribute set, and its chat message
        // is looked up as a content description rather than as visible text.
        LibraryHost.show { AMSFloatingView(it, Robolectric.buildAttributeSet().build()) }
            .showChatValue(ChatValue().apply { message = "Chat with us" })
        compose.onNodeWithContentDescription("Chat with us").assertExists()
    }
}
