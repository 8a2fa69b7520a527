/*
 * Shows a list of AppListItem rows in a ComposeView and, when the settings are expanded, a Google
 * map with markers beneath it, where each row can be labelled with its distance from the device's
 * last known location. updateItems stores the items and MergeAppItem settings in plain fields and
 * then sets the whole Compose content. Every later render reads those fields: renderScreen orders
 * the list, renderMergeList lays it out and renderMergeItem draws each row. Location permission is
 * checked with checkSelfPermission during composition and requested from the map, and coordinates
 * come from the fused provider's last location. Distances use calculateDistance in miles or
 * kilometres, chosen by the system country, and row clicks go to the listener given to
 * setMergeAppListener.
 */
package com.obvomex.baselibrary.mergeapp

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import coil.compose.rememberAsyncImagePainter

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

import app.map.MergeAppItem
import app.map.MergeAppListener
import app.map.MergeAppView

import model.AppListItem

import theme.AmsGlobals as AMSGlobals
import theme.AMSFonts as AppFonts
import theme.ThemeColors

import java.util.Locale

import kotlin.math.round

/**
 * A RelativeLayout that hosts the Compose UI and implements MergeAppView, so callers drive it
 * through updateItems and setMergeAppListener.
 */
class AMSMergeComposeView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    MergeAppView{

    /**
     * Chosen once, from the theme mode at construction time. It fills the list, each row card, the
     * map marker tint, and so on; a later theme change does not reach an existing view.
     */
    private val accentColor = if (ThemeColors.themeMode == AMSGlobals.ThemeMode.DARK) ThemeColors.darkBackgroundColor else ThemeColors.lightBackgroundColor
    /**
     * Decides where the track-location button sits on the map: bottom-end when true, bottom-centre
     * when false. It also sets which vertical offset the button gets.
     */
    private var isTrackButtonAtEnd = true
    /**
     * Holds default settings until updateItems replaces them. Every composable here reads it
     * directly, not through Compose state.
     */
    private var mergeSettings: MergeAppItem = MergeAppItem()
    /**
     * Like the other styles below, its colours and font are read from the theme when the view is
     * built.
     */
    private val titleStyle = TextStyle(color = ThemeColors.primaryTextColor(), fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = AppFonts.fontFamily)
    private val bodyStyle = TextStyle(color = if (ThemeColors.themeMode == AMSGlobals.ThemeMode.DARK) ThemeColors.darkSecondaryTextColor else ThemeColors.lightSecondaryTextColor, fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = AppFonts.fontFamily)
    private val distanceStyle = TextStyle(color = if (ThemeColors.themeMode == AMSGlobals.ThemeMode.DARK) ThemeColors.darkSecondaryTextColor else ThemeColors.lightSecondaryTextColor, fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = AppFonts.fontFamily)

    /**
     * Null until updateItems runs. While it is null or empty, renderScreen draws no list.
     */
    private var mergeItems: List<AppListItem>? = null
    private var mergeAppListener: MergeAppListener?=null
    /**
     * The last row the user tapped. It is written just before the listener is called, so the
     * non-null assertion there holds.
     */
    private var selectedItem: AppListItem? = null

    /**
     * Nullable because findViewById returns null if the inflated layout has no cv_main view. In
     * that case updateItems sets no content.
     */
    private var composeView: ComposeView?
    init {
        fitsSystemWindows = true
        val inflate =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the shared layout straight into this view (attachToRoot true), so the
        // ComposeView becomes a child of this RelativeLayout.
        inflate.inflate(R.layout.ams_common_layout, this, true)
        composeView = findViewById(R.id.cv_main)
    }

    /**
     * Each call replaces the whole Compose tree. The stored fields are not Compose state, so
     * calling this again is how new items or settings reach the screen.
     */
    fun updateItems(items: ArrayList<AppListItem>, mergeItemSettings: MergeAppItem) {
        mergeItems = items
        mergeSettings = mergeItemSettings
        composeView?.setContent {
            // The list comes first. When expanded, renderMergeList caps it at half the height, and
            // the map below takes the rest through fillMaxSize.
            Column(modifier = Modifier.fillMaxSize()) {
                renderScreen()
                if (mergeItemSettings.isExpanded) {
                    // The map starts with no selected marker and ignores marker clicks here; a
                    // click only updates the map's own state.
                    MergeItemContent(mergeItemSettings, null) {}
                }
            }
        }
    }

    /**
     * Chooses the order of the rows. With location granted, distances shown and the view expanded,
     * items get distances to their markers and are sorted. Otherwise the items are drawn in their
     * given order.
     */
    @SuppressLint("MissingPermission")
    @Composable
    fun renderScreen() {
        // One Handler is kept across recompositions and is bound to the main looper, so the
        // runnable and the state writes run on the UI thread.
        val handler = remember { Handler(Looper.getMainLooper()) }
        // Is true once fine location is granted. Only the expanded view sets it, so a collapsed
        // view always takes the plain-list branch.
        val isLocationVisible = remember { mutableStateOf(false) }
        val latValue = remember { mutableStateOf(0.0) }
        val lngValue = remember { mutableStateOf(0.0) }
        val latEnable = remember { mutableStateOf(false) }

        // The permission is checked again on every composition. If it is still denied, a polling
        // loop starts that updates isLocationVisible once the user grants it.
        if(mergeSettings.isExpanded) {
            isLocationVisible.value =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

            // Check permission every second if revoked
            if (!isLocationVisible.value) {
                // Each run rechecks the permission and schedules itself one second later. If the
                // permission is now granted, it clears every pending callback on the handler,
                // including the one it just scheduled.
                val runnable = object : Runnable {
                    override fun run() {
                        isLocationVisible.value = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED

                        // Schedule the next check after 1000ms (1 second)
                        handler.postDelayed(this, 1000)

                        // Stop checking if permission is granted
                        if (isLocationVisible.value) {
                            // Passing null clears all callbacks and messages on this handler, not
                            // only this runnable. That is why the handler is kept for these checks
                            // alone.
                            handler.removeCallbacksAndMessages(null)
                        }
                    }
                }

                // Posted once while this check is shown, and cancelled when it leaves the screen.
                DisposableEffect(Unit) {
                    handler.post(runnable)
                    onDispose { handler.removeCallbacksAndMessages(null) }
                }
            }
        }

        // The location request below is made on each composition while this is true. Writing the
        // same coordinates again does not trigger another recomposition, because mutableStateOf
        // compares values by default.
        if(isLocationVisible.value) {
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context)

            //NOTE: It's OK to do this suppression here
            // since we're checking if the permission is granted or not above
            val locationResult = fusedLocationProviderClient.lastLocation
            // The callback runs after this composition has finished. The state writes there then
            // recompose renderScreen, and the new coordinates are used for the distances.
            locationResult.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let { location ->
                        latValue.value = location.latitude
                        lngValue.value = location.longitude
                        latEnable.value = true
                    }
                }
            }

            // Sorting needs a non-empty list, the distance setting and the expanded view. The last
            // two are checked again inside the loop.
            if(!mergeItems.isNullOrEmpty() && mergeSettings.showDistance && mergeSettings.isExpanded) {
                // A new list with the same item objects, so setting distance below also changes
                // the items held in mergeItems.
                val mergeList = ArrayList(mergeItems!!)
                val latitude = latValue.value
                val longitude = lngValue.value

                // Rows and markers are paired by position: item i uses markers[i]. An item past
                // the end of markers gets no marker, because getOrNull returns null, and keeps its
                // current distance.
                for(index in mergeItems!!.indices){
                    if (mergeSettings.showDistance && mergeSettings.isExpanded){
                        // A marker at exactly 0.0 latitude or longitude counts as unset and gives
                        // no distance.
                        val mapItem = mergeSettings.markers?.getOrNull(index)
                        mapItem?.let { item ->
                            if(item.lat != 0.0 && item.lng != 0.0){
                                val distance = calculateDistance(
                                    item.lat, item.lng,
                                    latitude, longitude
                                )
                                 mergeList[index].distance = distance
                            }
                        }
                    }
                }

                // Rows with a positive distance are sorted nearest first, and rows still at 0.0 go
                // ahead of them. For example, distances 5.2, 0.0, 1.3 become 0.0, 1.3, 5.2.
                val list = mergeList.filter { it.distance > 0 }.sortedBy { it.distance }
                val items = mergeList.filter { it.distance == 0.0 }+list
                renderMergeList(items)
            } else{
                if (!mergeItems.isNullOrEmpty()) {
                    renderMergeList(mergeItems!!)
                }
            }
        } else {
            if (!mergeItems.isNullOrEmpty()) {
                renderMergeList(mergeItems!!)
            }
        }
    }

    /**
     * Draws nothing for an empty list, so no padded, coloured area appears.
     */
    @Composable
    fun renderMergeList(mergeItemList: List<AppListItem>) {
        if (mergeItemList.isNotEmpty()) {
            // The background is applied before and after the padding, so the padded edge and the
            // content area both get accentColor.
            LazyColumn(
                modifier = Modifier
                    .background(accentColor)
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 0.dp)
                    .fillMaxHeight(if (mergeSettings.isExpanded) 0.5f else 1.0f)
                    .fillMaxWidth()
                    .background(accentColor)
            ) {
                // Uses the count-based items overload, so rows are found by index and have no
                // stable keys.
                items(mergeItemList.size) { index ->
                    renderMergeItem(mergeItemList[index])
                }
            }
        }
    }

    /**
     * Gives the unit label, "mi" or "km", that both calculateDistance and the row text use. Only
     * the countries US, GB, LR and MM get "mi"; for example, "US" gives "mi" and "DE" gives "km".
     */
    private val currentLocale: String
        get() {
            val countryCode = countryName
            return if (countryCode.equals("us", ignoreCase = true) ||
                countryCode.equals("gb", ignoreCase = true) ||
                countryCode.equals("lr", ignoreCase = true) ||
                countryCode.equals("mm", ignoreCase = true)
            ) {
                "mi"
            } else "km"
        }

    /**
     * Reads the country of the first system locale from Resources.getSystem(), not the app's own
     * configuration. It is an empty string if that locale has no country, and that falls through
     * to "km".
     */
    private val countryName: String
        get() {
            val countryCode = Locale.getDefault().country
            val locale: Locale = Resources.getSystem().configuration.locales[0]
            return locale.country
        }

    /**
     * Draws the text at 40px size in the given colour on a bitmap sized to fit it. The width adds
     * 60px to the measured text width. The height is ascent plus descent, rounded up by adding 0.5
     * before the cast to int. The text must not be null, and MergeItemContent only calls this with
     * a non-null label.
     */
    private fun createTextBitmap(text: String?, colorValue: Color): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 40f
            color = colorValue.toArgb()
            textAlign = Paint.Align.LEFT
        }
        // ascent() is negative, so this is the distance from the top of the bitmap to the
        // baseline.
        val baseline = -paint.ascent()
        val width = (paint.measureText(text) + 60f).toInt()
        val height = (baseline + paint.descent() + 0.5f).toInt()
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        canvas.drawText(text!!, 0f, baseline, paint)
        return image
    }

    /**
     * Haversine great-circle distance between two points given in degrees. The earth radius sets
     * the unit: miles when currentLocale is "mi", kilometres otherwise. For example, two points
     * one degree of latitude apart on the same meridian give c of about 0.017453 radians, so about
     * 111.2 km or 69.1 mi.
     */
    fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val radius = if (currentLocale=="mi") 3958.8 else 6371.0

        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        // a is the square of half the chord length between the points, so it stays between 0 and 1
        // for valid coordinates.
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                Math.sin(dLon / 2) * Math.sin(dLon / 2)
        val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        return radius * c
    }

    /**
     * Returns a mutable ARGB_8888 copy drawn with a SRC_IN colour filter of the given colour. The
     * filter keeps each pixel's alpha and replaces its colour, so the marker shape is kept and
     * takes the tint. It is called for each marker on each composition of the map content.
     */
    private fun tintBitmap(original: Bitmap, colorValue: Color): Bitmap {
        // The copy is made because a bitmap loaded from a resource may be immutable, and a Canvas
        // needs a mutable bitmap.
        val mutableBitmap = Bitmap.createBitmap(original).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        paint.colorFilter = PorterDuffColorFilter(colorValue.toArgb(), PorterDuff.Mode.SRC_IN)

        Canvas(mutableBitmap).drawBitmap(mutableBitmap, 0f, 0f, paint)
        return mutableBitmap
    }

    /**
     * Draws one row card with an optional image, up to three text lines and an optional distance
     * label. Each row keeps its own permission and location state and makes its own request for
     * the last location.
     */
    @SuppressLint("MissingPermission")
    @Composable
    fun renderMergeItem(mergeItem: AppListItem) {
        // Only the expanded view sets it, so collapsed rows never request a location or show a
        // distance.
        val isLocationVisible = remember { mutableStateOf(false) }
        val latValue = remember { mutableStateOf(0.0) }
        val lngValue = remember { mutableStateOf(0.0) }
        // Becomes true only after a location result arrives, and the distance label waits for it.
        val latEnable = remember { mutableStateOf(false) }

        if(mergeSettings.isExpanded) {
            isLocationVisible.value =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        }

        // The listener is added on each composition while permission holds. Its writes recompose
        // the row with real coordinates.
        if(isLocationVisible.value) {
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context)

            //NOTE: It's OK to do this suppression here
            // since we're checking if the permission is granted or not above
            val locationResult = fusedLocationProviderClient.lastLocation
            locationResult.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let { location ->
                        latValue.value = location.latitude
                        lngValue.value = location.longitude
                        latEnable.value = true
                    }
                }
            }
        }

        // The outer padding comes before the rounded background and the inner padding after it, so
        // rows are spaced 27dp apart underneath and the content sits 10dp inside the card.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 27.dp)
                .background(accentColor, RoundedCornerShape(10.dp))
                .padding(10.dp)
                .clickable {
                    // Stored before the listener is called, so selectedItem already refers to this
                    // row when onMergeItemSelected runs.
                    selectedItem = mergeItem
                    mergeAppListener?.onMergeItemSelected(selectedItem!!)
                }
        ) {
            // In every mode except 1, the image goes before the text. Mode 1 moves it to the end
            // of the row further down. An item without imageUrl shows no image in either mode.
            mergeItem.imageUrl?.let { imageUrl ->
                if (mergeSettings.mode!=1) {
                    // Coil loads the URL asynchronously and shows the theme placeholder while
                    // loading and if loading fails.
                    val painter = rememberAsyncImagePainter(
                        model = imageUrl,
                        placeholder = painterResource(ThemeColors.placeholderImage()),
                        error = painterResource(ThemeColors.placeholderImage())
                    )
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(67.dp)
                            .clip(RoundedCornerShape(17.dp))
                            .wrapContentSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // weight(1f) lets the text column take whatever width is left, so the distance label
            // and the trailing image keep their natural size.
            Column(
                modifier = Modifier
                    .padding(start = 14.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                // Each text line needs both its flag equal to 1 and non-empty text. If either is
                // missing, the line is dropped, and so is its bottom padding.
                if (mergeItem.showHeading == 1 && !mergeItem.heading.isNullOrEmpty()) {
                    Text(
                        text = mergeItem.heading ?: "",
                        modifier = Modifier.padding(bottom = 9.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = titleStyle
                    )
                }
                if (mergeItem.showSubheading == 1 && !mergeItem.subheading.isNullOrEmpty()) {
                    Text(
                        text = mergeItem.subheading ?: "",
                        modifier = Modifier.padding(bottom = 3.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = bodyStyle
                    )
                }
                if (mergeItem.showDescription == 1 && !mergeItem.description.isNullOrEmpty()) {
                    Text(
                        text = mergeItem.description ?: "",
                        modifier = Modifier.padding(0.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = bodyStyle
                    )
                }
            }

            // Here the marker is found by matching its infoWindowDescription to the item's
            // mapDescription, while renderScreen pairs them by index. The label follows this match
            // even if the list order came from the other pairing.
            if (mergeSettings.showDistance && mergeSettings.isExpanded) {
                // Marker whose key matches this item, used for the distance label
                val index = mergeSettings.markers?.indexOfFirst { it.infoWindowDescription == mergeItem.mapDescription } ?: -1
                // indexOfFirst gives -1 when no marker matches, and the null fallback also gives
                // -1 when there are no markers; both skip the label.
                if (index >= 0) {
                    val mapItem = mergeSettings.markers?.get(index)
                    if (mapItem != null) {
                        if (latEnable.value) {
                            // Same rule as in renderScreen: a marker at exactly 0.0 latitude or
                            // longitude gets no label.
                            if (mapItem.lat != 0.0 && mapItem.lng != 0.0) {
                                // For example, 2.6 rounds to 3.0, giving "3.0 km" or "3.0 mi",
                                // because round returns a Double. A value of 0.3 gives "300.0 m".
                                val distance = calculateDistance(
                                    mapItem.lat, mapItem.lng,
                                    latValue.value, lngValue.value
                                )
                                // The distance is rounded before the check, so values below 0.5
                                // are labelled in m, converted to metres.
                                val distanceText = if (round(distance) >= 1.0) {
                                    "${round(distance)} $currentLocale"
                                } else {
                                    "${round(distance * 1000)} m"
                                }
                                Text(
                                    text = distanceText,
                                    modifier = Modifier
                                        .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                                        .wrapContentSize(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = distanceStyle
                                )
                            }
                        }
                    }
                }
            }

            // Trailing image, used only in mode 1. It has a white rounded background under the
            // clipped picture and 20dp of space from the text.
            val imageUrl = mergeItem.imageUrl
            if (imageUrl != null && mergeSettings.mode == 1) {
                val painter = rememberAsyncImagePainter(
                    model = imageUrl,
                    placeholder = painterResource(ThemeColors.placeholderImage()),
                    error = painterResource(ThemeColors.placeholderImage())
                )
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 20.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                        .size(67.dp)
                        .background(Color.White, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(17.dp))
                        .wrapContentSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    /**
     * Asks for coarse and fine location once per permission state object, then calls back based on
     * the status at the time the effect runs. That status may be read before the user has answered
     * the dialog.
     */
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun requestLocationPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit,
        onPermissionsRevoked: () -> Unit
    ) {
        // The state is remembered, so the effect below keeps the same key across recompositions
        // and does not run again.
        val permissionState = rememberMultiplePermissionsState(
            listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )

        LaunchedEffect(permissionState) {
            // revokedPermissions holds the permissions that are not granted. The sizes are equal
            // only when neither permission is granted.
            val allPermissionsRevoked =
                permissionState.permissions.size == permissionState.revokedPermissions.size
            // Only permissions that are not yet granted cause the system dialog to show.
            val permissionsToRequest = permissionState.permissions.filter { !it.status.isGranted }
            if (permissionsToRequest.isNotEmpty()) {
                permissionState.launchMultiplePermissionRequest()
            }
            // Checked in order: none granted calls the revoked callback, both granted calls the
            // granted one, and exactly one granted calls the denied one.
            if (allPermissionsRevoked) {
                onPermissionsRevoked()
            } else if (permissionState.allPermissionsGranted) {
                onPermissionGranted()
            } else {
                onPermissionDenied()
            }
        }
    }

    /**
     * Draws the map with a marker for each entry in settings.markers, a text label in each info
     * window and a button that recentres the camera on the last known location. Permission,
     * location and camera state are kept across recompositions.
     */
    @SuppressLint("MissingPermission")
    @Composable
    private fun MergeItemContent(
        settings: MergeAppItem,
        selectedMarkerTitle: String?,
        onMarkerClick: (String?) -> Unit,
    ) {
        // Decoded once per context; the non-null assertion expects the drawable to exist.
        val markerBitmap = remember(context) {
            context.getDrawable(R.drawable.ic_map_marker)!!.toBitmap()
        }
        val latValue = remember { mutableStateOf(0.0) }
        val lngValue = remember { mutableStateOf(0.0) }
        val isInfoWindowShown = remember { mutableStateOf(false) }
        // Starts from the given title. While it is null, the first location fix is allowed to move
        // the camera; after a marker click, fixes leave the camera alone.
        val selectedMarker = remember { mutableStateOf(selectedMarkerTitle) }
        val showMarkers = remember { mutableStateOf(true) }
        val cameraTarget = remember { mutableStateOf(Pair(LatLng(0.0, 0.0), false)) }
        val permission = remember { mutableStateOf(false) }
        val localContext = LocalContext.current
        // Filled asynchronously by the LaunchedEffect below. Until then, info windows show
        // nothing.
        val labelBitmap = remember { mutableStateOf<Bitmap?>(null) }

        // The label comes only from the first marker's title, and that one bitmap is shown in
        // every marker's info window.
        var markerLabel: String? = null
        val markers = settings.markers
        if (markers != null) {
            if (markers.size > 0) {
                markerLabel = markers[0].title
            }
        }

        if (markerLabel != null) {
            // Keyed on the label text, so the bitmap is rebuilt only when the first marker's title
            // changes.
            LaunchedEffect(markerLabel) {
                labelBitmap.value = createTextBitmap(markerLabel, ThemeColors.primaryTextColor())
            }
        }

        // The request runs only in the expanded view. Its callbacks set permission, but the direct
        // check below overwrites that value on each composition.
        if(settings.isExpanded) {
            requestLocationPermission(
                onPermissionGranted = {
                    permission.value = true
                },
                onPermissionDenied = {
                    permission.value = false
                },
                onPermissionsRevoked = {}
            )
        }

        // Reads the actual fine-location grant on each composition, so a grant from the dialog is
        // picked up on the next recomposition.
        permission.value = ContextCompat.checkSelfPermission(
            localContext,
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // Fallback camera target used until a location fix arrives. Changing this local later does
        // not move the camera by itself; only setting cameraPositionState.position does.
        var initLatLng = LatLng(1.35, 103.87)
        // The initialiser runs only when the state is first created, so later recompositions keep
        // the current camera position.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(initLatLng, 8f)
        }

        // With permission, each composition asks for the last location. A successful non-null
        // result stores the coordinates and, if no marker is selected, centres the camera there at
        // zoom 8.
        if (permission.value) {
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(localContext)
            val locationResult = fusedLocationClient.lastLocation
            locationResult.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    result?.let { location ->
                        latValue.value = location.latitude
                        lngValue.value = location.longitude
                        initLatLng = LatLng(location.latitude, location.longitude)
                        if (selectedMarker.value == null) {
                            cameraPositionState.position = CameraPosition.fromLatLngZoom(initLatLng, 8f)
                        }
                    }
                }
            }
        } else {
            // Without permission, a check is posted to the main thread on each composition. If it
            // finds the permission granted, the state change recomposes this function and the
            // branch above fetches the location.
            val mainLooper = Looper.getMainLooper()
            val handler = Handler(mainLooper)
            handler.post {
                permission.value = ContextCompat.checkSelfPermission(
                    localContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        // Rebuilt on each composition from settings.markers, keeping position, info-window title,
        // description and image URL. Null markers give an empty list and no pins.
        val items: ArrayList<MergeAppItem.MarkerItem> = ArrayList()
        if(settings.markers!=null){
            for(markerItem in settings.markers!!) {
                items.add(
                    MergeAppItem.MarkerItem(
                        LatLng(markerItem.lat, markerItem.lng),
                        markerItem.infoWindowTitle,
                        markerItem.infoWindowDescription,
                        markerItem.imageUrl
                    )
                )
            }
        }

        // The map fills the box, and the track button is drawn on top of it because it comes later
        // in the Box.
        Box(modifier = Modifier.fillMaxSize()) {
            // The style is loaded from the raw resource on each composition and passed in through
            // MapProperties.
            val styleOptions = MapStyleOptions.loadRawResourceStyle(
                localContext,R.raw.map_style)

            GoogleMap(
                cameraPositionState = cameraPositionState,
                properties = MapProperties(isMyLocationEnabled = permission.value, mapStyleOptions = styleOptions),
                uiSettings = MapUiSettings(
                    compassEnabled = true,
                    myLocationButtonEnabled = false,
                    zoomControlsEnabled = false,
                    zoomGesturesEnabled = true,
                )
            ) {
                if (showMarkers.value) {
                    // Each marker gets a new tinted bitmap from tintBitmap and a MarkerState built
                    // on this composition.
                    items.forEach { item ->
                        MarkerInfoWindow(
                            state = MarkerState(position = item.position),
                            title = item.title,
                            snippet = item.description,
                            icon = BitmapDescriptorFactory.fromBitmap(
                                tintBitmap(markerBitmap, accentColor)
                            ),
                            onClick = {
                                selectedMarker.value = item.title
                                isInfoWindowShown.value = true
                                onMarkerClick(item.title)
                                false
                            }
                        ) {
                            // Draws the shared label bitmap as the info window content once it has
                            // been created.
                            labelBitmap.value?.let { label ->
                                Image(
                                    bitmap = label.asImageBitmap(),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }

            val trackButtonColor = if (ThemeColors.themeMode == AMSGlobals.ThemeMode.DARK) ThemeColors.darkBackgroundColor else ThemeColors.lightBackgroundColor
            // Sits at the bottom-end corner with a fixed offset while isTrackButtonAtEnd is true.
            // When centred, it moves 100dp higher while an info window is shown.
            Image(
                painter = painterResource(R.drawable.ic_track_location),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(if (isTrackButtonAtEnd) Alignment.BottomEnd else Alignment.BottomCenter)
                    .offset(
                        x = (-20).dp,
                        y = if (isInfoWindowShown.value && !isTrackButtonAtEnd) (-140).dp else (-40).dp
                    )
                    .background(trackButtonColor.copy(alpha = 0.8f), CircleShape)
                    .padding(12.dp)
                    .clickable {
                        // Uses the last stored coordinates. They stay 0.0, 0.0 until a location
                        // result has arrived, and in that case the camera goes to that point.
                        initLatLng = LatLng(latValue.value, lngValue.value)
                        cameraPositionState.position = CameraPosition.fromLatLngZoom(initLatLng, 8f)
                    }
            )
        }
    }

    fun setLeftButton(leftButton: AMSTitleBar.LeftButton) {
    }

    /**
     * The listener is used only by row clicks in renderMergeItem. Until it is set, those clicks
     * update selectedItem and notify no one.
     */
    override fun setMergeAppListener(amsMergeListener: MergeAppListener) {
        mergeAppListener = amsMergeListener
    }

    fun setTitleHeading(msg: String) {
    }

}
