/*
 * Lets the user log a workout against the current campaign, with fields that depend on the chosen
 * activity type. The fragment registers itself with the shared WorkoutView singleton and asks that
 * object's presenter for activity types. It fills a spinner with the types and shows or hides the
 * start, end, units and checkbox inputs for the selected type. Two date-time picker dialogs set
 * the start and end. Their choices are kept as epoch-second strings in firstTime and secondTime,
 * and every input change reruns isValid to enable or dim the submit button. On submit it checks
 * order and campaign bounds, builds a CreateWorkoutRequestModel for the presenter, and
 * createWorkoutResponse closes the screen.
 */
package com.alleto.modules.workoutModule.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.alleto.R
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutResultModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import org.apache.commons.lang.StringUtils

/**
 * Runs as a Fragment and is its own listener: clicks on the two date fields and the submit button,
 * changes to the checkbox, and text changes in the units field all come back to this class.
 */
class AddWorkOutActivity : Fragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    TextWatcher {

    private val TAG = "Sample"

    /**
     * Shared WorkoutView from initilizePresenter. It supplies the theme colour, the campaign start
     * and end as epoch-second strings (callers multiply by 1000 or compare them with seconds), the
     * event id, the presenter and alerts.
     */
    var workoutTabView: WorkoutView? = null
    var toobar_txt: TextView? = null
    var startdt_edt: TextView? = null
    var end_dt_edt: TextView? = null
    var back_img: ImageView? = null
    /**
     * Both pickers are shown and looked up under TAG_DATETIME_FRAGMENT; a new instance is built
     * only when no fragment with that tag is attached to childFragmentManager.
     */
    var endDateFragment: SwitchDateTimeDialogFragment? = null
    var startDateFragment: SwitchDateTimeDialogFragment? = null
    private val TAG_DATETIME_FRAGMENT = "TAG_DATETIME_FRAGMENT"

    var activity_spinner: Spinner? = null
    var start_const: ConstraintLayout? = null
    var end_const: ConstraintLayout? = null
    var enter_mile_const: ConstraintLayout? = null
    var checkBox_const: ConstraintLayout? = null

    var enter_mile_edt: EditText? = null

    /**
     * Scratch calendar parts, overwritten before each setMinimumDateTime or setDefaultDateTime
     * call; month is zero-based, as Calendar.MONTH returns and GregorianCalendar expects.
     */
    var month: Int? = null
    var day: Int? = null
    var year: Int? = null

    /**
     * Hour and minute strings, split from an "HH:mm" text on the colon, for example "14:30"
     * becomes ["14", "30"].
     */
    var start_time: List<String>? = null
    var end_time: List<String>? = null
    var secTime: List<String>? = null

    /**
     * Parallel lists filled in updateView, one entry per activity type at the same index; only
     * activity_description_label gets the extra placeholder at index 0.
     */
    var activity_id: ArrayList<String>? = ArrayList()
    var activity_description_label: ArrayList<String>? = ArrayList()
    var activity_icon: ArrayList<String>? = ArrayList()
    var has_start_date: ArrayList<Boolean>? = ArrayList()
    var has_end_date: ArrayList<Boolean>? = ArrayList()
    var additional_input_label: ArrayList<String>? = ArrayList()
    var additional_input_type: ArrayList<String>? = ArrayList()
    var additional_input_description: ArrayList<String>? = ArrayList()

    var selected_activty_id: Int? = null
    var enter_txt: TextView? = null
    var recycl_txt: TextView? = null
    var startDate: String? = null

    var endDate: String? = null
    var imageView9: ImageView? = null
    var imageView10: ImageView? = null
    /**
     * Set by the spinner listener to show which inputs the selected type needs; they stay null
     * until a row other than the placeholder is chosen.
     */
    var mileDa: Boolean? = null
    var checkDa: Boolean? = null
    var startDa: Boolean? = null
    var endDa: Boolean? = null
    var submit_btn: Button? = null
    var dec_checkBox: CheckBox? = null

    /**
     * Epoch seconds of the accepted start and end choices, as decimal strings; empty when nothing
     * is chosen or a choice was rejected.
     */
    var firstTime: String = ""
    var secondTime: String = ""
    /**
     * Only its emptiness matters: isValid treats any non-empty value as a ticked checkbox.
     */
    var checked: String = ""
    /**
     * Epoch seconds of the earlier of the moment the view was created and the campaign end, fixed
     * in onViewCreated and used as the inclusive upper bound in isValidEndDate.
     */
    var maxDate: String? = null
    /**
     * Units sent for checkbox-type activities: "1" when ticked, "0" when unticked, empty until the
     * first toggle.
     */
    var value: String = ""
    var intStartDate: String? = null

    /**
     * initilizePresenter runs before inflation, so workoutTabView exists before onViewCreated and
     * initUI read its theme. ADJUST_PAN pans the window instead of resizing it when the keyboard
     * opens.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initilizePresenter()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_add_work_out, container, false)
    }

    /**
     * Order matters: initUI binds the views and the request starts, then maxDate is derived. The
     * current local time and the campaign end, converted by getDateFromLong, share the "MM/dd/yy
     * HH:mm:ss.SS" pattern, so compareDates can pick the earlier one, and getTimeStampTwo turns it
     * back into epoch seconds. If now is before the campaign end, maxDate is now in seconds.
     * Finally the start picker is configured with the campaign start as its lower end.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI(view)
        getApiData()
        val dateCurrentTimeZone: String = getCurrentDate()

        val earlierDate = compareDates(
            dateCurrentTimeZone,
            getDateFromLong(workoutTabView?.endDate!!.toLong())!!
        )
        maxDate = getTimeStampTwo(earlierDate).toString()
        startDateEnter(workoutTabView!!.startDate, maxDate!!)
    }

    /**
     * Configures the start picker. Its minimum is the campaign start's local date and hour:minute.
     * Its maximum is the date of the checkDates upper bound at the current clock hour and minute.
     * The positive-button listener accepts a choice and chains into the end picker. It runs again
     * on every start-field click, so the bounds and listener are refreshed each time.
     */
    private fun startDateEnter(startDte: String?, endDte: String) {

        val stringsDateWithinRange = checkDates(startDte, endDte)
        startDate = stringsDateWithinRange.strDate

        val calendar: Calendar = Calendar.getInstance()

        intStartDate = getDateCurrentTimeZone(startDte!!.toLong())

        // getDateCurrentTimeZone gives "yyyy-MM-dd HH:mm aa", so splitting on spaces yields the
        // date, "HH:mm" and the AM/PM marker; index 0 here and index 1 below.
        val date: String =
            getDateCurrentTimeZone(startDte.toLong())!!.split(" ")[0]
        // getCurrentTime gives "HH:mm a"; the part before the space is the 24-hour "HH:mm", which
        // the colon split turns into hour and minute.
        start_time =
            getCurrentTime().replace(",", "").split(" ")[0]
                .split(":")

        val date1: String =
            getDateCurrentTimeZone(startDte.toLong())!!.split(" ")[1]

        val time: List<String> = date1.split(":")

        val simpleDate = SimpleDateFormat("yyyy-MM-dd")


        // The date is parsed only to pull out year, zero-based month and day for the
        // GregorianCalendar bounds below.
        calendar.time = simpleDate.parse(date) as Date
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        year = calendar.get(Calendar.YEAR)

        // time is the "HH:mm" of the campaign start, for example "09:05" gives hour 9 and minute
        // 5.
        val hour = time[0].toInt()
        val minute = time[1].toInt()


        // Initialize
        startDateFragment =
            childFragmentManager.findFragmentByTag(TAG_DATETIME_FRAGMENT) as SwitchDateTimeDialogFragment?

        if (startDateFragment == null) {

            startDateFragment = SwitchDateTimeDialogFragment.newInstance(
                getString(R.string.label_datetime_dialog),
                getString(android.R.string.ok),
                getString(android.R.string.cancel)
            )
        }

        // Same pattern that getTimeStamp parses, so the text written into startdt_edt can be
        // turned back into epoch seconds at submit.
        val myDateFormat: SimpleDateFormat =
            SimpleDateFormat("d MMM yyyy hh:mm aa", Locale.getDefault())


        // 12-hour picker display with AM/PM; the chosen Date itself is unaffected.
        startDateFragment!!.set24HoursMode(false)
        startDateFragment!!.setHighlightAMPMSelection(false)
        startDateFragment!!.setMinimumDateTime(GregorianCalendar(year!!, month!!, day!!, hour, minute).time)

        // Upper bound date, taken from the checkDates result and read as epoch seconds by
        // getDateCurrentTimeZone.
        val endDateMin: String =
            getDateCurrentTimeZone(stringsDateWithinRange.endDate.toLong())!!.split(" ")[0]
        start_time =
            getCurrentTime().replace(",", "").split(" ")[0]
                .split(":")

        val cal: Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        cal.time = sdf.parse(endDateMin) as Date

        val maxMonth: Int = cal.get(Calendar.MONTH)
        val maxDay: Int = cal.get(Calendar.DAY_OF_MONTH)
        val maxYear: Int = cal.get(Calendar.YEAR)

        val presentHour = start_time!![0].toInt()
        val presentMinute = start_time!![1].toInt()

        // The maximum combines that date with the current hour and minute taken just above.
        startDateFragment!!.setMaximumDateTime(
            GregorianCalendar(
                maxYear,
                maxMonth,
                maxDay,
                presentHour,
                presentMinute
            ).time
        )



        // The library throws SimpleDateMonthAndDayFormatException when it does not accept the
        // header pattern; the failure is only logged.
        try {
            startDateFragment!!.setSimpleDateMonthAndDayFormat(
                SimpleDateFormat(
                    "MMMM dd",
                    Locale.getDefault()
                )
            )
        } catch (e: SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException) {
            Log.e(TAG, e.message!!)
        }

        startDateFragment!!.setOnButtonClickListener(object :
            SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener {
            override fun onPositiveButtonClick(date: Date) {
                // A choice is accepted only if it is strictly before now, both sides in epoch
                // seconds. getTimeStamp drops the seconds of the picked minute. When accepted,
                // firstTime is stored, the end picker is rebuilt with this start as its lower day,
                // and the field shows the text. An existing end earlier than the new start is
                // cleared, for example firstTime 1000 with secondTime 900. Otherwise the start is
                // cleared.
                if (getTimeStamp(myDateFormat.format(date)) < getTimeStampTwo(getCurrentDate())) {
                    firstTime = ""
                    firstTime = getTimeStamp(myDateFormat.format(date)).toString()
                    initilizeEndDatePicker(getTimeStamp(myDateFormat.format(date)).toString())
                    startdt_edt!!.text = myDateFormat.format(date)
                    if (!(StringUtils.isBlank(secondTime))) {
                        if ((firstTime.toLong() > secondTime.toLong())) {
                            secondTime = ""
                            end_dt_edt!!.text = ""
                        }
                    }

                    // Revalidate after every change so the submit button matches the current
                    // inputs.
                    if (isValid()) {
                        enableSubmitButton()
                    } else {
                        buttonBackground()
                    }
                } else {
                    firstTime = ""
                    startdt_edt!!.text = ""
                }
            }

            // Cancel and neutral buttons leave the previous start value and field text as they
            // were.
            override fun onNegativeButtonClick(date: Date) {
            }

            override fun onNeutralButtonClick(date: Date) {
            }
        })

    }

    /**
     * Builds the end picker after a start is accepted. Its minimum is midnight of the start's
     * local day, not the exact start time, so ordering within that day is enforced later by the
     * start callback and by compareDates at submit. No maximum is set here; the positive callback
     * instead rejects times that are not before now.
     */
    private fun initilizeEndDatePicker(startDateTime: String) {
        endDate = startDateTime.toInt().toString()

        val calendar: Calendar = Calendar.getInstance()
        val calendarTwo: Calendar = Calendar.getInstance()

        val date: String =
            getDateCurrentTimeZone(startDateTime.toInt().toLong())!!.split(" ")[0]
        end_time =
            getCurrentTime().replace(",", "").split(" ")[0]
                .split(":")
        val simpleDate = SimpleDateFormat("yyyy-MM-dd")


        calendar.time = simpleDate.parse(date) as Date
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        year = calendar.get(Calendar.YEAR)

        // Zero hour and minute put the lower bound at the first minute of the start day.
        val hour = 0
        val minute = 0


        // Initialize
        endDateFragment =
            childFragmentManager.findFragmentByTag(TAG_DATETIME_FRAGMENT) as SwitchDateTimeDialogFragment?

        if (endDateFragment == null) {

            endDateFragment = SwitchDateTimeDialogFragment.newInstance(
                getString(R.string.label_datetime_dialog),
                getString(android.R.string.ok),
                getString(android.R.string.cancel)
            )
        }

        val myDateFormat: SimpleDateFormat =
            SimpleDateFormat("d MMM yyyy hh:mm aa", Locale.getDefault())


        endDateFragment!!.set24HoursMode(false)
        endDateFragment!!.setHighlightAMPMSelection(false)
        endDateFragment!!.setMinimumDateTime(GregorianCalendar(year!!, month!!, day!!, hour, minute).time)


        try {
            endDateFragment!!.setSimpleDateMonthAndDayFormat(
                SimpleDateFormat(
                    "MMMM dd",
                    Locale.getDefault()
                )
            )
        } catch (e: SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException) {
            Log.e(TAG, e.message!!)
        }

        endDateFragment!!.setOnButtonClickListener(object :
            SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener {
            override fun onPositiveButtonClick(date: Date) {
                // Same "before now" rule as the start picker; an accepted end sets both the field
                // text and secondTime, a rejected one clears both. Ordering against firstTime is
                // not checked here.
                if (getTimeStamp(myDateFormat.format(date)) < getTimeStampTwo(getCurrentDate())) {

                    end_dt_edt!!.text = myDateFormat.format(date)
                    secondTime = getTimeStamp(myDateFormat.format(date)).toString()
                    if (isValid()) {
                        enableSubmitButton()
                    } else {
                        buttonBackground()
                    }
                } else {
                    end_dt_edt!!.text = ""
                    secondTime = ""
                }
            }

            override fun onNegativeButtonClick(date: Date) {
            }

            override fun onNeutralButtonClick(date: Date) {
            }
        })
    }

    /**
     * Local current time in the pattern that getTimeStampTwo and both compareDates methods parse.
     */
    private fun getCurrentDate(): String {
        @SuppressLint("SimpleDateFormat") val sdf =
            SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")

        return sdf.format(Date())
    }

    /**
     * Four-digit-year variant: splitting on the space gives the date and "HH:mm:ss.SS", whose
     * colon split still starts with hour and minute.
     */
    private fun getCurrentDateTwo(): String {

        @SuppressLint("SimpleDateFormat") val sdf =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS")

        return sdf.format(Date())

    }

    // Returns whichever of the two dates is earlier
    private fun compareDates(strDate: String, endDate: String): String {
        // Both strings must match this two-digit-year pattern, or parse throws ParseException to
        // the caller. before() is strict, so for equal instants endDate is returned.
        @SuppressLint("SimpleDateFormat") val sdf =
            SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")
        return if (sdf.parse(strDate).before(sdf.parse(endDate))) {
            strDate
        } else {
            endDate
        }
    }

    /**
     * Builds the same themed drawable as buttonBackground; only enabled state and alpha differ
     * (full opacity here). Needs workoutTabView.theme to be non-null.
     */
    fun enableSubmitButton() {
        submit_btn!!.isEnabled = true
        val drawable = BackgroundDrawable(
            workoutTabView?.theme!!, workoutTabView?.theme!!,
            workoutTabView?.theme!!, 1, workoutTabView?.theme!!, Constants.corner_radius
        )
        submit_btn!!.alpha = 1f
        submit_btn!!.setTextColor(Color.WHITE)
        submit_btn!!.background = drawable
    }

    /**
     * Binds every view, writes the translated labels from Utility.changeString, tints with the
     * theme colour and wires this fragment as listener. It ends in buttonBackground, so submit
     * starts disabled.
     */
    private fun initUI(view: View) {

        view.apply {
            toobar_txt = view.findViewById(R.id.toobar_txt)
            toobar_txt!!.text = Utility.changeString.add_workouts_activities.toString()
            back_img = view.findViewById(R.id.back_img)

            // Pops the back stack, then also tells the host when it is a FragmentLaunchActivity,
            // the same steps createWorkoutResponse takes after a successful create.
            back_img!!.setOnClickListener {
                activity!!.onBackPressed()
                val hostActivity = activity
                if (hostActivity is FragmentLaunchActivity) {
                    hostActivity.onBack()
                }
            }

            view.findViewById<TextView>(R.id.textView11).text =
                (Utility.changeString.activity_type).toString()
            view.findViewById<TextView>(R.id.start_dt).text =
                Utility.changeString.start_date_time.toString()
            view.findViewById<TextView>(R.id.end_dt).text =
                Utility.changeString.end_date_time.toString()

            imageView9 = view.findViewById(R.id.imageView9)
            imageView10 = view.findViewById(R.id.imageView10)

            imageView9!!.setBackgroundColor(workoutTabView?.theme!!)
            imageView10!!.setBackgroundColor(workoutTabView?.theme!!)

            activity_spinner = findViewById(R.id.activity_spinner)
            activity_spinner!!.background.setColorFilter(
                workoutTabView?.theme!!,
                PorterDuff.Mode.SRC_ATOP
            )
            // post defers until after layout, when height is known; adding it to the offset makes
            // the dropdown open below the spinner instead of over it.
            activity_spinner!!.post {
                activity_spinner!!.dropDownVerticalOffset =
                    activity_spinner!!.dropDownVerticalOffset + activity_spinner!!.height
            }

            start_const = view.findViewById(R.id.start_const)
            end_const = view.findViewById(R.id.end_const)
            enter_mile_const = view.findViewById(R.id.enter_mile_const)

            checkBox_const = view.findViewById(R.id.checkBox_const)
            enter_mile_edt = view.findViewById(R.id.enter_mile_edt)

            // Every keystroke in the units field reaches onTextChanged and revalidates the form.
            enter_mile_edt!!.addTextChangedListener(this@AddWorkOutActivity)


            startdt_edt = view.findViewById(R.id.startdt_edt)
            end_dt_edt = view.findViewById(R.id.end_dt_edt)
            startdt_edt!!.setOnClickListener(this@AddWorkOutActivity)
            end_dt_edt!!.setOnClickListener(this@AddWorkOutActivity)

            submit_btn = view.findViewById(R.id.submit_btn)
            submit_btn!!.text = Utility.changeString.submit_activity.toString()
            submit_btn!!.setOnClickListener(this@AddWorkOutActivity)

            enter_txt = view.findViewById(R.id.enter_txt)
            recycl_txt = view.findViewById(R.id.recycl_txt)

            dec_checkBox = view.findViewById(R.id.checkBox)
            dec_checkBox!!.setOnCheckedChangeListener(this@AddWorkOutActivity)
            buttonBackground()
        }
    }

    /**
     * Starts the activity-type request through the shared presenter; updateView is the method in
     * this class that takes an ActivityTypesModel.
     */
    private fun getApiData() {
        workoutTabView!!.presenter!!.getActivityTypeForView()
    }

    @SuppressLint("SimpleDateFormat")
    fun updateView(activityTypesModel: ActivityTypesModel) {
        for (i in 0 until activityTypesModel.activity_types!!.size) {
            val data = activityTypesModel.activity_types!![i]

            activity_id!!.add(data.activity_id!!.toString())
            activity_description_label!!.add(
                Utility.changeString.translate(
                    data.activity_description_label!!
                )
            )
            activity_icon!!.add(data.activity_icon!!)
            has_start_date!!.add(data.has_start_date!!)
            has_end_date!!.add(data.has_end_date!!)
            additional_input_label!!.add(data.additional_input_label!!)
            additional_input_type!!.add(data.additional_input_type!!)
            additional_input_description!!.add(data.additional_input_description!!)

        }

        activity_description_label!!.add(
            0,
            Utility.changeString.select_activity.toString()
        ) //first item of Arraylist is 'select_activity'

        // One layout is used for both the closed spinner and its dropdown rows.
        val dataAdapter = ArrayAdapter(activity!!, R.layout.spinner_item_lv, activity_description_label!!)
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_lv)
        activity_spinner!!.adapter = dataAdapter


        activity_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // For a real type, the flags and visibility come from its has_start_date and
            // has_end_date values. An additional_input_type of exactly "TEXT" shows the units
            // field, and any other value shows the checkbox with its translated description. All
            // inputs are then cleared so values from the previous type do not carry over, and
            // submit is disabled.
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                if (position > 0) {

                    if (has_start_date!![position - 1]) {
                        start_const!!.visibility = View.VISIBLE
                        startDa = true
                    } else {
                        start_const!!.visibility = View.GONE
                        startDa = false
                    }
                    if (has_end_date!![position - 1]) {
                        end_const!!.visibility = View.VISIBLE
                        endDa = true
                    } else {
                        end_const!!.visibility = View.GONE
                        endDa = false
                    }
                    if (additional_input_type!![position - 1] == "TEXT") {
                        enter_mile_const!!.visibility = View.VISIBLE
                        checkBox_const!!.visibility = View.GONE
                        enter_txt!!.text =
                            (Utility.changeString.translate(additional_input_label!![position - 1]))
                        mileDa = true
                        checkDa = false
                    } else {
                        enter_mile_const!!.visibility = View.GONE
                        checkBox_const!!.visibility = View.VISIBLE
                        recycl_txt!!.text =
                            (Utility.changeString.translate(additional_input_label!![position - 1]))

                        dec_checkBox!!.text =
                            (Utility.changeString.translate(additional_input_description!![position - 1]))
                        checkDa = true
                        mileDa = false
                    }

                    selected_activty_id = activity_id!![position - 1].toInt()

                    startdt_edt!!.text = ""
                    end_dt_edt!!.text = ""
                    // Clearing the text fires onTextChanged, and unticking fires onCheckedChanged,
                    // which sets value to "0"; buttonBackground below leaves submit disabled
                    // either way.
                    enter_mile_edt!!.setText("")
                    dec_checkBox!!.isChecked = false
                    checked = ""
                    buttonBackground()

                } else {
                    // The placeholder row hides every input and clears them; the flags keep the
                    // values from the last real type.
                    enter_mile_const!!.visibility = View.GONE
                    checkBox_const!!.visibility = View.GONE
                    end_const!!.visibility = View.GONE
                    start_const!!.visibility = View.GONE
                    startdt_edt!!.text = ""
                    end_dt_edt!!.text = ""
                    enter_mile_edt!!.setText("")
                    dec_checkBox!!.isChecked = false
                    checked = ""
                    buttonBackground()

                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    /**
     * Registers this fragment on the singleton (undone in onDestroy) and applies the Add_workout
     * theme to the context. It must run before anything reads workoutTabView.
     */
    private fun initilizePresenter() {
        workoutTabView = WorkoutView.getInstance()
        workoutTabView!!.activity = this
        context!!.setTheme(R.style.Add_workout)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onClick(v: View?) {
        when {
            // Opens only after a start is shown. At that point the start callback has set
            // firstTime and built endDateFragment, which this branch relies on. The default is the
            // previous end when secondTime is set. Otherwise it is the start's hour and minute on
            // the day last stored in year, month and day by initilizeEndDatePicker or the start
            // branch.
            v === end_dt_edt -> {
                if (StringUtils.isNotBlank(startdt_edt!!.text.toString())) {
                    Utility.hideKeyboard(activity as Activity)
                    end_time =
                        getCurrentTime().replace(",", "").split(" ")[0]
                            .split(":")

                    val date1: String =
                        getDateCurrentTimeZone(firstTime.toLong())!!.split(" ")[1]
                    start_time = date1.split(":")

                    val calendar: Calendar = Calendar.getInstance()

                    if (StringUtils.isNotBlank(secondTime)) {
                        val date: String =
                            getDateCurrentTimeZone(secondTime.toLong())!!.split(" ")[0]

                        val date2 =
                            getDateCurrentTimeZone(secondTime.toLong())!!.split(" ")[1]
                        secTime = date2.split(":")

                        val simpleDate = SimpleDateFormat("yyyy-MM-dd")

                        calendar.time = simpleDate.parse(date) as Date
                        month = calendar.get(Calendar.MONTH)
                        day = calendar.get(Calendar.DAY_OF_MONTH)
                        year = calendar.get(Calendar.YEAR)

                        val hour2 = secTime!![0].toInt()
                        val minute2 = secTime!![1].toInt()
                        endDateFragment!!.setDefaultDateTime(
                            GregorianCalendar(
                                year!!,
                                month!!,
                                day!!,
                                hour2,
                                minute2
                            ).time
                        )
                        endDateFragment!!.startAtCalendarView()

                    } else {
                        val hour1 = start_time!![0].toInt()
                        val minute1 = start_time!![1].toInt()

                        endDateFragment!!.setDefaultDateTime(
                            GregorianCalendar(
                                year!!,
                                month!!,
                                day!!,
                                hour1,
                                minute1
                            ).time
                        )
                        endDateFragment!!.startAtCalendarView()
                    }

                    endDateFragment!!.show(childFragmentManager, TAG_DATETIME_FRAGMENT)
                }

            }
            v === startdt_edt -> {
                // The picker opens only when Utility.activeCampDate returns false for the campaign
                // start; otherwise an alert quotes that start date. Before showing, the picker is
                // rebuilt and its default is set to the previous start, or to now when none was
                // chosen.
                if (!(Utility.activeCampDate(workoutTabView?.startDate!!.toLong()))) {
                    Utility.hideKeyboard(activity as Activity)
                    startDateEnter(workoutTabView!!.startDate, maxDate!!)

                    try {

                        val calendar = Calendar.getInstance()

                        val date: String

                        if (StringUtils.isNotBlank(firstTime)) {
                            intStartDate = getDateCurrentTimeZone(firstTime.toLong())
                            date =
                                getDateCurrentTimeZone(firstTime.toLong())!!.split(" ")[0]

                            val date1 =
                                getDateCurrentTimeZone(firstTime.toLong())!!.split(" ")[1]

                            start_time = date1.split(":")

                        } else {
                            intStartDate = getCurrentDateTwo()
                            date =
                                getCurrentDateTwo().split(" ")[0]

                            val date1 =
                                getCurrentDateTwo().split(" ")[1]
                            start_time = date1.split(":")
                        }

                        val simpleDate = SimpleDateFormat("yyyy-MM-dd")

                        calendar.time = simpleDate.parse(date) as Date
                        month = calendar.get(Calendar.MONTH)
                        day = calendar.get(Calendar.DAY_OF_MONTH)
                        year = calendar.get(Calendar.YEAR)

                        val hour = start_time!![0].toInt()
                        val minute = start_time!![1].toInt()
                        // Only the picker's format exception is caught in this block; a parse
                        // failure of the date string is not.
                        startDateFragment!!.startAtCalendarView()
                        startDateFragment!!.setDefaultDateTime(
                            GregorianCalendar(
                                year!!,
                                month!!,
                                day!!,
                                hour,
                                minute
                            ).time
                        )

                        startDateFragment!!.show(childFragmentManager, TAG_DATETIME_FRAGMENT)
                    } catch (e: SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException) {
                        e.printStackTrace()
                    }
                } else {
                    val message =
                        Utility.changeString.activity_start_on_this_campaign_start_on +
                                "\n " + Utility.getDateFromLong(
                            workoutTabView?.startDate!!.toLong()
                        ) + " ." +
                                Utility.changeString.YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT
                    workoutTabView!!.showAlert(message)
                }
            }
            // isValid runs again, then three bound checks each show an alert and return before any
            // request is built. An end-required type needs start strictly before end; a start must
            // be at or after the campaign start; an end must be at or before maxDate. Timestamps
            // are re-parsed from the field text by getTimeStamp, and hidden fields send an empty
            // string.
            v === submit_btn -> {


                if (isValid()) {

                    if (endDa == true) {
                        if (!compareDates()) {
                            workoutTabView!!.showAlert(activity!!.resources.getString(R.string.create_workout_field_error))
                            return
                        }
                    }


                    if (StringUtils.isNotBlank(firstTime)) {
                        if (!isValidStartDate(firstTime)) {
                            workoutTabView!!.showAlert(Utility.changeString.activityStartnotearlierthancampaignstart.toString())
                            return
                        }
                    }

                    if (StringUtils.isNotBlank(secondTime)) {
                        if (!isValidEndDate(secondTime)) {
                            workoutTabView!!.showAlert(Utility.changeString.activityendnotgreaterthancurrentorcampaignend.toString())
                            return
                        }
                    }

                    val requestModel = CreateWorkoutRequestModel()
                    requestModel.event_id = workoutTabView!!.event_id
                    requestModel.activity_device = ""
                    requestModel.activity_id = selected_activty_id
                    if (startDa == true) {
                        requestModel.activity_start_ts =
                            getTimeStamp(startdt_edt!!.text.toString()).toString()
                    } else {
                        requestModel.activity_start_ts = ""
                    }

                    if (endDa == true) {
                        requestModel.activity_end_ts =
                            getTimeStamp(end_dt_edt!!.text.toString()).toString()
                    } else {
                        requestModel.activity_end_ts = ""
                    }

                    // TEXT types send the typed units; checkbox types send value, "1" or "0".
                    if (mileDa!!)
                        requestModel.activity_units = enter_mile_edt!!.text.toString()
                    else if (checkDa!!)
                        requestModel.activity_units = value
                    else
                        requestModel.activity_units = ""

                    workoutTabView!!.presenter!!.createWorkout(requestModel)


                }
            }
        }

    }


    /**
     * Converts epoch seconds to milliseconds and formats in the default time zone. HH is 24-hour
     * even with the aa marker, for example "14:30 PM". Any exception yields an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getDateCurrentTimeZone(timestamp: Long): String? {
        var date = ""
        try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp * 1000
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm aa")
            date = sdf.format(calendar.time)
        } catch (e: Exception) {
        }
        return date
    }

    /**
     * Inverse of the picker display pattern: parses "d MMM yyyy hh:mm aa" text and returns epoch
     * seconds, dropping milliseconds by integer division; for example 1 700 000 000 500 ms gives 1
     * 700 000 000.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getTimeStamp(date: String): Long {
        val sdf = SimpleDateFormat("d MMM yyyy hh:mm aa")
        val parsedDate = sdf.parse(date)
        return parsedDate!!.time / 1000
    }

    /**
     * Same conversion for the "MM/dd/yy HH:mm:ss.SS" strings from getCurrentDate and
     * getDateFromLong. SimpleDateFormat places the two-digit year within 80 years before and 20
     * after the formatter's creation.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getTimeStampTwo(date: String): Long {
        val sdf = SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")
        val parsedDate = sdf.parse(date)
        return parsedDate!!.time / 1000
    }

    /**
     * Each input that the selected type requires must be non-empty after trimming, and a required
     * checkbox must be ticked. A null flag counts as not required, so with no type chosen this
     * returns true. Example: a TEXT type with start and end needs units, start text and end text.
     */
    private fun isValid(): Boolean {

        if (mileDa == true) {
            if (StringUtils.isEmpty(enter_mile_edt!!.text?.toString()?.trim())) {
                return false
            }
        }

        if (startDa == true) {
            if (StringUtils.isEmpty(startdt_edt!!.text?.toString()?.trim())) {
                return false
            }
        }

        if (endDa == true) {
            if (StringUtils.isEmpty(end_dt_edt!!.text?.toString()?.trim())) {
                return false
            }
        }
        if (checkDa == true) {
            if (StringUtils.isEmpty(checked)) {
                return false
            }
        }
        return true
    }

    /**
     * Ignores the result's contents and leaves the screen with the same back steps as the toolbar
     * back button.
     */
    fun createWorkoutResponse(createWorkoutResultModel: CreateWorkoutResultModel) {
        activity!!.onBackPressed()
        val hostActivity = activity
        if (hostActivity is FragmentLaunchActivity) {
            hostActivity.onBack()
        }
    }

    /**
     * Disabled look: same themed drawable as enableSubmitButton, but half opacity and not
     * clickable.
     */
    private fun buttonBackground() {

        val drawable = BackgroundDrawable(
            workoutTabView?.theme!!, workoutTabView?.theme!!,
            workoutTabView?.theme!!, 1, workoutTabView?.theme!!, Constants.corner_radius
        )
        submit_btn!!.alpha = 0.5f
        submit_btn!!.isEnabled =false
        submit_btn!!.setTextColor(Color.WHITE)
        submit_btn!!.background = drawable
    }

    @SuppressLint("SimpleDateFormat")
    private fun getCurrentTime(): String {
        val sdf = SimpleDateFormat("HH:mm a")
        return sdf.format(Calendar.getInstance().time)
    }

    /**
     * Ticking stores "checked" and value "1" with the theme tint; unticking clears checked, stores
     * "0" and uses the default tint. isValid does not read value, so setting it after validation
     * changes nothing.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        if (buttonView === dec_checkBox) {
            if (isChecked) {
                checked = "checked"
                buttonView!!.buttonTintList = ColorStateList.valueOf(workoutTabView?.theme!!)
                if (isValid()) {
                    enableSubmitButton()
                } else {
                    buttonBackground()
                }
                value = "1"
            } else {
                checked = ""
                buttonView!!.buttonTintList =
                    ColorStateList.valueOf(context!!.getColor(R.color.tabDefaultUnSelectedColor))
                if (isValid()) {
                    enableSubmitButton()
                } else {
                    buttonBackground()
                }

                value = "0"
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Registered only on the units field; revalidates on each change.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {

            if (isValid()) {
                enableSubmitButton()
            } else {
                buttonBackground()
            }


        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Converts epoch seconds to milliseconds, shifts by the default zone offset and formats in
     * UTC, so the text shows local wall-clock time. For example, in UTC+2 an instant at 10:00 UTC
     * becomes "…12:00:00.00". getTimeStampTwo parses such text in the default zone, turning it
     * back into the original instant.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getDateFromLong(timestamp: Long): String? {
        var date = ""
        try {
            val calendar = Calendar.getInstance()
            val tz = TimeZone.getDefault()
            calendar.timeInMillis = timestamp * 1000
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.timeInMillis))
            val sdf = SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            date = sdf.format(calendar.time)
        } catch (e: Exception) {
        }
        return date
    }

    // True only when the start time lies strictly before the end time
    private fun compareDates(): Boolean {
        // The guard returns false only when both values are blank. The strings are then compared
        // in the same pattern, so firstTime 1000 with secondTime 1060 gives true and equal values
        // give false. A ParseException is printed and leaves the result false.
        if (!(StringUtils.isNotBlank(firstTime) || StringUtils.isNotBlank(secondTime))) {
            return false
        }
        val date1 = getDateFromLong(firstTime.toLong())
        val date2 = getDateFromLong(secondTime.toLong())
        val sdf = SimpleDateFormat("MM/dd/yy HH:mm:ss.SS")
        var isBefore = false
        try {
            if (sdf.parse(date1).before(sdf.parse(date2))) {
                isBefore = true
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isBefore
    }

    private fun checkDates(strDate: String?, endDate: String): MinMax {
        // Returns strDate unchanged, with an upper bound taken from endDate and replaced by
        // System.currentTimeMillis() when that number is smaller. The early return covers both
        // values being blank; a null strDate throws on !!.
        if (!(StringUtils.isNotBlank(strDate) || StringUtils.isNotBlank(endDate))) {
            return MinMax(
                strDate!!,
                endDate
            )
        }
        var upperBound = endDate.toLong()

        if (System.currentTimeMillis() < endDate.toLong()) {
            upperBound = System.currentTimeMillis()
        }

        return MinMax(strDate!!, upperBound.toString())
    }

    /**
     * Pair of decimal timestamp strings: the lower bound and the upper bound for the start picker.
     */
    data class MinMax(var strDate: String, var endDate: String)

    /**
     * Inclusive: a start exactly at the campaign start, in epoch seconds, is accepted.
     */
    private fun isValidStartDate(selectedDate: String): Boolean {
        return workoutTabView?.startDate!!.toLong() <= selectedDate.toLong()
    }

    /**
     * Inclusive against maxDate, the earlier of campaign end and the time the view was created.
     */
    private fun isValidEndDate(selectedDate: String): Boolean {
        return maxDate!!.toLong() >= selectedDate.toLong()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the back-reference set in initilizePresenter so the singleton no longer points at
        // this destroyed fragment.
        workoutTabView?.activity = null
    }
}
