/*
 * Shows one recorded workout: once the view exists it binds the labels, wires the back, delete and
 * expand controls, asks for the map, and starts the detail request through the shared
 * WorkoutDetailsView instance. The fetched detail comes back through workoutDetailData, which
 * fills the text fields and then either collects the route points or hides the map area. Drawing
 * the route needs both the points and the GoogleMap, and these can arrive in either order, so each
 * of the two paths draws only when the other part is already present. WorkoutDetailsView also
 * supplies the theme colour used for the route, the dialog buttons and the full-screen map, and it
 * is released in onDestroy.
 */
package com.alleto.modules.workoutModule.subModules.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.alleto.R
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.workoutModule.subModules.service.model.WorkoutDetailResultModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.MySupportMapFragment
import com.alleto.utilities.Utility
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

import java.util.Locale

class WorkoutDetailFragment : Fragment(), View.OnClickListener, OnMapReadyCallback {
    /**
     * Comes from WorkoutDetailsView.getInstance() and gets a back-reference to this fragment, so
     * results and the delete outcome can be sent back here.
     */
    private lateinit var workoutDetailsView: WorkoutDetailsView

    private lateinit var backImg: ImageView
    private lateinit var campName: TextView
    private lateinit var workout: TextView
    private lateinit var activityHInt: TextView
    private lateinit var device: TextView
    private lateinit var distanceValue: TextView
    private lateinit var durationValue: TextView
    private lateinit var durationTxt: TextView
    private lateinit var paceValue: TextView
    private lateinit var avgPaceTxt: TextView
    private lateinit var avgSpeedValue: TextView
    private lateinit var avgSpeedTxt: TextView
    private lateinit var dateTimeTxt: TextView
    private lateinit var noWorkoutImg: ImageView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var deleteBtn: ImageView
    private lateinit var expandIc: ImageView
    private lateinit var toolbarName: TextView

    /**
     * Holds the current delete dialog so its button listeners can dismiss it; each tap on delete
     * replaces it with a new Dialog.
     */
    var dialog: Dialog? = null

    private lateinit var mapViewCons: ConstraintLayout
    /**
     * Assigned only in onMapReady, so code that may run earlier checks ::mMap.isInitialized before
     * drawing.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Route line width handed to PolylineOptions.width.
     */
    private val polylineWidth = 9.0F
    private var locationButton: View? = null

    /**
     * Filled from the detail's type in addToView and passed to deleteWorkout; it stays empty until
     * the detail has arrived.
     */
    var activityType: String = ""
    /**
     * Route points from the detail, kept so onMapReady can draw them if they arrive first; also
     * sent to the full-screen map under the "points" key.
     */
    var pointArray: ArrayList<LatLng> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The back-reference is set before inflation, so it is in place before onViewCreated
        // starts the request.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_workout_detail, container, false)
    }

    private fun initilizePresenter() {
        // The !! throws if getInstance returns null.
        workoutDetailsView = WorkoutDetailsView.getInstance()!!
        workoutDetailsView.workoutDetailFragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        // The request starts after initUI because addToView writes to the lateinit views that
        // initUI binds.
        workoutDetailApi()
    }

    private fun workoutDetailApi() {
        workoutDetailsView.workoutDetailApi()
    }

    private fun initUI(view: View) {
        backImg = view.findViewById(R.id.back_img)
        backImg.visibility = View.VISIBLE
        backImg.setOnClickListener(this)


        toolbarName = view.findViewById(R.id.toolbar_name)
        // Visible labels come from Utility.changeString, not from string resources.
        toolbarName.text = Utility.changeString.workout_details.toString()

        activityHInt = view.findViewById(R.id.textView66)
        activityHInt.text = Utility.changeString.activity.toString()
        durationTxt = view.findViewById(R.id.textView68)
        durationTxt.text = Utility.changeString.duration.toString()

        nestedScrollView = view.findViewById(R.id.nestedScrollView)
        dateTimeTxt = view.findViewById(R.id.textView64)

        // The toolbar view with id add is reused here as the delete button, with the delete icon.
        deleteBtn = view.findViewById(R.id.add)
        deleteBtn.visibility = View.VISIBLE
        deleteBtn.setImageDrawable(activity!!.resources.getDrawable(R.drawable.n_delete))
        deleteBtn.setOnClickListener(this)
        campName = view.findViewById(R.id.textView5)
        workout = view.findViewById(R.id.textView62)
        device = view.findViewById(R.id.textView63)
        distanceValue = view.findViewById(R.id.textView65)
        durationValue = view.findViewById(R.id.textView67)
        paceValue = view.findViewById(R.id.textView69)

        avgPaceTxt = view.findViewById(R.id.textView70)
        avgPaceTxt.text = Utility.changeString.avg_space.toString()
        avgSpeedValue = view.findViewById(R.id.textView71)

        avgSpeedTxt = view.findViewById(R.id.textView72)
        avgSpeedTxt.text = Utility.changeString.avg_speed.toString()


        noWorkoutImg = view.findViewById(R.id.imageView30)

        expandIc = view.findViewById(R.id.imageView31)
        expandIc.setOnClickListener(this)

        mapViewCons = view.findViewById(R.id.mapScreen)

        // The map fragment is looked up as MySupportMapFragment so its touch listener can be set;
        // the !! below throws if the layout has no R.id.map fragment.
        val map = childFragmentManager.findFragmentById(R.id.map) as MySupportMapFragment?

        // Keep the scroll view from stealing touch gestures meant for the map
        map?.setListener(object : MySupportMapFragment.OnTouchListener {
            override fun onTouch() {
                nestedScrollView.requestDisallowInterceptTouchEvent(true)
            }
        })


        // onMapReady is called later with the map instance.
        map!!.getMapAsync(this)


    }

    override fun onClick(v: View?) {
        // Each branch matches the clicked view against the stored view references.
        when (v) {
            backImg -> {
                onBackClicked()
            }

            deleteBtn -> {
                showDialog()
            }

            // Expand opens the full-screen map with the route and theme colour in a Bundle under
            // the keys "points" and "color". The screen that reads these keys must use the same
            // names.
            expandIc -> {
                val bundle = Bundle()
                bundle.putSerializable("points", pointArray)
                // The theme!! throws if WorkoutDetailsView has no theme set. The same holds
                // wherever theme!! appears below.
                bundle.putInt("color", workoutDetailsView.theme!!)
                workoutDetailsView.fullScreenMap(
                    fragmentManager!!,
                    R.id.lv,
                    this,
                    bundle
                )
            }

        }
    }

    /**
     * Pops through the activity's back handling first. If the host is a FragmentLaunchActivity,
     * its onBack is also called.
     */
    private fun onBackClicked() {
        activity!!.onBackPressed()
        val activity: Activity? = activity
        if (activity is FragmentLaunchActivity) {
            activity.onBack()
        }
    }

    private fun showDialog() {

        // The window background is made transparent so only the layout's own shape shows. Back and
        // outside taps cancel the dialog without deleting.
        dialog = Dialog(activity!!)
        dialog!!.setContentView(R.layout.delete_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()

        val title_txt = dialog!!.findViewById(R.id.textView19) as TextView
        title_txt.text = Utility.changeString.please_select_action_selected_workout.toString()

        val cancelBtn = dialog!!.findViewById(R.id.cancel_btn) as Button
        // Cancel gets white fill colours with the theme colour passed as the remaining colour.
        // Delete, in buttonBackground, gets the theme colour for every colour and white text.
        cancelBtn.setTextColor(workoutDetailsView.theme!!)
        cancelBtn.background = BackgroundDrawable(
            Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            4,
            workoutDetailsView.theme!!,
            Constants.corner_radius
        )
        cancelBtn.text = Utility.changeString.cancel.toString()

        cancelBtn.setOnClickListener {
            dialog!!.dismiss()
        }

        val deleteBtn = dialog!!.findViewById(R.id.delete_btn) as Button
        deleteBtn.text = Utility.changeString.delete
        buttonBackground(deleteBtn)
        // The dialog closes right after the request is sent. The screen is left only when
        // setDeleteWorkout is called.
        deleteBtn.setOnClickListener {
            workoutDetailsView.deleteWorkout(activityType)
            dialog!!.dismiss()
        }
    }

    /**
     * Styles the dialog's confirm button with the theme colour on every BackgroundDrawable colour
     * argument and white text.
     */
    private fun buttonBackground(submit_btn: Button) {
        val drawable = BackgroundDrawable(
            workoutDetailsView.theme!!,
            workoutDetailsView.theme!!,
            workoutDetailsView.theme!!,
            1,
            workoutDetailsView.theme!!,
            Constants.corner_radius
        )
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.background = drawable
    }

    /**
     * Public entry for the fetched detail; it hands the model to addToView.
     */
    fun workoutDetailData(workoutDetailResultModel: WorkoutDetailResultModel) {
        addToView(workoutDetailResultModel)
    }

    private fun addToView(workoutDetailResultModel: WorkoutDetailResultModel) {
        activityType = workoutDetailResultModel.type.toString()
        campName.text = workoutDetailResultModel.eventName
        // Capitalises only the first letter before translation, e.g. "RUNNING" becomes "Running".
        // A null activity throws on !!, and an empty one throws on substring(0, 1).
        val name =
            workoutDetailResultModel.activity!!.substring(0, 1)
                .uppercase(Locale.getDefault()) + workoutDetailResultModel.activity!!.substring(1)
                .lowercase(Locale.getDefault())
        workout.text = Utility.changeString.translate(name.toString())
        // The device name is shown wrapped in parentheses, e.g. "(Watch)".
        device.text = "(${workoutDetailResultModel.device})"
        distanceValue.text =
            "${Utility.dobleOsingle(workoutDetailResultModel.activity_units!!)} ${workoutDetailResultModel.activity_display_unit}"
        // If totalTime is null its text is "null", so toInt() throws NumberFormatException.
        durationValue.text =
            Utility.convertSecToHMS(workoutDetailResultModel.totalTime.toString().toInt())
        paceValue.text =
            "${workoutDetailResultModel.avg_pace} ${workoutDetailResultModel.avg_pace_label}"
        avgSpeedValue.text =
            "${workoutDetailResultModel.avg_speed} ${workoutDetailResultModel.avg_speed_label}"

        // The pace and speed rows are only made visible here, when the flag is true. Otherwise
        // they keep the visibility set in the layout.
        if (workoutDetailResultModel.has_pace_and_speed == true) {
            paceValue.visibility = View.VISIBLE
            avgSpeedValue.visibility = View.VISIBLE
            avgPaceTxt.visibility = View.VISIBLE
            avgSpeedTxt.visibility = View.VISIBLE
        }

        dateTimeTxt.text =
            Utility.getDateFromLong(workoutDetailResultModel.createtime!!)

        // A null point list throws on !!, as does any point with a null lat or lng.
        if (workoutDetailResultModel.workoutLatLngList!!.size > 0) {
            for (i in 0 until (workoutDetailResultModel.workoutLatLngList!!.size)) {
                val latlng = LatLng(
                    workoutDetailResultModel.workoutLatLngList!![i].lat!!,
                    workoutDetailResultModel.workoutLatLngList!![i].lng!!
                )
                pointArray.add(latlng)
            }
            // drawPolylineToMap uses mMap, which is set only in onMapReady. If the result arrives
            // before the map is ready, onMapReady draws the points instead.
            showMapView(pointArray)
        } else {
            showNoMapView()
        }


    }

    /**
     * With no route points, the placeholder image replaces the map and the expand control is
     * hidden.
     */
    private fun showNoMapView() {
        noWorkoutImg.visibility = View.VISIBLE
        mapViewCons.visibility = View.GONE
        expandIc.visibility = View.GONE
    }

    /**
     * Shows the map area, but draws only if the map is already ready. Otherwise onMapReady draws
     * the collected points.
     */
    private fun showMapView(points: ArrayList<LatLng>) {
        noWorkoutImg.visibility = View.GONE
        mapViewCons.visibility = View.VISIBLE
        expandIc.visibility = View.VISIBLE
        if (::mMap.isInitialized) drawPolylineToMap(points)
    }

    /**
     * Marks the first and last points, draws the themed line through every point, then fits the
     * camera to the route. With a single point, both markers sit on the same spot.
     */
    private fun drawPolylineToMap(points: ArrayList<LatLng>) {

        if (points.size > 0) {
            val markerOptions = MarkerOptions()
            // One MarkerOptions serves both markers: addMarker reads its position at call time, so
            // resetting the position for the end marker does not move the start marker.
            mMap.addMarker(markerOptions.position(points.first()))

            mMap.addMarker(markerOptions.position(points.last()))
        }

        val polylineOptions = PolylineOptions().addAll(points)
            .width(polylineWidth)
            .color(workoutDetailsView.theme!!)
            .jointType(JointType.ROUND)
            .geodesic(true)
        mMap.addPolyline(polylineOptions)

        // build() throws when no point was included. Both callers reach this method only with a
        // non-empty list.
        val builder = LatLngBounds.Builder()

        for (i in 0 until points.size) {
            builder.include(points[i])
        }
        val bounds = builder.build()
        // show whole path within visible bounds
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 6f))
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100)
        mMap.setOnMapLoadedCallback {
            mMap.animateCamera(cameraUpdate)
        }

    }

    /**
     * Rasterises a drawable resource into an ARGB_8888 bitmap of its intrinsic size for use as a
     * map icon. It returns null when ContextCompat finds no drawable.
     */
    private fun bitmapDescriptorFromVector(
        context: Context,
        vectorResId: Int
    ): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        // createBitmap throws for a drawable whose intrinsic width or height is not positive, such
        // as one without a fixed size.
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }


    /**
     * Stores the map and sets compass, toolbar, zoom-control and scroll-gesture options.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap!!
        // The map toolbar and zoom buttons are turned off, while the compass and scroll gestures
        // stay on.
        mMap.uiSettings.isCompassEnabled = true
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isZoomControlsEnabled = false
        mMap.uiSettings.isScrollGesturesEnabled = true
        val map = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        if (locationButton != null) {
            locationButton = (map!!.view!!.findViewById<View>(1).parent as View)
                .findViewById(2)
            locationButton?.visibility = View.GONE
        }


        mMap.setOnMyLocationChangeListener { location ->
            LatLng(
                location.latitude, location.longitude
            )
        }
        // Points that arrived before the map was ready are drawn now.
        if (pointArray.size > 0) drawPolylineToMap(pointArray)
    }


    /**
     * Releases the shared WorkoutDetailsView when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        workoutDetailsView.release()
    }

    /**
     * Called after a delete; it leaves the screen the same way the back button does.
     */
    fun setDeleteWorkout() {
        onBackClicked()
    }


}
