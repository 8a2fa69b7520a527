package app.model

/**
 * A store of the multisite add-on as the site picker lists it: its credentials, its name, country
 * and site, which of them show, and its image (the country's flag or the app's icon). The picker's
 * views read the same values under their own names; the distance is the device's, once known.
 */
class AppListItem {
    /**
     * The show flags are Int? rather than Boolean, so a flag the data leaves out stays null and is
     * neither on nor off.
     */
    var clientId: String? = null
    var clientSecret: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var appName: String? = null
    var isParent: Int? = null
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
    var appId: String? = null
    var isSelected: Boolean = false
    var siteUrl: String? = null
    var imageLink: String? = null
    /**
     * This is 0.0 until the device's distance is known, so until then a store reads as if it stood
     * where the device does.
     */
    var distance: Double = 0.0

    /**
     * Each pair of names reads one field, so a view's title and heading can never differ. To
     * change what shows, change the field, not the alias.
     */
    val title get() = appName
    val heading get() = appName
    val subtitle get() = countryName
    val subheading get() = countryName
    val description get() = siteUrl
    val titleVisibility get() = showAppName
    val showHeading get() = showAppName
    val subtitleVisibility get() = showCountryName
    val showSubheading get() = showCountryName
    val descriptionVisibility get() = showSiteUrl
    val showDescription get() = showSiteUrl
    val imageUrl get() = imageLink

    /** The key of the store's marker on the map (its info window's description). */
    val mapDescription get() = countryName
}
