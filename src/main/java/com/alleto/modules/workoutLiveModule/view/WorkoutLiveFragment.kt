/*
 * Drives a live workout recording screen: an activity that shows a map, GPS signal strength,
 * elapsed time, distance, pace and speed, and lets the user pick a workout type and start or stop
 * recording. It binds itself to a shared WorkoutLiveView singleton and asks it for workout types,
 * permission handling, and the start, stop and discard of tracking. Its public methods, such as
 * getWorkoutType, getGpsCount, setDataToView and setUpdateView, take results back in and update
 * the screen. Recording state lives in the start/stop button's text together with the backButton
 * flag. Once the map is ready, each update draws a path polyline, a position marker and an
 * accuracy circle.
 */
package com.alleto.modules.workoutLiveModule.view

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.base.BaseActivity
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Although named as a fragment, it extends BaseActivity, so it owns its window, its map fragment
 * and the back-key handling below.
 */
class WorkoutLiveFragment : BaseActivity(), View.OnClickListener, OnMapReadyCallback {
    private lateinit var backImg: ImageView
    private lateinit var gpsImage: ImageView
    private lateinit var workoutLiveView: WorkoutLiveView
    /**
     * Id, name and image string of the chosen workout type; popupId is the id handed to
     * startLiveTrackingWorkout and stopLiveTrackingWorkout.
     */
    private var popupId: Int? = null
    private var popupName: String? = null
    private var popupImg: String? = null

    private lateinit var distanceTxt: TextView
    private lateinit var avgPaceTxt: TextView
    private lateinit var avgSpeedTxt: TextView
    private lateinit var activityType: TextView
    private lateinit var startStopBtn: Button
    private lateinit var time: TextView
    private lateinit var popupMenuImg: ImageView
    private lateinit var activityTypeImg: ImageView
    /**
     * Holds only the inactive-campaign dialog from showInActiveDialog, reachable through getDialog
     * and setDialog; the other dialogs live in local variables.
     */
    private var dialog: Dialog? = null
    /**
     * True while back navigation is allowed; startLiveData sets it false, save and discard set it
     * true again, and onBackPressed ignores the key while it is false.
     */
    private var backButton: Boolean? = null
    private lateinit var toolbarTxt: TextView
    private lateinit var distanceHint: TextView
    private lateinit var activityHint: TextView
    /**
     * Workout types from getWorkoutType; each popup menu item's id is its index in this list.
     */
    private var workoutTypeArrayList = ArrayList<WorkoutTypeResultModel.WorkoutDataList>()

    private var mMap: GoogleMap? = null
    private var mCurrLocationMarker: Marker? = null
    private var userPositionMarker: Marker? = null
    /**
     * Built on the first marker draw and reused afterwards.
     */
    private var userPositionMarkerBitmapDescriptor: BitmapDescriptor? = null
    private var locationAccuracyCircle: Circle? = null

    /**
     * Refers only to the most recently added path; drawPolyline adds a new polyline on every
     * update, so older ones stay on the map until mMap.clear in clearMap.
     */
    private var runningPathPolyline: Polyline? = null
    private var locationButton: View? = null

    private var loc: Location? = null
    /**
     * Zoom level applied by setInitialGPSStrength.
     */
    private var zoomMap: Float = 17.0f

    /**
     * Device name reported with the workout types; when non-blank, starting first asks for
     * confirmation, and the value "googlefit" selects a different message.
     */
    private var connectedDevice = ""
    /**
     * PolylineOptions width, in screen pixels.
     */
    private val polylineWidth = 9.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while this window is visible, so the live figures stay readable
        // during a workout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The shared view must be bound before initUI, which calls loadView and reads themeValue
        // through the lateinit workoutLiveView.
        initializePresenter()
        setContentView(R.layout.fragment_live_workout)
        initUI()
        // The list is applied in getWorkoutType, which also selects its first entry as the default
        // type.
        getWorkoutTypeData()
    }

    private fun getWorkoutTypeData() {
        workoutLiveView.getActivityTypesForWorkoutLiveTrackingView()
    }

    private fun initializePresenter() {
        workoutLiveView = WorkoutLiveView.getInstance()
        // Back-reference that lets the shared view reach this screen; onDestroy compares against
        // it to tell whether this instance still owns the view.
        workoutLiveView.workoutLiveFragment = this@WorkoutLiveFragment
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go unchanged to the shared view.
        workoutLiveView.permissionUpdate(requestCode, permissions, grantResults)
    }

    private fun initUI() {
        backButton = true
        backImg = findViewById(R.id.back_img)
        backImg.visibility = View.VISIBLE
        backImg.setOnClickListener(this)
        backImg.setImageDrawable(resources?.getDrawable(R.drawable.ic_close))

        toolbarTxt = findViewById(R.id.toolbar_name)
        toolbarTxt.text = Utility.changeString.record_workout.toString()

        distanceHint = findViewById(R.id.textView46)
        distanceHint.text = Utility.changeString.distance.toString()
        activityHint = findViewById(R.id.textView53)
        activityHint.text = Utility.changeString.activity.toString()

        findViewById<View>(R.id.textView55).let {
            (it as TextView).text = Utility.changeString.time.toString()
        }
        findViewById<View>(R.id.textView57).let {
            (it as TextView).text = Utility.changeString.avg_space.toString()
        }
        findViewById<View>(R.id.textView59).let {
            (it as TextView).text = Utility.changeString.avg_speed.toString()
        }
        gpsImage = findViewById(R.id.gpsImage)
        popupMenuImg = findViewById(R.id.popupMenu)
        popupMenuImg.setOnClickListener(this)
        activityType = findViewById(R.id.activity_type_TXT)
        activityType.setOnClickListener(this)
        activityTypeImg = findViewById(R.id.activity_type_IMG)
        distanceTxt = findViewById(R.id.textView54)
        avgPaceTxt = findViewById(R.id.textView56)
        avgSpeedTxt = findViewById(R.id.textView58)
        startStopBtn = findViewById(R.id.start_stop_btn)
        startStopBtn.text = Utility.changeString.start.toString()
        startStopBtn.setOnClickListener(this)
        time = findViewById(R.id.time)
        Log.d("chasdasdad->", "--> " + workoutLiveView.eventid)
        // loadView runs only after every view field above is bound. onMapReady fires later, so
        // mMap stays null until then, and drawUserPositionMarker and drawLocationAccuracyCircle
        // skip drawing in that window.
        workoutLiveView.loadView()
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        // If themeValue is null, the button keeps its layout background.
        workoutLiveView.themeValue?.let { setStartStopButton(it) }

    }

    /**
     * Every colour argument gets the same colour. Red marks a running recording, and themeValue marks
     * idle.
     */
    private fun setStartStopButton(color: Int) {
        val backDrawable = BackgroundDrawable(
            color,
            color,
            color, 1, color, Constants.corner_radius
        )
        startStopBtn.setTextColor(Color.WHITE)
        startStopBtn.background = backDrawable
    }


    override fun onClick(view: View?) {
        // Views are matched against the bound fields. The activity label and the menu icon both
        // open the same popup, anchored to the icon.
        when (view) {
            backImg -> onBackPressed()
            popupMenuImg -> {
                showPopUp(popupMenuImg)
            }
            activityType -> {
                showPopUp(popupMenuImg)
            }
            startStopBtn -> {
                // Starting or stopping needs an active campaign; otherwise only the inactive
                // dialog appears. The start text means idle, and any other text means recording
                // and leads to the stop dialog. The waiting-GPS text never reaches this branch,
                // because getGpsCount disables the button whenever it shows that text.
                if (workoutLiveView.isActive == true) {
                    if (startStopBtn.text == Utility.changeString.start.toString()) {
                        if (connectedDevice.isNotBlank()) {
                            showConnectedDialog(connectedDevice)
                        } else {
                            startLiveData()
                        }
                    } else {
                        showStopDialog()
                    }
                } else {
                    showInActiveDialog()
                }
            }
        }
    }

    /**
     * Confirmation shown before starting while another device is connected; cancel only closes it,
     * and start closes it and then calls startLiveData.
     */
    private fun showConnectedDialog(connectedDevice: String) {
        val connectedDialog = Dialog(this@WorkoutLiveFragment)
        connectedDialog.setContentView(R.layout.delete_layout_view)
        connectedDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        connectedDialog.setCancelable(true)
        connectedDialog.setCanceledOnTouchOutside(true)
        connectedDialog.show()

        val cancelBtn = connectedDialog.findViewById<Button>(R.id.cancel_btn)
        cancelBtn.text = Utility.changeString.cancel.toString()
        // Unlike initUI, the dialogs require themeValue to be non-null.
        cancelBtn.setTextColor(workoutLiveView.themeValue!!)
        cancelBtn.background =
            BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, workoutLiveView.themeValue!!, Constants.corner_radius)
        cancelBtn.setOnClickListener {
            connectedDialog.dismiss()
        }
        val txtMsg = connectedDialog.findViewById<TextView>(R.id.textView19)
        if (connectedDevice == "googlefit") {
            txtMsg.text =
                Utility.changeString.liveWorkoutStartWithGooglefitDeviceConnected.toString()
        } else {
            txtMsg.text =
                Utility.changeString.liveWorkoutStartWithOtherDeviceConnected.toString()
        }

        val startBtn = connectedDialog.findViewById<Button>(R.id.delete_btn)
        startBtn.text = Utility.changeString.start.toString()
        val buttonBackGroundDrawable = BackgroundDrawable(
            workoutLiveView.themeValue!!,
            workoutLiveView.themeValue!!, workoutLiveView.themeValue!!, 1,
            workoutLiveView.themeValue!!, Constants.corner_radius
        )
        startBtn.setTextColor(Color.WHITE)
        startBtn.background = buttonBackGroundDrawable

        startBtn.setOnClickListener {
            connectedDialog.dismiss()
            startLiveData()
        }
    }

    /**
     * Switches the screen into recording: stop text, red button, type selection and back
     * navigation locked, then tracking starts for the chosen type id. When popupId is still null,
     * the UI switches but no call reaches the shared view.
     */
    private fun startLiveData() {
        startStopBtn.text = Utility.changeString.stop.toString()
        this@WorkoutLiveFragment.setStartStopButton(Color.RED)
        activityType.isEnabled = false
        popupMenuImg.isEnabled = false
        backImg.visibility = View.GONE
        backButton = false
        popupId?.let { workoutLiveView.startLiveTrackingWorkout(it) }
    }

    override fun onBackPressed() {
        // While recording, backButton is false and the key press is swallowed, so the stop dialog
        // is the way out.
        if (backButton == true) {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Expects at least one type whose id, name and image are non-null, because index 0 and the !!
     * operators are used. workoutTypes must also be an ArrayList at runtime for the cast to pass.
     */
    fun getWorkoutType(body: WorkoutTypeResultModel) {
        connectedDevice = body.connectedDevice.toString()
        workoutTypeArrayList =
            body.workoutTypes as ArrayList<WorkoutTypeResultModel.WorkoutDataList>

        setActivityTypeData(
            workoutTypeArrayList[0].workoutTypeId!!,
            workoutTypeArrayList[0].workoutType!!,
            workoutTypeArrayList[0].workoutTypeImg!!
        )
    }

    private fun showPopUp(view: View) {
        val wrapper: Context =
            ContextThemeWrapper(this@WorkoutLiveFragment, R.style.CustomPopUpStyle)
        val popupMenu = PopupMenu(wrapper, view)

        // Item id i, with order 0 for all items, so menu order follows insertion; the title is
        // translated while the list keeps the raw name.
        for (i in workoutTypeArrayList.indices) {
            popupMenu.menu.add(0, i, 0, Utility.changeString.translate(workoutTypeArrayList[i].workoutType.toString()))
        }
        popupMenu.show()
        // item.itemId maps straight back to the list index set above; returning true marks the
        // click as handled.
        popupMenu.setOnMenuItemClickListener { item: MenuItem? ->
            setActivityTypeData(
                workoutTypeArrayList[item!!.itemId].workoutTypeId!!,
                workoutTypeArrayList[item.itemId].workoutType!!,
                workoutTypeArrayList[item.itemId].workoutTypeImg!!
            )
            true
        }
    }

    /**
     * Records the selection that start and stop use later and refreshes the label and icon.
     */
    private fun setActivityTypeData(workoutTypeId: Int, workoutType: String, workoutTypeImg: String) {
        popupId = workoutTypeId
        popupName = workoutType
        popupImg = workoutTypeImg
        // The label shows the translated name, while Utility.activityType receives the
        // untranslated one.
        activityType.text = Utility.changeString.translate(popupName.toString())
        Utility.activityType = workoutType
        Glide.with(this@WorkoutLiveFragment)
            .load(popupImg.toString())
            .into(activityTypeImg)
    }

    /**
     * While idle, any positive count enables the button with the start text, and zero or less
     * disables it with the waiting-GPS text. While the stop text shows, neither the button state
     * nor its text changes, so a weak signal never blocks stopping. For example, count 0 during a
     * recording leaves the button on stop.
     */
    fun getGpsCount(gpsCount: Int) {
        if (gpsCount > 0) {
            startStopBtn.isEnabled = true
            if (startStopBtn.text != Utility.changeString.stop.toString()) {
                startStopBtn.text = Utility.changeString.start.toString()
            }
        } else {
            if (startStopBtn.text != Utility.changeString.stop.toString()) {

                startStopBtn.isEnabled = false
                startStopBtn.text = resources.getString(R.string.waiting_gps)
            }
        }
        // Counts 0 to 4 pick the matching icon, and 5 or more share the top icon; a negative count
        // leaves the icon unchanged. For example, 3 shows icon 03 and 8 shows icon 05.
        when (gpsCount) {
            0 -> gpsImage.setImageDrawable(resources?.getDrawable(R.drawable.icon_gps_signal_00))
            1 -> gpsImage.setImageDrawable(resources?.getDrawable(R.drawable.icon_gps_signal_01))

            2 -> gpsImage.setImageDrawable(resources?.getDrawable(R.drawable.icon_gps_signal_02))
            3 -> gpsImage.setImageDrawable(resources?.getDrawable(R.drawable.icon_gps_signal_03))
            4 -> gpsImage.setImageDrawable(resources?.getDrawable(R.drawable.icon_gps_signal_04))
        }
        if (gpsCount >= 5)
            gpsImage.setImageDrawable(resources?.getDrawable(R.drawable.icon_gps_signal_05))
    }


    /**
     * Confirmation during a recording: the first button only closes the dialog even though it is
     * labelled stop, save ends tracking for popupId and restores the idle button, and discard goes
     * through clearMap.
     */
    private fun showStopDialog() {
        val stopDialog = Dialog(this@WorkoutLiveFragment)
        stopDialog.setContentView(R.layout.discard_live_tracking_dialog_lv)
        stopDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        stopDialog.setCancelable(true)
        stopDialog.setCanceledOnTouchOutside(true)
        stopDialog.show()

        val cancelBtn = stopDialog.findViewById<Button>(R.id.cancel_btn)
        cancelBtn.text = Utility.changeString.stop.toString()
        cancelBtn.setTextColor(workoutLiveView.themeValue!!)
        cancelBtn.background =
            BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, workoutLiveView.themeValue!!, Constants.corner_radius)
        cancelBtn.setOnClickListener {
            stopDialog.dismiss()
        }
        stopDialog.findViewById<TextView>(R.id.textView19).text =
            Utility.changeString.translate(resources.getString(R.string.cancelWorkout))
        val saveBtn = stopDialog.findViewById<Button>(R.id.save_btn)
        saveBtn.text = Utility.changeString.save.toString()
        val buttonBackGroundDrawable = BackgroundDrawable(
            workoutLiveView.themeValue!!,
            workoutLiveView.themeValue!!, workoutLiveView.themeValue!!, 1,
            workoutLiveView.themeValue!!, Constants.corner_radius
        )
        saveBtn.setTextColor(Color.WHITE)
        saveBtn.background = buttonBackGroundDrawable
        saveBtn.setOnClickListener {
            startStopBtn.text = Utility.changeString.start.toString()
            setStartStopButton(workoutLiveView.themeValue!!)
            backButton = true
            backImg.visibility = View.VISIBLE
            // popupId must be non-null here; startLiveData only starts tracking after it has been
            // set.
            workoutLiveView.stopLiveTrackingWorkout(popupId!!)
            stopDialog.dismiss()
        }
        val discardBtn = stopDialog.findViewById<Button>(R.id.delete_btn)
        discardBtn.text = Utility.changeString.discard.toString()
        discardBtn.setTextColor(Color.WHITE)
        // Save and discard share one drawable instance.
        discardBtn.background = buttonBackGroundDrawable
        discardBtn.setOnClickListener {
            clearMap()
            stopDialog.dismiss()
        }
    }

    /**
     * Takes strings that are already formatted; no conversion happens here.
     */
    fun setDataToView(distance: String, time: String, pace: String, speed: String) {
        this.time.text = time
        distanceTxt.text = distance
        avgPaceTxt.text = pace
        avgSpeedTxt.text = speed
    }

    /**
     * moveCamera jumps straight to the fix, then animateCamera zooms to zoomMap, 17 by default.
     */
    fun setInitialGPSStrength(loc: Location) {
        this.loc = loc
        val latLng = LatLng(loc.latitude, loc.longitude)
        mCurrLocationMarker?.remove()
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        mMap?.animateCamera(CameraUpdateFactory.zoomTo(zoomMap))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Compass on, map toolbar and zoom buttons off.
        mMap!!.uiSettings.isCompassEnabled = true
        mMap!!.uiSettings.isMapToolbarEnabled = false
        mMap!!.uiSettings.isZoomControlsEnabled = false

        // Show the my-location layer only when location permission is granted
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Enabling this layer without the permission would throw a SecurityException, which
            // the check above prevents.
            mMap!!.isMyLocationEnabled = true
        }

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        val mapView = mapFragment!!.requireView()
        // The map's built-in my-location button is reached through the parent of the view with id
        // MAP_CONTROL_ID, then its child with id MY_LOCATION_BUTTON_ID, and is hidden.
        val btnMyLocation =
            (mapView.findViewById<View>(MAP_CONTROL_ID).parent as View).findViewById<View>(MY_LOCATION_BUTTON_ID)
        locationButton = btnMyLocation
        locationButton?.visibility = View.GONE

        mMap?.setOnMyLocationChangeListener {
            val myLocation = LatLng(it.latitude, it.longitude)
        }

    }


    /**
     * Each update draws the accuracy circle first, then the marker, then the path, which also
     * recentres the camera on the last point.
     */
    fun setUpdateView(newLoc: Location, locationList: ArrayList<LatLng>) {
        drawLocationAccuracyCircle(newLoc)
        drawUserPositionMarker(newLoc)
        drawPolyline(locationList)
    }

    /**
     * Rebuilds the whole path from every point on each call instead of extending the previous
     * polyline. The list must be non-empty because the last index is read, and the map must be
     * ready because mMap is used with !!. The start cap keeps its natural size at a 24-pixel
     * stroke and scales in proportion otherwise, so at width 9 it is scaled by 9/24.
     */
    private fun drawPolyline(points: ArrayList<LatLng>) {
        val polylineOptions = PolylineOptions()
        polylineOptions.addAll(points)
        val startCapBitmapDescriptor = bitmapDescriptorFromVector(this, R.drawable.ic_start_cap)
        polylineOptions.startCap(CustomCap(startCapBitmapDescriptor!!, 24f))
        polylineOptions.width(polylineWidth)
        polylineOptions.color(workoutLiveView.themeValue!!).jointType(JointType.ROUND)
        // Geodesic segments follow great circles rather than straight screen lines.
        polylineOptions.geodesic(true)
        // Add polyline to map
        runningPathPolyline = mMap!!.addPolyline(polylineOptions)
        //Move camera to the last point of polyline
        val myLocation = LatLng(
            points[points.size - 1].latitude,
            points[points.size - 1].longitude
        )
        mMap!!.moveCamera(CameraUpdateFactory.newLatLng(myLocation))

    }

    /**
     * Rasterises a drawable at its intrinsic size into an ARGB_8888 bitmap that Maps can use, and
     * returns null when the resource gives no drawable. drawPolyline dereferences the result with
     * !!.
     */
    private fun bitmapDescriptorFromVector(
        context: Context,
        @DrawableRes vectorResId: Int
    ): BitmapDescriptor? {
        return ContextCompat.getDrawable(context, vectorResId)?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Resets after a discard: the shared view drops the workout, then the path, marker and circle
     * are removed, the idle controls return, the map is cleared and refreshActivity is called.
     */
    private fun clearMap() {
        setStartStopButton(workoutLiveView.themeValue!!)
        workoutLiveView.discardWorkout()
        if (runningPathPolyline != null) {
            runningPathPolyline?.remove()
            userPositionMarker!!.remove()
            locationAccuracyCircle!!.remove()
        }
        startStopBtn.text = Utility.changeString.start.toString()
        backButton = true
        backImg.visibility = View.VISIBLE
        activityType.isEnabled = true
        popupMenuImg.isEnabled = true
        // Also removes older path polylines that runningPathPolyline no longer refers to.
        mMap!!.clear()
        refreshActivity()
    }

    /**
     * Moves one reused marker instead of adding one per fix. A 0.5, 0.5 anchor centres the pin on
     * the position, and flat keeps it against the map surface when the map is rotated or tilted.
     */
    private fun drawUserPositionMarker(currentLatLng: Location) {
        if (mMap == null) {
            return
        }
        val myLocation = LatLng(
            currentLatLng.latitude,
            currentLatLng.longitude
        )

        if (userPositionMarkerBitmapDescriptor == null) {
            userPositionMarkerBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin)
        }

        if (userPositionMarker != null) {
            userPositionMarker?.position = myLocation
        } else {

            userPositionMarker = mMap!!.addMarker(
                com.google.android.gms.maps.model.MarkerOptions()
                    .position(myLocation).flat(true).anchor(0.5f, 0.5f)
                     .icon(userPositionMarkerBitmapDescriptor)
            )
        }
    }

    private fun drawLocationAccuracyCircle(locationData: Location) {
        if (mMap == null) {
            return
        }

        // Fixes with a negative accuracy value are skipped.
        if (locationData.accuracy < 0) {
            return
        }

        val accuracyLatLng = LatLng(locationData.latitude, locationData.longitude)
        // Only the centre follows later fixes; the radius comes from the first fix's accuracy in
        // metres. For example, a first fix accurate to 12 m gives a 12 m circle that keeps that
        // size.
        if (locationAccuracyCircle != null) {
            locationAccuracyCircle?.center = accuracyLatLng
        } else {
            // Fill and stroke are black at alpha 64 of 255, about 25 percent opacity, and a stroke
            // width of 0 leaves only the fill visible.
            locationAccuracyCircle = mMap!!.addCircle(
                com.google.android.gms.maps.model.CircleOptions().center(accuracyLatLng)
                    .fillColor(
                        Color.argb(64, 0, 0, 0)
                    )
                    .strokeColor(Color.argb(64, 0, 0, 0))
                    .strokeWidth(0f) // In pixels
                    .radius(locationData.accuracy.toDouble())
            )
        }
    }

    /**
     * Exposes the inactive-campaign dialog; setDialog can replace it or clear it.
     */
    fun getDialog(): Dialog? {
        return dialog
    }

    fun setDialog(dialog: Dialog?) {
        this@WorkoutLiveFragment.dialog = dialog
    }

    /**
     * Stored in the dialog field rather than a local so getDialog can reach it; each call replaces
     * the previous reference.
     */
    private fun showInActiveDialog() {
        dialog = Dialog(this@WorkoutLiveFragment)
        dialog!!.setContentView(R.layout.delete_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        dialog!!.findViewById<TextView>(R.id.textView19).text =
            Utility.changeString.liveWorkoutForInActiveCampaignError.toString()
        dialog!!.findViewById<Button>(R.id.cancel_btn).let {
            it.text = Utility.changeString.cancel
            it.setTextColor(workoutLiveView.themeValue!!)
            it.background =
                BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, workoutLiveView.themeValue!!, Constants.corner_radius)
            it.setOnClickListener {
                dialog!!.dismiss()
            }
        }
        dialog!!.findViewById<Button>(R.id.delete_btn).let {
            it.text = Utility.changeString.ok.toString()
            buttonBackground(it)
            it.setOnClickListener {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Applies the filled theme style used by the primary dialog buttons; themeValue must be
     * non-null.
     */
    private fun buttonBackground(button: Button) {
        val buttonBackGroundDrawable = BackgroundDrawable(
            workoutLiveView.themeValue!!, workoutLiveView.themeValue!!, workoutLiveView.themeValue!!, 1,
            workoutLiveView.themeValue!!, Constants.corner_radius
        )
        button.setTextColor(Color.WHITE)
        button.background = buttonBackGroundDrawable
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the shared view react after this screen is destroyed, unless a newer screen (the
        // one refreshActivity starts) has taken the shared view and its GPS over.
        if (workoutLiveView.workoutLiveFragment === this) workoutLiveView.onDestroyedCall()
    }

    /**
     * Hands this screen to the presenter's sendToWorkoutFragment and then closes it; presenter
     * must be non-null.
     */
    fun routeActivity() {
        workoutLiveView.presenter!!.sendToWorkoutFragment(this@WorkoutLiveFragment)
        finish()
    }

    companion object {
        private const val MY_LOCATION_BUTTON_ID = 2
        private const val MAP_CONTROL_ID = 1
    }
}
