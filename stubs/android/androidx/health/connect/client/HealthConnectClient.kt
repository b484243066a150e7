// Stand-in for Health Connect (androidx.health.connect.client): the real client needs the Health
// Connect host app, which cannot run here. This client keeps an in-memory store of records that a
// run fills (insertRecords), reads and aggregates them, and holds the granted permissions.
package androidx.health.connect.client

import android.content.Context
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.records.IntervalRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import kotlin.reflect.KClass

class HealthConnectClient private constructor() {
    private val records = ArrayList<Record>()

    val permissionController = PermissionController()

    fun insertRecords(records: List<Record>) {
        this.records.addAll(records)
    }

    suspend fun deleteRecords(recordType: KClass<out Record>, timeRangeFilter: TimeRangeFilter) {
        records.removeAll(inRange(timeRangeFilter).filter { recordType.java.isInstance(it) }.toSet())
    }

    suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
        val type = request.recordType.java
        return ReadRecordsResponse(inRange(request.timeRangeFilter).filter { type.isInstance(it) }.map { type.cast(it) }, null)
    }

    suspend fun aggregate(request: AggregateRequest): AggregationResult {
        val found = inRange(request.timeRangeFilter)
        return AggregationResult(request.metrics.associateWith { it.compute(found) })
    }

    // Interval records whose start lies in [startTime, endTime).
    private fun inRange(filter: TimeRangeFilter): List<Record> = records.filter {
        it is IntervalRecord && (filter.startTime == null || !it.startTime.isBefore(filter.startTime)) &&
            (filter.endTime == null || it.startTime.isBefore(filter.endTime))
    }

    companion object {
        const val SDK_UNAVAILABLE = 1
        const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
        const val SDK_AVAILABLE = 3

        /** What getSdkStatus answers; a run may set another status. */
        @JvmStatic
        var sdkStatus = SDK_AVAILABLE

        internal val instance = HealthConnectClient()

        @JvmStatic
        fun getSdkStatus(context: Context, providerPackageName: String): Int = sdkStatus

        @JvmStatic
        fun getOrCreate(context: Context): HealthConnectClient = instance
    }
}
