/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which needs Google Play services
 * and cannot run here. Only the members the app calls: SupportMapFragment is a real androidx Fragment
 * showing a plain view (a surface with view id 1 and a "my location" button with view id 2 beside
 * it, as the SDK's own view tree has), and getMapAsync answers on the main thread with a GoogleMap
 * that keeps the markers, polylines, circles and camera it was given.
 */
package com.google.android.gms.maps

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

open class SupportMapFragment : Fragment() {
    private var googleMap: GoogleMap? = null
    private val pendingCallbacks = ArrayList<OnMapReadyCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.rgb(229, 227, 223))
        val surface = View(context)
        surface.id = 1
        root.addView(surface, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val myLocationButton = View(context)
        myLocationButton.id = 2
        myLocationButton.setBackgroundColor(Color.WHITE)
        val size = (40 * context.resources.displayMetrics.density).toInt()
        root.addView(myLocationButton, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deliverWhenReady()
    }

    /** As with the SDK, a new view gets a new, empty map. */
    override fun onDestroyView() {
        super.onDestroyView()
        googleMap = null
    }

    /** Like the SDK: the callback runs later on the main thread, once this fragment has its view. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        pendingCallbacks.add(callback)
        deliverWhenReady()
    }

    private fun deliverWhenReady() {
        mainHandler.post {
            if (view != null && pendingCallbacks.isNotEmpty()) {
                val map = googleMap ?: GoogleMap().also { googleMap = it }
                val callbacks = ArrayList(pendingCallbacks)
                pendingCallbacks.clear()
                callbacks.forEach { it.onMapReady(map) }
            }
        }
    }
}

class UiSettings {
    var isCompassEnabled = true
    var isMapToolbarEnabled = true
    var isZoomControlsEnabled = false
    var isScrollGesturesEnabled = true
}

class CameraUpdate internal constructor(val target: LatLng?, val zoom: Float?, val bounds: LatLngBounds?, val padding: Int)

object CameraUpdateFactory {
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null, null, 0)
    fun zoomTo(zoom: Float) = CameraUpdate(null, zoom, null, 0)
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom, null, 0)
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds.center, null, bounds, padding)
}

/** A map without tiles: it keeps what is drawn on it and where its camera points. */
class GoogleMap internal constructor() {

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }

    fun interface OnMyLocationChangeListener {
        fun onMyLocationChange(location: Location)
    }

    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    /** The bounds of the last camera update that fitted bounds, if any. */
    var cameraBounds: LatLngBounds? = null
        private set
    val markers = ArrayList<Marker>()
    val polylines = ArrayList<Polyline>()
    val circles = ArrayList<Circle>()
    var onMyLocationChangeListener: OnMyLocationChangeListener? = null
        private set

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target ?: cameraPosition.target, update.zoom ?: cameraPosition.zoom)
        if (update.bounds != null) cameraBounds = update.bounds
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(this, options.position!!, options.icon, options.isFlat)
        markers.add(marker)
        return marker
    }

    fun addPolyline(options: PolylineOptions): Polyline {
        val polyline = Polyline(this, ArrayList(options.points), options.color, options.width)
        polylines.add(polyline)
        return polyline
    }

    fun addCircle(options: CircleOptions): Circle {
        val circle = Circle(this, options.center!!, options.radius)
        circles.add(circle)
        return circle
    }

    fun clear() {
        markers.clear()
        polylines.clear()
        circles.clear()
    }

    /** Nothing is left to render, so the map counts as loaded and the callback runs at once. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        callback?.onMapLoaded()
    }

    fun setOnMyLocationChangeListener(listener: OnMyLocationChangeListener?) {
        onMyLocationChangeListener = listener
    }
}
