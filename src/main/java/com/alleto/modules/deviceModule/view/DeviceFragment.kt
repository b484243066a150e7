/*
 * Shows the devices screen: a card for the connected device with its recently synced workouts, and
 * a list of every device that can be connected. The fragment registers itself on the shared
 * DeviceView instance, whose presenter does all loading, syncing, connecting and disconnecting;
 * the public methods getResponse, onDeviceDisconnected and launchGoogleFitPermissionDialog are
 * where results come back in. The device list is requested on every resume and after a disconnect,
 * and getResponse rebuilds both sections from the parsed response maps. Connecting goes through
 * one or two dialogs, depending on whether a device is already connected. It then either opens the
 * device's connect URL in a browser or asks the presenter to integrate Google Fit, whose Health
 * Connect permission result returns through a launcher registered in onCreateView.
 */
package com.alleto.modules.deviceModule.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.health.connect.client.PermissionController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.internal.LinkedTreeMap
import org.apache.commons.lang.StringUtils
import java.text.NumberFormat

/**
 * View references are looked up once in initUi and are only valid while the fragment's view
 * exists.
 */
class DeviceFragment : Fragment()
{
    private var backImg: ImageView? = null
    private var toolbarName: TextView? = null
    /**
     * Holds whichever dialog was opened last (disconnect, first or final connect dialog); each
     * open replaces it, and the button handlers dismiss through this field, so they act on the
     * dialog currently shown.
     */
    private var dialog: Dialog? = null
    private var disconnectTxt: TextView? = null
    private var deviceSwipeLv: SwipeRefreshLayout? = null
    private var allDeviceLv: LinearLayout? = null
    private var connectDeviceLv: LinearLayout? = null
    private var connectCons: ConstraintLayout? = null
    private var currentLv: ConstraintLayout? = null
    private var deviceImg: ImageView? = null
    private var deviceNameTxt: TextView? = null
    private var recentlySynced: TextView? = null
    private var syncNow: TextView? = null
    private var textView12: TextView? = null
    private var deviceTxt: TextView? = null
    /**
     * Type of the connected device, set in updateConnectedDevice; sync and disconnect send it to
     * the presenter, so those actions rely on a connected device having been rendered first.
     */
    private var deviceType: String? = null
    // 1 when a device is already connected, so connecting another one starts with the first dialog
    private var deviceSize = 0
    /**
     * Shared DeviceView instance that links this fragment to the presenter, the event id and the
     * theme colour used for text, buttons and the refresh spinner.
     */
    private var deviceView: DeviceView? = null
    /**
     * Assigned in onCreateView, so launchGoogleFitPermissionDialog can only be called after the
     * view has been created.
     */
    private lateinit var requestGoogleFitPermissionLauncher: ActivityResultLauncher<Set<String>>;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The presenter link must exist before initUi, which reads the theme colour from
        // deviceView.
        initilizePresenter()
        // The granted set is ignored here; the presenter is only told that the Health Connect
        // permission request finished.
        requestGoogleFitPermissionLauncher =
            registerForActivityResult(PermissionController.createRequestPermissionResultContract()) {
                deviceView!!.presenter!!.onGoogleFitPermissionLauncherFinished()
            }

        val view: View = inflater.inflate(R.layout.fragment_device, container, false)
        initUi(view)
        return view
    }

    private fun initilizePresenter()
    {
        deviceView = DeviceView.getInstance()
        deviceView!!.fragment = this
    }

    private fun initUi(view: View)
    {
        backImg = view.findViewById(R.id.back_img)
        // The back arrow is made visible only when the caller passed the argument "back" with the
        // value "back"; otherwise the layout's own visibility stays.
        if (arguments != null && requireArguments().getString("back") == "back")
        {
            backImg!!.visibility = View.VISIBLE
        }
        backImg!!.setOnClickListener { requireFragmentManager().popBackStackImmediate() }

        toolbarName = view.findViewById(R.id.toolbar_name)
        toolbarName!!.setText(Utility.changeString.devices.toString())

        var connectedDeviceTxt: TextView? = view.findViewById(R.id.conect_device_txt)
        connectedDeviceTxt!!.setText(Utility.changeString.connected_device.toString())

        deviceTxt = view.findViewById(R.id.textView17)
        deviceTxt!!.setText("${Utility.changeString.devices}:")

        textView12 = view.findViewById(R.id.textView12)
        textView12!!.setText(Utility.changeString.all_device.toString())

        currentLv = view.findViewById(R.id.current_lv)

        recentlySynced = view.findViewById(R.id.textView23)
        recentlySynced!!.setText(Utility.changeString.translate("Recently synced data"))

        syncNow = view.findViewById(R.id.sync_now)
        syncNow!!.setText(Utility.changeString.sync_now.toString())
        val drawable = BackgroundDrawable(deviceView!!.theme!!, deviceView!!.theme!!, deviceView!!.theme!!, 1, deviceView!!.theme!!, Constants.corner_radius)
        syncNow!!.background = drawable
        // Sync sends the event id together with the type of the device currently shown on the
        // card.
        syncNow!!.setOnClickListener { deviceView!!.presenter!!.syncDevice(GetDeviceRequestModel(deviceView!!.eventId!!, deviceType!!)) }

        allDeviceLv = view.findViewById(R.id.all_device_lv)

        connectCons = view.findViewById(R.id.connect_cons)
        deviceNameTxt = view.findViewById(R.id.device_name_txt)
        deviceImg = view.findViewById(R.id.device_img)
        connectDeviceLv = view.findViewById(R.id.connect_device_lv)

        disconnectTxt = view.findViewById(R.id.disconnect_txt)
        disconnectTxt!!.text = Utility.changeString.disconnect.toString()
        disconnectTxt!!.setTextColor(deviceView!!.theme!!)
        disconnectTxt!!.setOnClickListener { showDisconnectDialog() }

        deviceSwipeLv = view.findViewById(R.id.device_swipe_lv)
        deviceSwipeLv!!.setColorSchemeColors(Utility.colorCodeString(deviceView!!.theme!!))
        // The spinner is cleared right after handing the gesture to the presenter, so it does not
        // stay on screen while any reload runs.
        deviceSwipeLv!!.setOnRefreshListener {
            deviceView!!.presenter!!.didPullToRefreshGesture()
            deviceSwipeLv!!.isRefreshing = false
        }
    }

    /**
     * Reuses the second connect-dialog layout and replaces its texts, so the primary button
     * disconnects the device on the card instead of connecting one.
     */
    private fun showDisconnectDialog()
    {

        dialog = Dialog(requireActivity())
        dialog!!.setContentView(R.layout.dialog_second_connect_device_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val want_to_connect: TextView = dialog!!.findViewById(R.id.tag_line)
        want_to_connect.text = requireActivity().resources.getString(R.string.disconnect_device)

        val connect_btn: Button = dialog!!.findViewById<Button>(R.id.connect_btn)
        connect_btn.text = Utility.changeString.disconnect.toString()
        val drawable = BackgroundDrawable(deviceView!!.theme!!, deviceView!!.theme!!, deviceView!!.theme!!, 1, deviceView!!.theme!!, Constants.corner_radius)
        connect_btn.background = drawable
        connect_btn.setOnClickListener {
            dialog!!.dismiss()
            // The dialog is closed before the request is sent; onDeviceDisconnected reloads the
            // list once it is called.
            deviceView!!.presenter!!.disconnectDevice(DisconnectDeviceRequestModel(deviceView!!.eventId!!, deviceType!!))
        }

        val cancel_btn: Button = dialog!!.findViewById(R.id.cancel_btn)
        cancel_btn.setText(Utility.changeString.cancel.toString())
        val drawable1 = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, deviceView!!.theme!!, Constants.corner_radius)
        cancel_btn.background = drawable1
        cancel_btn.setTextColor(deviceView!!.theme!!)
        cancel_btn.setOnClickListener { dialog!!.dismiss() }
    }


    private fun getApiData()
    {
        deviceView!!.presenter!!.getDevicesList()
    }

    /**
     * Expects at least two groups: index 0 holds the connected devices and index 1 all devices,
     * each under the key "devices". Example: an empty connected list sets deviceSize to 0 and
     * hides the card, so tapping Connect on any row skips the first dialog.
     */
    fun getResponse(_result: List<LinkedTreeMap<*, *>>)
    {
        val connectedGroup: LinkedTreeMap<*, *> = _result[0]
        val connectedDevices = connectedGroup["devices"] as ArrayList<*>
        if (connectedDevices.size > 0)
        {
            deviceSize = 1
            connectCons!!.visibility = View.VISIBLE
            updateConnectedDevice(connectedDevices)
        } else
        {
            deviceSize = 0
            connectCons!!.visibility = View.GONE
        }

        val allGroup: LinkedTreeMap<*, *> = _result[1]
        val allDevices = allGroup["devices"] as ArrayList<*>
        updateLayoutView(allDevices)
    }

    /**
     * Rebuilds the all-devices list from scratch on every response, so rows are not duplicated
     * across reloads.
     */
    private fun updateLayoutView(deviceData: ArrayList<*>)
    {
        allDeviceLv!!.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        for (i in 0 until deviceData.size)
        {
            val deviceMap = deviceData[i] as LinkedTreeMap<*, *>
            val devImgName = deviceMap["img"]
            val deviceName = deviceMap["device_name"]
            val isIntegrated = deviceMap["available_on_android"]
            val connectUrl = deviceMap["connect_url"]
            val viewDevice = inflater.inflate(R.layout.all_device_dynamic_layout_view, null)
            val devImg: ImageView = viewDevice.findViewById(R.id.device_img)
            val devName: TextView = viewDevice.findViewById(R.id.device_name)
            val devConnection: TextView = viewDevice.findViewById(R.id.device_connection)
            Utility.glideImg(requireActivity(), devImgName.toString(), "", deviceView!!.theme!!, devImg)
            devName.text = Utility.changeString.translate(deviceName.toString())
            // Only a real Boolean true counts as available; null, a missing key or any non-Boolean
            // value renders the row greyed out as unavailable.
            if (isIntegrated == true)
            {
                devConnection.text = Utility.changeString.connect.toString()
                devName.setTextColor(requireActivity().resources.getColor(R.color.defaultTextColor))
                devConnection.setTextColor(deviceView!!.theme!!)
            } else
            {
                devName.setTextColor(requireActivity().resources.getColor(R.color.tabDefaultUnSelectedColor))
                devConnection.setTextColor(requireActivity().resources.getColor(R.color.tabDefaultUnSelectedColor))
                devConnection.text = Utility.changeString.translate(requireActivity().resources.getString(R.string.unavailable_device))
            }
            // The connect URL is kept in the view's tag and read back when the row is clicked.
            devConnection.tag = connectUrl
            // Clicks on unavailable rows do nothing. For available rows, deviceSize is read at
            // click time, so it reflects the latest response.
            devConnection.setOnClickListener {
                if (isIntegrated == true)
                {
                    if (deviceSize == 1)
                    {
                        openFirstDialog(devConnection.tag.toString(), deviceName.toString())
                    } else
                    {
                        openFinalDialog(devConnection.tag.toString(), deviceName.toString())
                    }
                }


            }
            allDeviceLv!!.addView(viewDevice)
        }
    }

    /**
     * Each connected entry overwrites the same card, deviceType, sync button and workout rows, so
     * with several entries the last one is what stays shown.
     */
    private fun updateConnectedDevice(deviceData: ArrayList<*>)
    {
        for (i in 0 until deviceData.size)
        {
            val map: Map<String, Any> = deviceData[i] as Map<String, Any>
            deviceType = map["type"].toString()
            // Only googlefit shows the manual sync button. For any other type it is hidden.
            if (deviceType != "googlefit")
            {
                syncNow!!.visibility = View.INVISIBLE
            } else
            {
                syncNow!!.visibility = View.VISIBLE
            }
            deviceNameTxt!!.setText(map["device_name"].toString())
            // The response can arrive after the fragment is detached, when requireActivity would
            // throw, so the image is only loaded while an activity is attached.
            if (activity != null)
                Glide.with(requireActivity()).load(map["img"].toString()).into(deviceImg!!)

            // Assumes every connected device carries a "workouts" list; a missing key fails this
            // cast.
            val devWorkouts = map["workouts"] as ArrayList<*>
            if (devWorkouts.size > 0)
            {
                recentlySynced!!.visibility = View.VISIBLE
                updateAllDeviceView(map["workouts"] as ArrayList<*>)
            } else
            {
                // Rows from an earlier load are cleared along with hiding the header.
                connectDeviceLv!!.removeAllViews()
                recentlySynced!!.visibility = View.GONE
            }
        }
    }

    /**
     * Clears and refills the recently synced rows, one row per workout entry.
     */
    private fun updateAllDeviceView(workouts: ArrayList<*>)
    {
        connectDeviceLv!!.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        for (i in 0 until workouts.size)
        {
            val map = workouts[i] as LinkedTreeMap<*, *>
            val createtIme = map["createtime"]
            // Gson stores JSON numbers in untyped maps as Double, which is why the quantity is
            // cast that way.
            val steps = (map["workout_qty"] as Double)
            val unit = (map["unit_name"])
            val viewDevice = inflater.inflate(R.layout.recently_sync_date_time_lv, null)
            val dateTxt: TextView = viewDevice.findViewById(R.id.date_txt)
            // createtime is turned into a Long through its string form before
            // Utility.getDateFromLong formats it.
            dateTxt.text = Utility.changeString.translate("Date: ") + Utility.getDateFromLong(createtIme!!.toString().toLong())
            val stepsTxt: TextView = viewDevice.findViewById(R.id.steps_txt)
            // Rounds to two decimals, then parses back so trailing zeros drop out. For example,
            // 1234.5 becomes "1234.50" and then 1234.5, and 1200.0 becomes "1200.00" and then
            // 1200. Both steps use the default locale, so the decimal separator matches.
            stepsTxt.text = "${NumberFormat.getInstance().parse(String.format("%.2f", steps))} ${Utility.changeString.translate(unit.toString())}"
            connectDeviceLv!!.addView(viewDevice)
        }
    }


    /**
     * Shown only when a device is already connected; Next closes it and opens the final dialog
     * with the same URL and device name.
     */
    private fun openFirstDialog(tag: String, deviceName: String)
    {
        dialog = Dialog(requireActivity())
        dialog!!.setContentView(R.layout.dialog_first_connect_device_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()

        val want_to_connect: TextView = dialog!!.findViewById(R.id.textView14)
        want_to_connect.text = Utility.changeString.connect_new_device
        val next_btn: Button = dialog!!.findViewById(R.id.next_btn)
        next_btn.text = Utility.changeString.next.toString()
        val drawable = BackgroundDrawable(deviceView!!.theme!!, deviceView!!.theme!!, deviceView!!.theme!!, 1, deviceView!!.theme!!, Constants.corner_radius)
        next_btn.background = drawable
        next_btn.setOnClickListener {
            dialog!!.dismiss()
            openFinalDialog(tag, deviceName)
        }
    }

    /**
     * Confirms the connection with a text that inserts the device name between translated sentence
     * fragments.
     */
    private fun openFinalDialog(tag: String, deviceName: String)
    {

        dialog = Dialog(requireActivity())
        dialog!!.setContentView(R.layout.dialog_second_connect_device_layout_view)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
        val want_to_connect: TextView = (dialog!!.findViewById(R.id.textView21))
        want_to_connect.text = Utility.changeString.connect.toString() + " " + deviceName
        val want_to_connect1: TextView = dialog!!.findViewById(R.id.tag_line)
        want_to_connect1.text = Utility.changeString.how_work_once_you_connect_your_device + " " + deviceName + " " + Utility.changeString.with_cf_our + " " + deviceName + " " + Utility.changeString.every_time_you_sync_your_device + " " + deviceName + " " + Utility.changeString.app
        val connect_btn: Button = dialog!!.findViewById<Button>(R.id.connect_btn)
        connect_btn.text = Utility.changeString.connect.toString()
        val drawable = BackgroundDrawable(deviceView!!.theme!!, deviceView!!.theme!!, deviceView!!.theme!!, 1, deviceView!!.theme!!, Constants.corner_radius)
        connect_btn.background = drawable
        connect_btn.setOnClickListener {
            // Devices with a connect URL are linked in the browser, otherwise Google Fit is integrated in-app
            if (StringUtils.isNotBlank(tag))
            {
                dialog!!.dismiss()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tag))
                startActivity(intent)
            } else
            {
                dialog!!.dismiss()

                // The request always names the type "googlefit" here, whichever device row was
                // tapped.
                deviceView!!.presenter!!.integrateDevice(GetDeviceRequestModel(deviceView!!.eventId!!, "googlefit"))

            }
        }

        val cancel_btn: Button = dialog!!.findViewById<Button>(R.id.cancel_btn)
        cancel_btn.text = Utility.changeString.cancel.toString()
        val drawable1 = BackgroundDrawable(Color.WHITE, Color.WHITE, Color.WHITE, 4, deviceView!!.theme!!, Constants.corner_radius)
        cancel_btn.background = drawable1
        cancel_btn.setTextColor(deviceView!!.theme!!)
        cancel_btn.setOnClickListener { dialog!!.dismiss() }
    }

    /**
     * Reloads both sections, so the card and the list match whatever the presenter returns next.
     */
    fun onDeviceDisconnected()
    {
        getApiData()
    }


    /**
     * Loading on every resume also refreshes the list when the user comes back from linking a
     * device in the browser.
     */
    override fun onResume()
    {
        super.onResume()
        getApiData()
    }

    /**
     * Clears the singleton's back-reference, so the shared DeviceView does not keep a destroyed
     * fragment.
     */
    override fun onDestroy()
    {
        super.onDestroy()
        deviceView?.fragment = null
    }

    /**
     * The permission strings go to the Health Connect request screen, and the outcome arrives
     * through the callback registered in onCreateView.
     */
    fun launchGoogleFitPermissionDialog(permissionsArray: Set<String> )
    {
        requestGoogleFitPermissionLauncher.launch(permissionsArray)
    }
}
