package com.obvomex.custom.network.response.settingsResponse

import com.google.gson.annotations.SerializedName

/**
 * Null when the answer carries no multisite stores.
 */
data class MultiListData(val multisite_connected_stores: List<Store>? = null)

/**
 * A store of the multisite add-on: its app's credentials, name, country and site, what the picker
 * shows of it, and its place on the map. The parent store also says how the picker looks.
 */
data class Store(
    val client_id: String? = null, val secret: String? = null, val country_iso: String? = null,
    val country_name: String? = null, val app_name: String? = null, val app_id: String? = null,
    val user_id: String? = null, val site_url: String? = null, val app_icon_image: String? = null,
    val show_app_icon: Int? = null, val show_app_name: Int? = null, val show_country_flag: Int? = null,
    val show_country_name: Int? = null, val show_site_url: Int? = null,
    val title: String? = null, val showLocations: Int? = null, val showDistance: Int? = null, val layout: String? = null,
    val mapCoordinates: Coordinates? = null, val locationMarkerImage: String? = null,
    val selectedLocationMarkerColorObject: ColorObject? = null, val locationMarkerColorObject: ColorObject? = null,
    @SerializedName("is_parent") private val parent: Int? = null,
    @SerializedName("is_black_icon") private val blackIcon: Int? = null,
) {
    /**
     * SerializedName maps the JSON key is_parent to the private parent field, and this getter
     * exposes it. It returns null when the key is absent.
     */
    fun is_parent(): Int? = parent
    /**
     * Returns the is_black_icon flag unchanged, or null when it is absent.
     */
    fun isBlackIcon(): Int? = blackIcon
}

/**
 * Either value may be null, so check both before placing a store on the map.
 */
data class Coordinates(val latitude: Double? = null, val longitude: Double? = null)
