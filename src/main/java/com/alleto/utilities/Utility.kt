/*
 * Gathers app-wide helpers in one singleton: toasts, keyboard and progress-bar control,
 * connectivity checks, image downsampling and JPEG compression, initials avatars loaded through
 * Glide, date, number and duration formatting, sharing, and permission and push-token requests.
 * Most methods stand alone and take the Activity or Context they need. showProgress and
 * hideProgress share the progressBar and act fields, so hideProgress only acts on whatever the
 * latest showProgress stored. getCompressed relies on decodeImageFromFiles and SDF, glideImg
 * builds its fallback through userNameImageDrawable and convertToBitmap, and the campaign date
 * checks reuse getDateFromLong.
 */
package com.alleto.utilities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.services.auth.AuthService
import com.alleto.services.language.LanguageModel
import com.google.firebase.messaging.FirebaseMessaging
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.pow
import kotlin.math.roundToInt

import org.apache.commons.lang.StringUtils

object Utility {
    var count: CountDownTimer? = null
    /**
     * Set by either showProgress overload and read by hideProgress; while it is null, hideProgress
     * does nothing.
     */
    var progressBar: ProgressBar? = null
    var activityType: String? = null
    var campaign: String? = null
    /**
     * Holds the activity whose window showProgress may have made untouchable, so hideProgress can
     * clear that flag on the same window.
     */
    var act: Activity? = null
    var selectFragment: Fragment? = null
    var bitmapImageString: String = ""


    fun showToast(activity: Activity, msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The JvmName gives the property getter a JVM name other than getChangeString, so it does not
     * clash with the explicit function below. The value is fetched from AuthService on every read
     * and is never cached here.
     */
    @get:JvmName("changeString")
    val changeString: LanguageModel get() = AuthService.instance.getLanguageModelDetail()

    fun getChangeString(): LanguageModel? {
        return changeString
    }


    /**
     * Counts a network that is still connecting as connected, and returns false when there is no
     * active network.
     */
    fun isConnectedToInternet(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        return info != null && info.isConnectedOrConnecting
    }


    fun showProgress(progress: ProgressBar?, activity: Activity) {
        act = activity
        // The !! makes a null bar throw here instead of leaving the previous bar in the shared
        // field.
        progressBar = progress!!
        progressBar?.visibility = View.VISIBLE
    }

    fun showProgress(progress: ProgressBar?, theme: Int, activity: Activity) {
        progressBar = progress!!
        act = activity
        // MULTIPLY tints the spinner's indeterminate drawable with the theme colour before it is
        // shown.
        progress.indeterminateDrawable.setColorFilter(theme, PorterDuff.Mode.MULTIPLY)
        if (progressBar != null) {
            progressBar?.visibility = View.VISIBLE
            // Blocks touches on the whole window while the bar is visible, and hideProgress lifts
            // the block. This overload therefore needs a matching hideProgress call, or the screen
            // stays unresponsive.
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    fun hideProgress() {
        if (progressBar != null) {
            progressBar?.visibility = View.GONE
            // Clears the flag even when the plain showProgress overload set the bar, since
            // clearing a flag that was never set has no effect.
            act!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }


    fun hideKeyboard(act: Activity) {
        val view = act.findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @Throws(IOException::class)
    fun getCompressed(context: Context?, path: String?): File {
        // A null context is rejected up front, before any directory or file work.
        context ?: throw NullPointerException("Context must not be null.")

        //getting device external cache directory, might not be available on some devices,
        // so our code fails back to internal storage cache directory, which is always available but in smaller quantity
        var cacheDir = context.externalCacheDir
        if (cacheDir == null)
            cacheDir = context.cacheDir //fail back to internal storage cache directory, available on all devices

        // Every compressed image goes into one ImageCompressor subfolder of the chosen cache
        // directory.
        val rootDir = cacheDir!!.absolutePath + "/ImageCompressor"
        val root = File(rootDir)

        //Create ImageCompressor folder if it doesnt already exists.
        if (!root.exists()) root.mkdirs()

        // Downsamples toward 300x300 before compressing, so the JPEG written below stays small
        // whatever the source resolution.
        val decodedBitmap = decodeImageFromFiles(path, 300, 300)

        //Create placeholder for the compressed image file

        val compressed = File(root, SDF.format(Date()) + ".jpg")
        val bout = ByteArrayOutputStream()
        // Quality 80 JPEG is encoded into memory first, then written to the file in one call.
        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bout)
        val fos = FileOutputStream(compressed)
        fos.write(bout.toByteArray())
        fos.flush()
        fos.close()
        return compressed
    }

    fun decodeImageFromFiles(path: String?, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options()
        // This first pass only reads the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        var inSampleSize = 1

        // Doubles the sample size while one more halving would still keep both sides at or above
        // the target. Example: 4000x3000 with a 300x300 target goes 1, 2, 4, 8 and stops because
        // 4000/8/2 = 250 < 300, so decoding gives about 500x375.
        while (options.outWidth / inSampleSize / 2 >= width && options.outHeight / inSampleSize / 2 >= height) {
            inSampleSize *= 2
        }

        val options2 = BitmapFactory.Options()
        options2.inSampleSize = inSampleSize

        return BitmapFactory.decodeFile(path, options2)
    }

    val SDF = SimpleDateFormat("yyyymmddhhmmss", Locale.getDefault())


    fun currencyConvert(currency: Int): String {
        // Groups thousands using the default locale's symbols, so 1234567 becomes 1,234,567 in an
        // English locale.
        val formatter = DecimalFormat("###,###,###")
        return formatter.format(currency)
    }

    /**
     * Rounds to one decimal and drops the decimal when it rounds to zero: 2.34 gives 2.3, 2.04
     * gives 2, 5.0 gives 5.
     */
    fun dobleOsingle(d: Double): String {
        val formatter = NumberFormat.getInstance()
        // The minimum of one fraction digit is only set when the value is not whole and its first
        // decimal does not round back to the whole number times ten.
        if (d.toInt().toFloat() != d.toFloat() && d.toInt() * 10 != (10 * d).roundToInt()) {
            formatter.minimumFractionDigits = 1
        }
        formatter.maximumFractionDigits = 1
        return formatter.format((d * 10).roundToInt() / 10.0)
    }

    @SuppressLint("SimpleDateFormat")
    fun getDateFromLong(timestamp: Long): String? {
        return try {
            val cal = Calendar.getInstance()
            val tz = TimeZone.getDefault()
            cal.timeInMillis = timestamp * 1000
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.timeInMillis))
            val sdf = SimpleDateFormat("MM/dd/yy")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.format(cal.time)
        } catch (e: Exception) {
            ""
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun getUniDateFromLong(timestamp: Long): String? {
        return try {
            val cal = Calendar.getInstance()
            val tz = TimeZone.getDefault()
            cal.timeInMillis = timestamp * 1000
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.timeInMillis))
            val sdf = SimpleDateFormat("MMM dd")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.format(cal.time)
        } catch (e: Exception) {
            ""
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun getTime(timestamp: Long): String? {
        return try {
            val cal = Calendar.getInstance()
            val tz = TimeZone.getDefault()
            cal.timeInMillis = timestamp * 1000
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.timeInMillis))
            val sdf = SimpleDateFormat("hh:mm")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            sdf.format(cal.time)
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * The placeholder and error image are chosen by name: blank gives the anonymous avatar, the
     * literal "pot" gives the portrait placeholder, and anything else gives an initials avatar.
     */
    fun glideImg(activity: Activity, imgUrl: String, userName: String, theme: Int, view: ImageView) {
        var drawable = activity.resources.getDrawable(R.drawable.anon_user)
        if (StringUtils.isNotBlank(userName))
            drawable = if (userName == "pot") activity.resources.getDrawable(R.drawable.potrait_placeholder) else userNameImageDrawable(userName, activity, theme)
        Glide.with(activity).load(imgUrl).placeholder(drawable).error(drawable).into(view)
    }

    /*
      * Round avatar with the initials of the first and last name
      * */
    fun userNameImageDrawable(uName: String, activity: Activity, theme: Int): Drawable {
        val name: String
        // Parentheses are removed only for this space check; the split below still works on the
        // original name.
        name = if (uName.replace("(", "").replace(")", "").contains(" ")) {
            val firstName = uName.split(" ").toTypedArray()[0]
            val lastName = uName.split(" ").toTypedArray()[uName.split(" ").toTypedArray().size - 1]
            // In Kotlin, split("") puts an empty string first, so index 1 is the first character.
            // Example: "John Smith" gives "JS".
            firstName.uppercase(Locale.getDefault()).split("")[1] + lastName.uppercase(Locale.getDefault()).split("")[1]
        } else {
            uName.uppercase(Locale.getDefault()).split("")[1]
        }
        val typeface = ResourcesCompat.getFont(activity, R.font.poppinsregular)
        val textDrawable =
            TextDrawable.builder().beginConfig().textColor(theme).useFont(typeface!!)
                .endConfig()
                .buildRound(name, Color.WHITE)
        val bitmap = convertToBitmap(textDrawable, 250, 250)
        return BitmapDrawable(bitmap)
    }

    private fun convertToBitmap(
        drawable: Drawable, widthPixels: Int, heightPixels: Int
    ): Bitmap {
        val mutableBitmap =
            Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mutableBitmap)
        // Bounds must be set before drawing, otherwise the drawable has no area to paint on the
        // canvas.
        drawable.setBounds(0, 0, widthPixels, heightPixels)
        drawable.draw(canvas)
        return mutableBitmap
    }


    @Throws(ParseException::class)
    fun activeCampDate(end_date: Long): Boolean {
        val sdf1 = SimpleDateFormat("MM/dd/yy")
        val endDay = getDateFromLong(end_date)
        val endDate = sdf1.parse(endDay!!)
        val now = System.currentTimeMillis()
        return now <= endDate!!.time
    }

    fun adDate(end_date: Long): Boolean {
        val endDay = getDateFromLong(end_date)
        val df = SimpleDateFormat("MM/dd/yy")
        val c: Calendar = Calendar.getInstance()
        try {
            // If parsing fails, the calendar keeps the current time and the checks below compare
            // against roughly now.
            c.time = df.parse(endDay)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val endDate = c.time
        val now = Calendar.getInstance().time
        // An end date already in the past gets ten extra days. Both branches then return whether
        // the adjusted date has not yet passed.
        return if (endDate.compareTo(now) < 0) {
            c.add(Calendar.DAY_OF_MONTH, 10)
            df.format(c.time)
            c.time.compareTo(Calendar.getInstance().time) >= 0
        } else {
            c.time.compareTo(Calendar.getInstance().time) >= 0
        }
    }

    fun logValue(tag: String, message: String) {
        // Logcat truncates long entries, so the message is logged in chunks
        val maxLogSize = 5000
        // The message is split into 5000-character pieces. Example: 12000 characters log as
        // 0-5000, 5000-10000 and 10000-12000.
        for (i in 0..message.length / maxLogSize) {
            val start = i * maxLogSize
            var end = (i + 1) * maxLogSize
            end = if (end > message.length) message.length else end
            Log.d(tag, message.substring(start, end))
        }
    }

    fun shareIntent(activity: Activity, msg: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
            // Wrapping the intent in a chooser makes the user pick a target app. Any failure is
            // only printed to the log.
            activity.startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    fun coolNumberFormat(count: Long): String {
        if (count < 1000) return "" + count
        // The exponent is the count of whole thousands groups. Example: 1500 gives 1, formatted as
        // 1.5k; 2500000 gives 2, formatted as 2.5M.
        val exponent = (Math.log(count.toDouble()) / Math.log(1000.0)).toInt()
        return String.format("%s%c", DecimalFormat("0.#")
            .format(count / 1000.0.pow(exponent.toDouble())), "kMBTPE"[exponent - 1])
    }

    fun convertSecToHMS(totalSecs: Int): String {
        // Example: 3725 seconds gives 01:02:05. Hours are not capped at 24.
        val hours = totalSecs / 3600
        val minutes = totalSecs % 3600 / 60
        val seconds = totalSecs % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun dateFormateConvert(todate: Long): String {
        val dateFormat = SimpleDateFormat("MM/dd/yy")
        // Takes milliseconds, unlike the second-based helpers above, and formats in the default
        // zone.
        return dateFormat.format(todate)
    }

    fun setProgressColor(progress: ProgressBar?, color: Int?) {
        // Both arguments are forced non-null; the colour tints only the progress track.
        progress!!.progressTintList = ColorStateList.valueOf(color!!)

    }



    fun getVersionName(context: Context): PackageInfo {
        return context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
    }

    fun getStoragePermission(activity: Activity, onResult: ((Boolean) -> Unit)? = null): Boolean {
        var result = false
        // Requests read and write storage together, through the Permissions library.
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        Permissions.check(activity, permissions, null, null, object : PermissionHandler() {

            override fun onGranted() {
                result = true
                onResult?.invoke(true)
            }

            override fun onDenied(context: Context, deniedPermissions: java.util.ArrayList<String>) {
                super.onDenied(context, deniedPermissions)
                result = false
                onResult?.invoke(false)
            }
        })

        // Returns only what the handler set before Permissions.check returned. Callers that need
        // the outcome of a later user response should rely on onResult.
        return result

    }

    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val currentActivity = AlleToApplication.instance!!.currentActivity!!
        val manager = currentActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        for (service in manager!!.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                Log.i("isServiceRunning?", "true")
                return true
            }
        }
        Log.i("isServiceRunning?", "false")
        return false
    }

    fun colorCodeString(color: Int): Int {
        var hexColor = Integer.toHexString(color)
        // Drops the first two hex digits, which are the alpha byte for an 8-digit value, and
        // parses the rest as an opaque colour. Example: 0x80FF0000 becomes #ff0000.
        hexColor = hexColor.substring(2)
        return Color.parseColor("#$hexColor")
    }

    fun getFirebaseToken(onTokenReceived: (String) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseToken", "Fetching FCM registration token failed", task.exception)
                // On failure the callback is never invoked, so callers get no signal beyond this
                // log entry.
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result
            Log.d("FirebaseToken", "FCM registration token: $token")
            onTokenReceived(token!!)
        }
    }
}
