// Stand-in for maps-compose, which is not served here, and the map it renders (a renderer is not
// rebuilt; see README): the map draws nothing but its markers' titles, one under another, and a tap
// on a title is a tap on its marker.
package com.google.maps.android.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker

class CameraPositionState(position: CameraPosition) {
    var position by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState(CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)).apply(init) }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

data class MapProperties(val isMyLocationEnabled: Boolean = false, val mapStyleOptions: MapStyleOptions? = null)

data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true,
)

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    content: @Composable () -> Unit = {},
) {
    // Ignores the camera, properties and UI settings and draws no map, unlike maps-compose; the
    // content's markers just stack in a column.
    Column(modifier.fillMaxSize().padding(16.dp)) { content() }
}

@Composable
fun MarkerInfoWindow(
    state: MarkerState = remember { MarkerState() },
    title: String? = null,
    snippet: String? = null,
    icon: BitmapDescriptor? = null,
    onClick: (Marker) -> Boolean = { false },
    content: @Composable (Marker) -> Unit = {},
) {
    // Ignores icon and content, unlike maps-compose; a tap on the title calls onClick.
    Text(title.orEmpty(), Modifier.padding(vertical = 4.dp).clickable { onClick(Marker(state.position, title, snippet)) })
}
