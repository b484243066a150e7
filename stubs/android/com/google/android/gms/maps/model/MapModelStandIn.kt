/*
 * Stand-in for the Google Maps SDK's model classes (com.google.android.gms.maps.model), only the
 * members the app calls. Options objects keep what they were given; the shapes made from them
 * belong to the stand-in GoogleMap and leave it on remove().
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import java.io.Serializable

/**
 * Keeps both values as given, whereas the SDK clamps latitude to -90..90 and wraps longitude into
 * -180..180.
 */
data class LatLng(val latitude: Double, val longitude: Double) : Serializable

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(point: LatLng): Builder = apply { points.add(point) }

        // Takes plain minimum and maximum longitudes, whereas the SDK's builder picks the narrower
        // span, even across the 180th meridian.
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }
}

class CameraPosition(val target: LatLng, val zoom: Float)

class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val resourceId: Int)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image, 0)
    fun fromResource(resourceId: Int) = BitmapDescriptor(null, resourceId)
}

open class Cap

class CustomCap(val bitmapDescriptor: BitmapDescriptor, val refWidth: Float) : Cap()

object JointType {
    const val DEFAULT = 0
    const val BEVEL = 1
    const val ROUND = 2
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var isFlat = false
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
    fun flat(flat: Boolean): MarkerOptions = apply { isFlat = flat }
    /**
     * Drops the anchor, unlike the SDK, which keeps it on the marker.
     */
    fun anchor(u: Float, v: Float): MarkerOptions = this
    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }
}

class Marker internal constructor(private val map: GoogleMap, var position: LatLng, val icon: BitmapDescriptor?, val isFlat: Boolean) {
    fun remove() {
        map.markers.remove(this)
    }
}

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var width = 10f
        private set
    var color = 0xff000000.toInt()
        private set
    var jointType = JointType.DEFAULT
        private set
    var isGeodesic = false
        private set
    var startCap: Cap? = null
        private set

    fun addAll(points: Iterable<LatLng>): PolylineOptions = apply { this.points.addAll(points) }
    fun width(width: Float): PolylineOptions = apply { this.width = width }
    fun color(color: Int): PolylineOptions = apply { this.color = color }
    fun jointType(jointType: Int): PolylineOptions = apply { this.jointType = jointType }
    fun geodesic(geodesic: Boolean): PolylineOptions = apply { isGeodesic = geodesic }
    fun startCap(cap: Cap): PolylineOptions = apply { startCap = cap }
}

class Polyline internal constructor(private val map: GoogleMap, val points: List<LatLng>, val color: Int, val width: Float) {
    fun remove() {
        map.polylines.remove(this)
    }
}

class CircleOptions {
    var center: LatLng? = null
        private set
    var radius = 0.0
        private set

    fun center(center: LatLng): CircleOptions = apply { this.center = center }
    fun radius(radius: Double): CircleOptions = apply { this.radius = radius }
    /**
     * Fill and stroke settings are dropped here, unlike the SDK, which applies them to the circle.
     */
    fun fillColor(color: Int): CircleOptions = this
    fun strokeColor(color: Int): CircleOptions = this
    fun strokeWidth(width: Float): CircleOptions = this
}

class Circle internal constructor(private val map: GoogleMap, var center: LatLng, val radius: Double) {
    fun remove() {
        map.circles.remove(this)
    }
}
