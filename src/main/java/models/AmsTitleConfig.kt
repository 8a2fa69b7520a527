package models

import theme.AmsTitleConfigEnum

/** What the in-app browser's title bar shows: the page's title, the site's host, and their alignment. */
class AmsTitleConfig {
    var headerEnabled: Boolean = true
    var footerEnabled: Boolean = true
    var sidebarEnabled: Boolean = true
    var showTitle: Boolean = false
    var showSubtitle: Boolean = false
    /**
     * START unless a config asks for CENTER; the enum has no other value.
     */
    var alignment: AmsTitleConfigEnum.Alignment = AmsTitleConfigEnum.Alignment.START
}
