package models

import model.AmsColorModel
import theme.AmsTitleConfigEnum

/**
 * How the in-app browser shows a site, as the settings' web-view options give it: the title bar,
 * the site's parts it hides ("0" hides) and the code it adds, the flags ("1" is on), and the
 * behaviour and permissions the page may ask for.
 */
data class AmsWebConfig(
    val showPageTitle: Boolean? = true,
    val showCustomTitle: Boolean? = false,
    val customTitle: String? = null,
    val titleAlignment: AmsTitleConfigEnum.Alignment? = null,
    val showSubtitle: Boolean? = true,
    val titleColor: AmsColorModel? = null,
    val titleBorderColor: AmsColorModel? = null,
    val titleIconColor: AmsColorModel? = null,
    val titleTextColor: AmsColorModel? = null,
    val showWebsiteHeader: String? = "1",
    val showWebsiteFooter: String? = "1",
    val showWebsiteSidebar: String? = "1",
    val elementByClass: String? = null,
    val elementById: String? = null,
    val appendCode: String? = null,
    val overrideCSS: Int = 0,
    val overrideStringCSS: String? = null,
    val websiteHeaderFlag: String = "1",
    val websiteFooterFlag: String = "1",
    val websiteSidebarFlag: String = "1",
    val rememberCookieFlag: String = "0",
    val zoomControlsFlag: String = "0",
    val titleBarFlag: String = "1",
    val swipeEnabled: Boolean = true,
    val progressBarEnabled: Boolean = true,
    val contactPermission: Boolean = false,
    val microphonePermission: Boolean = false,
    val cameraPermission: Boolean = false,
    val imagesPermission: Boolean = false,
    val videoPermission: Boolean = false,
    val progressDelay: Int? = null,
)
