// Stand-in for the Maps SDK's model classes (the map renderer is not rebuilt here; see README and
// com/google/maps/android/compose/GoogleMapStandIn.kt): positions, the camera, a style, marker icons.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap

/**
 * No bounds here, while the SDK clamps latitude and wraps longitude.
 */
data class LatLng(val latitude: Double, val longitude: Double)

data class CameraPosition(val target: LatLng, val zoom: Float) {
    companion object {
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

/** A map style: the JSON of a raw resource. */
class MapStyleOptions(val json: String) {
    companion object {
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class Marker(val position: LatLng, val title: String?, val snippet: String?)
