/*
 * Small working replacement for kunzisoft's SwitchDateTimeDialogFragment (not served by Maven
 * Central), only the members the app calls: a DialogFragment with a date picker and a time picker,
 * bounded by the minimum and maximum date-time, that hands the picked date to the listener.
 */
package com.kunzisoft.switchdatetime

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SwitchDateTimeDialogFragment : DialogFragment() {

    interface OnButtonWithNeutralClickListener {
        fun onPositiveButtonClick(date: Date)
        fun onNegativeButtonClick(date: Date)
        fun onNeutralButtonClick(date: Date)
    }

    class SimpleDateMonthAndDayFormatException(message: String) : Exception(message)

    private var is24HoursMode = false
    private var minimumDateTime: Date? = null
    private var maximumDateTime: Date? = null
    private var defaultDateTime: Date? = null
    private var monthAndDayFormat = SimpleDateFormat("MMMM dd")
    private var listener: OnButtonWithNeutralClickListener? = null

    companion object {
        private const val LABEL = "label"
        private const val POSITIVE = "positive"
        private const val NEGATIVE = "negative"

        fun newInstance(label: String?, positiveButton: String?, negativeButton: String?): SwitchDateTimeDialogFragment {
            val fragment = SwitchDateTimeDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(LABEL, label)
                putString(POSITIVE, positiveButton)
                putString(NEGATIVE, negativeButton)
            }
            return fragment
        }
    }

    fun set24HoursMode(is24HoursMode: Boolean) {
        this.is24HoursMode = is24HoursMode
    }

    /** The picker shows no AM/PM switch of its own, so there is nothing to highlight. */
    fun setHighlightAMPMSelection(highlight: Boolean) {}

    fun setMinimumDateTime(date: Date) {
        minimumDateTime = date
    }

    fun setMaximumDateTime(date: Date) {
        maximumDateTime = date
    }

    fun setDefaultDateTime(date: Date) {
        defaultDateTime = date
    }

    /** The date picker is always shown first. */
    fun startAtCalendarView() {}

    /** The format heads the dialog with the picked month and day; it may hold only those fields. */
    fun setSimpleDateMonthAndDayFormat(format: SimpleDateFormat) {
        if (!format.toPattern().matches(Regex("[Md\\s.,/\\-']*"))) {
            throw SimpleDateMonthAndDayFormatException("${format.toPattern()} is not a month and day format")
        }
        monthAndDayFormat = format
    }

    fun setOnButtonClickListener(listener: OnButtonWithNeutralClickListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val calendar = Calendar.getInstance()
        calendar.time = defaultDateTime ?: Date()

        val header = TextView(context)
        header.textSize = 18f
        header.setPadding(32, 24, 32, 0)
        val datePicker = DatePicker(context)
        minimumDateTime?.let { datePicker.minDate = it.time }
        maximumDateTime?.let { datePicker.maxDate = it.time }
        val timePicker = TimePicker(context)
        timePicker.setIs24HourView(is24HoursMode)

        fun picked(): Date {
            val result = Calendar.getInstance()
            result.set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
            result.set(Calendar.MILLISECOND, 0)
            minimumDateTime?.let { if (result.time.before(it)) result.time = it }
            maximumDateTime?.let { if (result.time.after(it)) result.time = it }
            return result.time
        }

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) { _, _, _, _ ->
            header.text = monthAndDayFormat.format(picked())
        }
        timePicker.hour = calendar.get(Calendar.HOUR_OF_DAY)
        timePicker.minute = calendar.get(Calendar.MINUTE)
        header.text = monthAndDayFormat.format(picked())

        // Both pickers are stacked in one scrolling column, whereas the library's dialog switches
        // between a calendar view and a time view.
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(header)
        content.addView(datePicker)
        content.addView(timePicker)
        val scroll = ScrollView(context)
        scroll.addView(content)

        val args = arguments
        return AlertDialog.Builder(context)
            .setTitle(args?.getString(LABEL))
            .setView(scroll)
            .setPositiveButton(args?.getString(POSITIVE) ?: context.getString(android.R.string.ok)) { _, _ ->
                listener?.onPositiveButtonClick(picked())
            }
            .setNegativeButton(args?.getString(NEGATIVE) ?: context.getString(android.R.string.cancel)) { _, _ ->
                listener?.onNegativeButtonClick(picked())
            }
            .create()
    }
}
