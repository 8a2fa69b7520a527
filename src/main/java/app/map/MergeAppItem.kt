package app.map

import com.google.android.gms.maps.model.LatLng

/**
 * How the site picker shows the stores, as the parent store sets it: its title, the map with the
 * stores' markers, the device's distance to each, and the layout. The views read the same values
 * under their own names.
 */
class MergeAppItem {
    var title: String = ""
    var isShowLocations: Boolean = false
    var isShowDistance: Boolean = false
    var layoutType: Int = 0
    var isChild: Boolean = false
    /**
     * Nullable, though it starts as an empty list.
     */
    var markers: MutableList<MapMarker>? = ArrayList()

    /**
     * These aliases hold no state; each reads a field above.
     */
    val isExpanded get() = isShowLocations
    val showDistance get() = isShowDistance
    val distanceEnabled get() = isShowDistance
    val mode get() = layoutType
    /**
     * mode and imagePosition both read layoutType, so they always match.
     */
    val imagePosition get() = layoutType

    /** A store on the map: where it is, its info window's title and description, and its marker. */
    class MapMarker(
        val isParent: Int, val lat: Double, val lng: Double, val infoWindowTitle: String, val infoWindowDescription: String,
        val appId: String, val imageUrl: String, val selectedColor: String, val color: String, val isBlackIcon: Int,
    ) {
        val title get() = infoWindowTitle
    }

    /**
     * Takes the position as one LatLng, unlike MapMarker's separate lat and lng.
     */
    class MarkerItem(val position: LatLng, val title: String, val description: String, val imageUrl: String)
}

/** What the site picker tells its screen: a store picked (under the views' names too), or a refresh. */
interface MergeAppListener {
    fun onSiteConnected(model: app.model.AppListItem)
    fun onRefresh()
    /**
     * Both default to onSiteConnected, so implementing that one covers all three.
     */
    fun onMergeItemSelected(item: app.model.AppListItem) = onSiteConnected(item)
    fun onItemSelected(item: app.model.AppListItem) = onSiteConnected(item)
}

interface MergeAppView {
    fun setMergeAppListener(amsMergeListener: MergeAppListener)
}
