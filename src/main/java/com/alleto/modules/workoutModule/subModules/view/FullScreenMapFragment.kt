/*
 * Shows a list of LatLng points as a full screen route on a Google Map. onViewCreated reads the
 * points and a line color from the fragment arguments, wires a close button, and asks the child
 * SupportMapFragment for the map asynchronously. onMapReady stores the map, sets its UI options,
 * and then draws start and end markers and a polyline, fitting the camera to the route once the
 * map has loaded. pointArray and color are set in onViewCreated before the map request, so they
 * are in place when onMapReady draws.
 */
package com.alleto.modules.workoutModule.subModules.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alleto.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import java.util.ArrayList

class FullScreenMapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Stays null until onMapReady; the drawing code dereferences it with !!, so it must run only
     * after the map is stored.
     */
    private var mMap: GoogleMap? = null
    private var locationButton: View? = null
    private lateinit var backImg:ImageView
    private lateinit var pointArray:ArrayList<LatLng>
    private var color:Int? = null
    /**
     * Passed to PolylineOptions.width, which takes screen pixels.
     */
    private val polylineWidth:Float = 9f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.full_screen_map_lv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments; the caller must put an ArrayList of LatLng
        // under "points" as a Serializable.
        pointArray = arguments!!.getSerializable("points") as ArrayList<LatLng>
        // getInt returns 0 when the key is missing, so color is never null after this line; the
        // color!! in drawPolylineToMap relies on it.
        color = arguments!!.getInt("color")
        backImg = view.findViewById(R.id.back_img)
        backImg.visibility = View.VISIBLE
        backImg.setImageDrawable(resources.getDrawable(R.drawable.ic_close))
        backImg.setOnClickListener {
            // Pops the top back stack entry at once, which closes this screen when it was added
            // with one.
            fragmentManager!!.popBackStackImmediate()
        }
        // The inflated layout must hold a SupportMapFragment with this id, or the cast throws.
        val fragment = childFragmentManager.findFragmentById(R.id.screen_map) as SupportMapFragment
        // The map arrives later through onMapReady.
        fragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.uiSettings.isCompassEnabled = true
        mMap!!.uiSettings.isMapToolbarEnabled = false
        mMap!!.uiSettings.isZoomControlsEnabled = false
        mMap!!.uiSettings.isScrollGesturesEnabled = true

        val fragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        if (locationButton != null) {
            // Hide the map's built-in location button
            locationButton = (fragment!!.view!!.findViewById<View>(1).parent as View).findViewById<View>(2)
            locationButton?.visibility = View.GONE
        }

        mMap!!.setOnMyLocationChangeListener { location ->
            val myLocation = LatLng(location.latitude, location.longitude)
        }
        // Drawing waits until the map object exists.
        drawPolylineToMap(pointArray)
    }

    private fun drawPolylineToMap(points: ArrayList<LatLng>) {
        // The same MarkerOptions is reused: addMarker reads its position at call time, so the
        // markers land on the first and last point. With a single point, both markers sit on the
        // same spot.
        if (points.size > 0) {
            val marker = MarkerOptions()

            mMap!!.addMarker(marker.position(points.first()))
            mMap!!.addMarker(marker.position(points.last()))
        }

        // The polyline is added even for an empty list, in which case nothing is drawn.
        var polylineOptions = PolylineOptions()
        polylineOptions.addAll(points)
        polylineOptions = polylineOptions.width(polylineWidth)
        // Geodesic segments follow great-circle arcs, and round joints smooth the corners between
        // segments.
        polylineOptions.color(color!!).jointType(JointType.ROUND).geodesic(true)
        mMap!!.addPolyline(polylineOptions)

        // build() throws when no point was included, so a route without points keeps the camera.
        if (points.isEmpty()) return
        // For points (10,20) and (12,24), the bounds span southwest (10,20) to northeast (12,24),
        // with center (11,22).
        val builder = LatLngBounds.Builder()
        (0 until points.size).forEach {
            builder.include(points[it])
        }
        val bounds = builder.build()
        // Jumps at once to the route center at zoom 6. The fit to bounds with 100 px padding is
        // deferred to the loaded callback, because newLatLngBounds with padding needs the map's
        // laid-out size.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 6f))
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 100)
        mMap!!.setOnMapLoadedCallback(OnMapLoadedCallback {
            mMap!!.animateCamera(cu)
        })
    }

    private fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
