/*
 * Orders bottom menu items by item_position and leaves the comparison itself to
 * AppConfig.comparePositions, so the sort order follows that function's result.
 */
package com.obvomex.custom.ui.activities

import config.AppConfig
import com.obvomex.custom.network.response.settingsResponse.BottomMenuItem

class MenuItemPositionComparator : Comparator<BottomMenuItem> {

    override fun compare(p0: BottomMenuItem, p1: BottomMenuItem): Int {
        return AppConfig.comparePositions(p0.item_position, p1.item_position)
    }
}
