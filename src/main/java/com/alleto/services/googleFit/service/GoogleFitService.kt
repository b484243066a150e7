/*
 * Connects the app to the user's step data through one shared instance whose fields carry state
 * between calls and whose results go to callback interfaces. integrateGoogleFit or
 * syncGoogleFitSteps leads to checkAndSetupGoogleFitPermissions, which finishes at once when the
 * steps read permission is granted or else asks the active callback to launch the permission
 * dialog, after which onGoogleFitPermissionLauncherFinished repeats the check. Whichever callback
 * field is non-null decides whether a grant ends in integration success or in a per-day Health
 * Connect step read. A second path uses Google Sign-In and the Fitness clients, and both paths
 * persist a 1 or 0 integration flag.
 */
package com.alleto.services.googleFit.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.lifecycle.lifecycleScope
import com.alleto.application.AlleToApplication
import com.alleto.services.googleFit.interfaces.DisconnectGoogleFitService
import com.alleto.services.googleFit.interfaces.IntergrateGoogleFitCallBack
import com.alleto.services.googleFit.interfaces.SyncGoogleFitCallBack
import com.alleto.services.googleFit.model.GoogleFitStepsModel
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

class GoogleFitService {
    /**
     * Set by googleSigin each time sign-in starts; the client is rebuilt from fresh options rather
     * than reused.
     */
    var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Request codes that the two onActivityResult methods compare against; they must stay
     * distinct, because a shared value would send one flow's result into another flow's branch.
     */
    var REQUEST_OAUTH_REQUEST_CODE = 10001
    var RC_SIGN_IN = 101
    var HEALTH_CONNECT_PERMISSIONS_REQUEST_CODE = 301
    var TAG = "GoogelFit"
    /**
     * At most one of these two callbacks is meant to be live: integrateGoogleFit clears the sync
     * callback and the sync entry points clear the integrate callback, and the permission-check
     * methods pick their branch by which one is non-null.
     */
    var intergrateGoogleFitCallBack: IntergrateGoogleFitCallBack? = null
    var syncGoogleFitCallBack: SyncGoogleFitCallBack? = null
    var disconnectGoogleFitService: DisconnectGoogleFitService? = null
    var gso: GoogleSignInOptions? = null
    /**
     * Epoch seconds of the requested sync window, kept so that a sync interrupted by the
     * permission dialog can resume with the same range from onGoogleFitPermissionLauncherFinished.
     */
    var startDate: Int? = null
    var endDate: Int? = null

    companion object {
        /**
         * Single shared instance, so callbacks and dates set by one screen are seen by every later
         * caller.
         */
        private var mGoogleFitService: GoogleFitService? = null
        private lateinit var preference: Preference

        /**
         * Creates the instance and the Preference together, so any instance obtained here can
         * reach the lateinit preference; AlleToApplication.context must already be set or the
         * first call throws.
         */
        @Synchronized
        fun getInstance(): GoogleFitService {
            if (mGoogleFitService == null) {
                mGoogleFitService = GoogleFitService()
                preference = Preference(AlleToApplication.context!!)
            }
            return mGoogleFitService!!
        }
    }

    /**
     * Nulling the sync callback first makes a later permission grant count as integration success
     * rather than starting a step read.
     */
    fun integrateGoogleFit(intergrateGoogleFitCallBack: IntergrateGoogleFitCallBack) {
        syncGoogleFitCallBack = null
        this.intergrateGoogleFitCallBack = intergrateGoogleFitCallBack
        val activity = AlleToApplication.instance!!.currentActivity
        val context = AlleToApplication.context!!
        integrateHealthConnect(context, "com.google.android.apps.healthdata")
    }

    /**
     * Decides between sign-in and a Fitness permission request: with no signed-in account it
     * starts sign-in, with an account lacking the step data types it requests them under
     * REQUEST_OAUTH_REQUEST_CODE, and otherwise it runs sign-in again.
     */
    private fun initilizeGoogleFit() {
        val activity = AlleToApplication.instance!!.currentActivity!!
        var mFitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
            .build()

        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            googleSigin(activity)
        } else {
            if (!GoogleSignIn.hasPermissions(
                    GoogleSignIn.getLastSignedInAccount(activity),
                    mFitnessOptions
                )
            ) {
                GoogleSignIn.requestPermissions(
                    activity,
                    REQUEST_OAUTH_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(activity),
                    mFitnessOptions
                )
            } else {
                googleSigin(activity)
            }
        }

    }

    /**
     * Builds sign-in options that ask for the email and starts the sign-in screen; its result
     * comes back to the activity under RC_SIGN_IN.
     */
    fun googleSigin(activity: Activity) {
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso!!)
        val signInIntent: Intent = mGoogleSignInClient!!.signInIntent
        activity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Handles the Google Sign-In flow: after a successful sign-in it checks the step permissions
     * and either requests them, which returns later under REQUEST_OAUTH_REQUEST_CODE, or marks the
     * app integrated. It expects intergrateGoogleFitCallBack to be set.
     */
    fun onActivityResultOld(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        // Records the activity that received the result so later reads and dialogs use a live
        // activity.
        AlleToApplication.instance?.currentActivity = activity
        val intergrateGoogleFitCallBack = this.intergrateGoogleFitCallBack
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                val mFitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .build()
                if (!GoogleSignIn.hasPermissions(
                        GoogleSignIn.getLastSignedInAccount(activity),
                        mFitnessOptions
                    )
                ) {
                    GoogleSignIn.requestPermissions(
                        activity,
                        REQUEST_OAUTH_REQUEST_CODE,
                        GoogleSignIn.getLastSignedInAccount(activity),
                        mFitnessOptions
                    )
                } else {
                    saveGoogleFitSettings(1)
                    intergrateGoogleFitCallBack!!.onSuccess()
                }
            } else {
                intergrateGoogleFitCallBack!!.onFailure()
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                saveGoogleFitSettings(1)
                intergrateGoogleFitCallBack!!.onSuccess()
                Log.i(TAG, "Now subscribe for steps count")
            }
        } else if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
            intergrateGoogleFitCallBack!!.onFailure()
        }

    }

    /**
     * Handles the Health Connect permission result and the OAuth result; a cancelled Health
     * Connect request reports failure at once.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        AlleToApplication.instance?.currentActivity = activity
        val intergrateGoogleFitCallBack = this.intergrateGoogleFitCallBack
        if (requestCode == HEALTH_CONNECT_PERMISSIONS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The coroutine runs in the returning activity's scope. If it is not an
                // AppCompatActivity, or the steps permission is still missing, no callback fires.
                if (activity is AppCompatActivity) {
                    activity.lifecycleScope.launch {
                        val healthConnectClient =
                            HealthConnectClient.getOrCreate(activity.applicationContext)
                        // RESULT_OK alone is not taken as a grant; the granted set is queried
                        // again before success is reported.
                        if (hasAllPermissions(
                                healthConnectClient,
                                setOf(HealthPermission.getReadPermission(StepsRecord::class))
                            )
                        ) {
                            saveGoogleFitSettings(1)
                            // Reads the field when the coroutine runs rather than the local copy
                            // taken at entry, so it sees the callback current at that moment.
                            this@GoogleFitService.intergrateGoogleFitCallBack!!.onSuccess()

                        }
                    }
                }
            } else {
                intergrateGoogleFitCallBack!!.onFailure()
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                saveGoogleFitSettings(1)
                intergrateGoogleFitCallBack!!.onSuccess()
                Log.i(TAG, "Now subscribe for steps count")
            }
        } else if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
            intergrateGoogleFitCallBack!!.onFailure()
        }
    }

    /**
     * Stores the callback and the range, replacing a future start with now minus 60 days
     * (5,184,000 s) and a future end with now; it starts no read.
     */
    fun syncGoogleFitStepsOld(
        startDate: Int,
        endDate: Int,
        syncGoogleFitCallBack: SyncGoogleFitCallBack
    ) {
        this.syncGoogleFitCallBack = syncGoogleFitCallBack
        this.startDate = startDate
        this.endDate = endDate
        if (isFutureDate(startDate.toLong())) {
            this.startDate = (System.currentTimeMillis() / 1000).toInt() - (60 * 24 * 60 * 60)
        }
        if (isFutureDate(endDate.toLong())) {
            this.endDate = (System.currentTimeMillis() / 1000).toInt()
        }

        val activity = AlleToApplication.instance!!.currentActivity
    }

    /**
     * Entry point for a Health Connect sync: it stores the range, clears the integrate callback
     * and runs the permission check in the current activity's lifecycle scope. With no current
     * activity, or one that is not an AppCompatActivity, nothing is launched and no callback
     * fires.
     */
    fun syncGoogleFitSteps(
        startDate: Int,
        endDate: Int,
        syncGoogleFitCallBack: SyncGoogleFitCallBack
    ) {
        this.intergrateGoogleFitCallBack = null
        this.syncGoogleFitCallBack = syncGoogleFitCallBack
        this.startDate = startDate
        this.endDate = endDate

        val context = AlleToApplication.context!!
        val activity = AlleToApplication.instance!!.currentActivity
        val healthConnectClient = HealthConnectClient.getOrCreate(context)

        if (activity != null && healthConnectClient != null) {
            if (activity is AppCompatActivity) {
                activity.lifecycleScope.launch {
                    checkAndSetupGoogleFitPermissions(
                        context,
                        healthConnectClient
                    )
                }
            }
        }
    }

    /**
     * Clamps the window and starts the Health Connect read. A future end becomes now and a future
     * start becomes now minus 60 days, and the start is then raised to at most 30 days (2,592,000
     * s) before the end. For example, with end 1,700,000,000 and start 1,690,000,000, the start
     * becomes 1,697,408,000.
     */
    fun syncGoogleFitStepsInternal(
        startDate: Int,
        endDate: Int,
        syncGoogleFitCallBack: SyncGoogleFitCallBack
    ) {
        this.intergrateGoogleFitCallBack = null
        this.syncGoogleFitCallBack = syncGoogleFitCallBack
        this.startDate = startDate
        this.endDate = endDate
        var sDate = startDate
        var eDate = endDate
        if (isFutureDate(endDate.toLong())) {
            eDate = (System.currentTimeMillis() / 1000).toInt()
        }
        if (isFutureDate(startDate.toLong())) {
            sDate = (System.currentTimeMillis() / 1000).toInt() - (60 * 24 * 60 * 60)
        }
        // Read at most 30 days back from the end date
        this.startDate = max(sDate, eDate - (30 * 24 * 60 * 60))
        this.endDate = eDate

        // The read needs a current activity for its coroutine scope; without one this returns and
        // no callback fires.
        val activity = AlleToApplication.instance!!.currentActivity
        if (activity != null) {
            readHealthConnectDataForPeriod(this.startDate!!, this.endDate!!, this.syncGoogleFitCallBack!!)
        }
    }

    /**
     * Takes epoch seconds, formats them through Utility.getDateFromLong and parses the result with
     * the pattern MM/dd/yy, so the parsed time is midnight of that day. It returns true only when
     * that midnight is at or after the current moment, so a time later today yields false. An
     * unparseable string makes parse throw.
     */
    fun isFutureDate(date: Long): Boolean {
        val sdf = SimpleDateFormat("MM/dd/yy")
        val givenDate: Date = sdf.parse(Utility.getDateFromLong(date)!!)!!
        val givenTime: Long = givenDate.getTime()
        val currentTime: Long = System.currentTimeMillis()
        return currentTime <= givenTime
    }

    /**
     * Subscribes the Fitness recording client to cumulative step counts and reads history only
     * after the subscription succeeds; with no signed-in account it reports failure at once.
     */
    private fun setRecordClient(
        activity: Activity,
        startDate: Int,
        endDate: Int,
        syncGoogleFitCallBack: SyncGoogleFitCallBack
    ) {
        if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
            Fitness.getRecordingClient(
                activity,
                GoogleSignIn.getLastSignedInAccount(activity)!!
            )
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.i(TAG, "Successfully subscribed!")
                        readDataForPeriod(startDate, endDate, syncGoogleFitCallBack)
                    } else {
                        Log.w(TAG, "There was a problem subscribing.", task.exception)
                        syncGoogleFitCallBack.onFailure()
                    }
                }
        } else {
            syncGoogleFitCallBack.onFailure()
        }
    }

    /**
     * With no signed-in account there is nothing to unsubscribe, so the flag is cleared and
     * success is reported immediately. Otherwise the flag is cleared only after the recording
     * unsubscribe succeeds.
     */
    fun disconnectGoogleFit(disconnectGoogleFitService: DisconnectGoogleFitService) {
        this.disconnectGoogleFitService = disconnectGoogleFitService
        val activity = AlleToApplication.instance!!.currentActivity!!

        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            saveGoogleFitSettings(0)
            disconnectGoogleFitService.onSuccess("Success")
            return
        }
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity)!!
        val recordingClient = Fitness.getRecordingClient(activity, googleSignInAccount)
        if (recordingClient == null) {
            return
        }
        val task =
            recordingClient.unsubscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
        task.addOnSuccessListener {
            saveGoogleFitSettings(0)
            disconnectGoogleFitService.onSuccess("Success")
        }.addOnFailureListener {
            disconnectGoogleFitService.onFailure()
        }
    }

    /**
     * Reads daily step buckets from the Fitness history client for the given seconds range and
     * passes them to the callback. A missing activity or a zero start or end fails at once.
     */
    private fun readDataForPeriod(
        startDate: Int,
        endDate: Int,
        syncGoogleFitCallBack: SyncGoogleFitCallBack
    ) {
        val activity = AlleToApplication.instance!!.currentActivity
        if (activity == null) {
            syncGoogleFitCallBack.onFailure()
            return
        }
        if (startDate == 0 || endDate == 0) {
            syncGoogleFitCallBack.onFailure()
            return
        }

        val cal = Calendar.getInstance()
        // rawOffset is the zone's standard offset and leaves out daylight saving, so the
        // future-start check can be off by that amount.
        val cal_offset = cal.timeZone.rawOffset.toLong()
        Log.i(TAG, "Calendar Offset: " + cal_offset)
        Date()
        val startMillis = startDate * 1000L
        // A start date later than the offset-adjusted current time cannot be read
        if (cal.timeInMillis + cal_offset < startMillis) {
            syncGoogleFitCallBack.onFailure()
            return
        }
        var startTime: Long
        // Start and end are both truncated to local midnight. When they land on the same day, the
        // end is pushed one day (86,400,000 ms) later so the request covers that whole day instead
        // of an empty range; an end before the start fails.
        cal.timeInMillis = startMillis
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        startTime = cal.timeInMillis

        var endTime: Long
        cal.timeInMillis = endDate * 1000L
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        endTime = cal.timeInMillis
        if (startTime > endTime) {
            syncGoogleFitCallBack.onFailure()
            return
        } else if (startTime == endTime) {
            endTime += 86400000L //increase day
        }
        val dateFormat = DateFormat.getDateInstance()
        Log.i(TAG, "Range Start: " + dateFormat.format(startTime))
        Log.i(TAG, "Range End: " + dateFormat.format(endTime))

        // Aggregates the derived step-delta stream named estimated_steps rather than a single
        // device's raw data.
        val datasource = DataSource.Builder()
            .setAppPackageName("com.google.android.gms")
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("estimated_steps")
            .build()

        // One bucket per day, so each list entry covers one day of the requested range.
        val readRequest: DataReadRequest = DataReadRequest.Builder()
            .aggregate(datasource, DataType.AGGREGATE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity)!!
        val historyClient = Fitness.getHistoryClient(activity, googleSignInAccount)
        val task = historyClient.readData(readRequest)
        task.addOnSuccessListener { response: DataReadResponse ->
            Log.i(TAG, "Response: " + response.buckets)
            var workoutList: MutableList<GoogleFitStepsModel> = ArrayList()
            val isConnected: Boolean
            // Connectivity is checked after the read has returned; when offline the data is
            // dropped and failure is reported.
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if ((networkInfo != null) && networkInfo.isConnected) {
                isConnected = true
            } else {
                isConnected = false
            }

            if (isConnected) {
                var data: GoogleFitStepsModel
                for (bucket: Bucket in response.buckets) {
                    var start: Long =
                        bucket.getStartTime(TimeUnit.SECONDS)
                    var end: Long = bucket.getEndTime(TimeUnit.SECONDS)
                    var dataSets = bucket.dataSets
                    for (dataSet: DataSet in dataSets) {
                        Log.d("dataSets-->", "dataSets--> " + dataSet.dataPoints.size)
                        // Empty data sets are skipped, so days without data produce no entry, and
                        // only the first data point of each set supplies the count.
                        if (dataSet.dataPoints.size > 0) {
                            val count: Int =
                                dataSet.dataPoints[0].getValue(Field.FIELD_STEPS).asInt()
                            Utility.logValue("GoogleData", "StartTime: " + start + " EndTime: " + end + " Steps: " + count)
                            data = GoogleFitStepsModel()
                            data.startTime = start
                            data.endTime = end
                            data.count = count
                            workoutList.add(data)
                        }
                    }
                    Log.w(TAG, "syncedasdas")
                }
                // A successful read also marks the app integrated, even when the list is empty.
                saveGoogleFitSettings(1)
                syncGoogleFitCallBack.onSuccess(workoutList)
                Log.w(TAG, "GoogleFit synced")
            } else {
                Log.w(TAG, "GoogleFit Workouts not created. No network found.")
                syncGoogleFitCallBack.onFailure()
            }

        }.addOnFailureListener { e: Exception? ->
            Log.w(TAG, "There was a problem getting the step count.", e)
            syncGoogleFitCallBack.onFailure()
        }
    }

    /**
     * Stores 1 for integrated and 0 for disconnected; isGoogleFitIntegrated treats only 1 as true.
     */
    fun saveGoogleFitSettings(isGoogleFitIntegrated: Int) {
        preference.setGoogle_fit_integration(isGoogleFitIntegrated)
    }

    fun isGoogleFitIntegrated(): Boolean {
        return preference.getGoogle_fit_integration() == 1
    }

    /**
     * Checks the Health Connect SDK status for the given provider. When it is unavailable the
     * integration fails; when the provider needs an update the store page is opened and the method
     * returns without any callback; otherwise the permission check runs in the current activity's
     * scope.
     */
    fun integrateHealthConnect(context: Context,  providerPackageName: String) {
        val sdkStatus = HealthConnectClient.getSdkStatus(context, providerPackageName)

        // Without Health Connect the integration fails at once.
        if (sdkStatus == HealthConnectClient.SDK_UNAVAILABLE) {
            intergrateGoogleFitCallBack?.onFailure()
            return // early return as there is no viable integration
        }
        if (sdkStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
            // Redirect to the package installer to find a provider
            val uriString = "market://details?id=$providerPackageName&url=healthconnect%3A%2F%2Fonboarding"
            context.startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    setPackage("com.android.vending")
                    data = Uri.parse(uriString)
                    putExtra("overlay", true)
                    putExtra("callerId", context.packageName)
                    // FLAG_ACTIVITY_NEW_TASK is needed because the passed context may be the
                    // application context, and Android requires this flag to start an activity
                    // from a non-activity context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                },
            )
            return
        }

      // With no current activity, or one that is not an AppCompatActivity, no coroutine starts and
      // the integrate callback is never called.
      val activity = AlleToApplication.instance!!.currentActivity
        val healthConnectClient = HealthConnectClient.getOrCreate(context)
        if (activity != null && healthConnectClient != null) {
            if (activity is AppCompatActivity) {
                activity.lifecycleScope.launch {
                    checkAndSetupGoogleFitPermissions(
                        context,
                        healthConnectClient
                    )
                }
            }
        }
    }

    /**
     * Routes on the current grant. When granted, integration is saved and reported, or a pending
     * sync resumes with the stored dates, and a missing date fails the sync. When not granted,
     * whichever callback is set is asked to launch the permission dialog with this permission set.
     */
    suspend fun checkAndSetupGoogleFitPermissions(
        context: Context,
        healthConnectClient: HealthConnectClient
    ) {
        val permissions = setOf(
            HealthPermission.getReadPermission(StepsRecord::class),
        )
        val hasAllPermissionsGranted =
            hasAllPermissions(healthConnectClient, permissions)
        if (hasAllPermissionsGranted) {
            if (intergrateGoogleFitCallBack != null) {
                saveGoogleFitSettings(1)
                intergrateGoogleFitCallBack?.onSuccess()
            } else if (syncGoogleFitCallBack != null) {
                val startDate = this.startDate
                val endDate = this.endDate
                if (startDate != null && endDate != null && syncGoogleFitCallBack != null) {
                    syncGoogleFitStepsInternal(
                        startDate, endDate, syncGoogleFitCallBack!!
                    )
                } else {
                    syncGoogleFitCallBack?.onFailure()
                }
            }
        } else if (intergrateGoogleFitCallBack != null) {
            // Unlike onGoogleFitPermissionLauncherFinished, a missing grant here reports no
            // failure; the callback owner shows the dialog instead.
            intergrateGoogleFitCallBack?.launchGoogleFitPermissionDialog(permissions)
        } else if (syncGoogleFitCallBack != null) {
            syncGoogleFitCallBack?.launchGoogleFitPermissionDialog(permissions)
        }

    }

    /**
     * Returns true when every requested permission is among those granted, so an empty request set
     * yields true.
     */
    suspend fun hasAllPermissions(
        healthConnectClient: HealthConnectClient,
        permissions: Set<String>
    ): Boolean {
        val granted = healthConnectClient.permissionController.getGrantedPermissions()
        return granted.containsAll(permissions)
    }

    /**
     * Reads per-day step totals for the seconds range and reports them as a list. The current
     * activity must be an AppCompatActivity, because it is cast to one to get its lifecycle scope.
     * The read permission is checked again inside the coroutine, and a missing permission fails
     * the sync.
     */
    fun readHealthConnectDataForPeriod(
        startDate: Int,
        endDate: Int,
        syncGoogleFitCallBack: SyncGoogleFitCallBack
    ) {
        val activity = AlleToApplication.instance?.currentActivity
        if (activity == null) {
            syncGoogleFitCallBack.onFailure()
            return
        }

        // Define the time range for which to read the data.
        if (startDate == 0 || endDate == 0) {
            syncGoogleFitCallBack.onFailure()
            return
        }

        // Converting to Long before multiplying avoids Int overflow: 1,700,000,000 s times 1000
        // exceeds Int's maximum of about 2,147,483,647.
        val startInstant: Instant = Instant.ofEpochMilli(startDate.toLong() * 1000)
        val endInstant: Instant = Instant.ofEpochMilli(endDate.toLong() * 1000)

        // Log the range for debugging purposes.
        val dateFormat = DateFormat.getDateInstance()
        Log.i("HealthConnect", "Range Start: " + dateFormat.format(Date(startDate.toLong() * 1000)))
        Log.i("HealthConnect", "Range End: " + dateFormat.format(Date(endDate.toLong() * 1000)))

        // Get the HealthConnectClient instance and launch a coroutine for the data read operation.
        val healthConnectClient = HealthConnectClient.getOrCreate(activity)
        (activity as AppCompatActivity).lifecycleScope.launch {
            // Check if all required permissions are granted.
            val hasReadPermission = hasAllPermissions(
                healthConnectClient,
                setOf(HealthPermission.getReadPermission(StepsRecord::class))
            )
            if (!hasReadPermission) {
                syncGoogleFitCallBack.onFailure()
                return@launch
            }

            // mutableMapOf keeps insertion order, and days are inserted in ascending order, so the
            // list comes out chronological; days with zero steps are absent.
            val dailySteps: Map<String, GoogleFitStepsModel> =
                readDailyAggregatedSteps(activity, healthConnectClient, startInstant, endInstant)
            val stepsList: MutableList<GoogleFitStepsModel> = ArrayList<GoogleFitStepsModel>()
            dailySteps.forEach { (date, aggregatedRecord) ->
                stepsList.add(aggregatedRecord)
                // Log the daily summary for debugging.
                Log.d("DailySteps", "Date: $date, Steps: ${aggregatedRecord.count}")
            }
            syncGoogleFitCallBack.onSuccess(stepsList)
        }
    }

    /**
     * Returns every raw StepsRecord in the interval through readData's paging, without summing.
     */
    suspend fun readStepsData(
        context: Context,
        healthConnectClient: HealthConnectClient,
        startTime: Instant, endTime: Instant
    ): List<StepsRecord> {
        val timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
        return readData<StepsRecord>(context, healthConnectClient, StepsRecord::class, timeRangeFilter)
    }

    /**
     * Follows page tokens until the response has none. If any page throws, the loop stops and the
     * records gathered so far are returned with no error raised.
     */
    suspend fun <T : Record> readData(
        context: Context,
        healthConnectClient: HealthConnectClient,
        recordType: KClass<T>,
        timeRangeFilter: TimeRangeFilter,
        dataOriginFilter: Set<DataOrigin> = emptySet()
    ): List<T> {
        val results = mutableListOf<T>()
        var pageToken: String? = null
        do {
            val request = ReadRecordsRequest(
                recordType = recordType,
                timeRangeFilter = timeRangeFilter,
                dataOriginFilter = dataOriginFilter,
                pageToken = pageToken
            )
            try {
                val response = healthConnectClient.readRecords(request)
                results.addAll(response.records)
                pageToken = response.pageToken
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        } while (pageToken != null)
        return results
    }

    /**
     * Calls aggregate once per local calendar day, starting at the midnight on or before startTime
     * and stopping at the first midnight at or after endTime, so partial first and last days are
     * widened to whole days. For example, a start at 14:00 Monday and an end at 09:00 Wednesday
     * give full Monday, Tuesday and Wednesday totals. Keys are ISO dates such as 2024-03-05.
     */
    suspend fun readDailyAggregatedSteps(
        context: Context,
        healthConnectClient: HealthConnectClient,
        startTime: Instant,
        endTime: Instant
    ): Map<String, GoogleFitStepsModel> {
        val dailyAggregations = mutableMapOf<String, GoogleFitStepsModel>()
        // Initialize day start to the beginning of the day of startTime.
        var dayStart = startTime.atZone(ZoneId.systemDefault()).toLocalDate()
            .atStartOfDay(ZoneId.systemDefault()).toInstant()

        // While the start of the day is before the overall endTime...
        while (dayStart.isBefore(endTime)) {
            // End of day is the next local midnight (23 or 25 hours away across a daylight-saving
            // change).
            val dayEnd = dayStart.atZone(ZoneId.systemDefault()).plusDays(1).toInstant()

            // A failed aggregate counts as 0, so that day is left out rather than failing the
            // sync.
            val totalSteps = aggregateStepsForSingleDay(healthConnectClient, dayStart, dayEnd)
            if (totalSteps > 0) {
                // Use the ISO date string as the map key.
                val dateKey = dayStart.atZone(ZoneId.systemDefault()).toLocalDate().toString()
                val data: GoogleFitStepsModel = GoogleFitStepsModel()
                data.startTime = dayStart.epochSecond
                data.endTime = dayEnd.epochSecond
                data.count = totalSteps.toInt()
                dailyAggregations[dateKey] = data
            }
            // Move to the next day.
            dayStart = dayEnd
        }
        return dailyAggregations
    }

    /**
     * Asks Health Connect for the COUNT_TOTAL metric over the interval, so overlapping records
     * from several sources are combined by the platform rather than summed here; any exception
     * yields 0.
     */
    suspend fun aggregateStepsForSingleDay(
        healthConnectClient: HealthConnectClient,
        startTime: Instant,
        endTime: Instant
    ): Long {
        return try {
            val aggregateRequest = AggregateRequest(
                metrics = setOf(StepsRecord.COUNT_TOTAL),
                timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
            )
            val aggregateResponse = healthConnectClient.aggregate(aggregateRequest)
            // Return the aggregated step count. Defaults to 0 if not available.
            aggregateResponse[StepsRecord.COUNT_TOTAL] ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }

    }

    // Sums the step counts of the given records per local day.
    fun aggregateStepsByDay(stepsRecords: List<StepsRecord>): Map<String, Int> {
        // Use LinkedHashMap to preserve the insertion order of days.
        val stepsByDay = mutableMapOf<String, Int>()

        // Each record is credited wholly to the local day of its start time, so a record crossing
        // midnight adds all its steps to the earlier day.
        for (record in stepsRecords) {
            // Convert the record's start time to a ZonedDateTime in your local time zone,
            // then truncate it to the start of the day.
            val day = record.startTime.atZone(ZoneId.systemDefault())
                .truncatedTo(ChronoUnit.DAYS).toLocalDate().toString()

            // Add the step count from this record to the total for the day.
            val stepCount = record.count
            // Record counts are Long and are narrowed to Int before summing.
            stepsByDay[day] = stepsByDay.getOrDefault(day, 0) + stepCount.toInt()
        }

        return stepsByDay
    }

    /**
     * Called after the permission dialog closes; it repeats the grant check. A grant ends in
     * integration success or a resumed sync with the stored dates, and a refusal reports failure
     * to whichever callback is set. With no current AppCompatActivity nothing runs.
     */
    fun onGoogleFitPermissionLauncherFinished() {
        val activity = AlleToApplication.instance!!.currentActivity
        if(activity != null){
            if (activity is AppCompatActivity) {
                activity.lifecycleScope.launch {
                val healthConnectClient = HealthConnectClient.getOrCreate(activity)
                val permissions = setOf(
                    HealthPermission.getReadPermission(StepsRecord::class),
                )
                val hasAllPermissionsGranted =
                    hasAllPermissions(healthConnectClient, permissions)
                if(hasAllPermissionsGranted){
                    if (intergrateGoogleFitCallBack != null) {
                        saveGoogleFitSettings(1)
                        intergrateGoogleFitCallBack?.onSuccess()
                    } else if (syncGoogleFitCallBack != null) {
                        // The dates are read from the service fields, which the coroutine's own
                        // scope would otherwise shadow, so a sync resumes with the range stored
                        // before the dialog.
                        val startDate = this@GoogleFitService.startDate
                        val endDate = this@GoogleFitService.endDate
                        if (startDate != null && endDate != null && syncGoogleFitCallBack != null) {
                            syncGoogleFitStepsInternal(
                                startDate, endDate, syncGoogleFitCallBack!!
                            )
                        } else {
                            syncGoogleFitCallBack?.onFailure()
                        }
                    }
                } else {
                    if (intergrateGoogleFitCallBack != null) {
                        intergrateGoogleFitCallBack?.onFailure()
                    } else if (syncGoogleFitCallBack != null) {
                        syncGoogleFitCallBack?.onFailure()
                    }
                }
            }
        }
        }
    }
}
