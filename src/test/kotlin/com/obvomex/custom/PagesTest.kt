package com.obvomex.custom

import android.os.Looper
import app.ui.fragments.PageListFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @Test
    fun thePagesEntryListsTheTopLevelPagesAndAPagesArrowItsSubPages() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.openItem("pages", "", "Pages")
        shadowOf(Looper.getMainLooper()).idle()
        val pages = home.supportFragmentManager.fragments.last() as PageListFragment
        ApiStandIn.waitUntil { pages.pageList.list.isNotEmpty() }
        assertEquals(listOf("About us", "Contact"), pages.pageList.list.map { it.title })
        assertEquals(listOf("Team"), pages.pageList.list[0].children!!.map { it.title })

        pages.onPageArrowClick(pages.pageList.list[0])
        shadowOf(Looper.getMainLooper()).idle()
        val team = home.supportFragmentManager.fragments.last() as PageListFragment
        ApiStandIn.waitUntil { team.pageList.list.isNotEmpty() }
        assertEquals(listOf("Team"), team.pageList.list.map { it.title })
    }
}
