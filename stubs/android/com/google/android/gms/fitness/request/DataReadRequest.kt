// Stand-in for Google Fit (com.google.android.gms.fitness, not served and needing Google Play
// services and a Google server): a read of aggregated data over a time range, in time buckets.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(val startTimeMillis: Long, val endTimeMillis: Long, val bucketMillis: Long) {
    class Builder {
        private var startTimeMillis = 0L
        private var endTimeMillis = 0L
        private var bucketMillis = 0L

        fun aggregate(dataSource: DataSource, outputDataType: DataType) = this
        fun bucketByTime(duration: Int, timeUnit: TimeUnit) = apply { bucketMillis = timeUnit.toMillis(duration.toLong()) }
        fun setTimeRange(start: Long, end: Long, timeUnit: TimeUnit) = apply {
            startTimeMillis = timeUnit.toMillis(start)
            endTimeMillis = timeUnit.toMillis(end)
        }
        fun build() = DataReadRequest(startTimeMillis, endTimeMillis, bucketMillis)
    }
}
