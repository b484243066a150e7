// Stand-in for Google Fit (com.google.android.gms.fitness, not served and needing Google Play
// services and a Google server): data types, sources and the buckets, sets and points of a reading.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class DataType(val name: String) {
    companion object {
        @JvmField val TYPE_STEP_COUNT_CUMULATIVE = DataType("com.google.step_count.cumulative")
        @JvmField val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta")
        @JvmField val AGGREGATE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta")
    }
}

class DataSource private constructor(val appPackageName: String?, val dataType: DataType?, val type: Int, val streamName: String?) {
    class Builder {
        private var appPackageName: String? = null
        private var dataType: DataType? = null
        private var type = TYPE_RAW
        private var streamName: String? = null

        fun setAppPackageName(packageName: String) = apply { appPackageName = packageName }
        fun setDataType(dataType: DataType) = apply { this.dataType = dataType }
        fun setType(type: Int) = apply { this.type = type }
        fun setStreamName(streamName: String) = apply { this.streamName = streamName }
        /**
         * Builds even when no data type was set, unlike Google Fit, whose builder throws in that
         * case.
         */
        fun build() = DataSource(appPackageName, dataType, type, streamName)
    }

    companion object {
        const val TYPE_RAW = 0
        const val TYPE_DERIVED = 1
    }
}

class Field(val name: String) {
    companion object {
        @JvmField val FIELD_STEPS = Field("steps")
    }
}

class Value(private val value: Int) {
    fun asInt() = value
}

class DataPoint(private val values: Map<Field, Value>) {
    fun getValue(field: Field): Value = values.getValue(field)
}

class DataSet(val dataPoints: List<DataPoint>)

class Bucket(private val startTimeMillis: Long, private val endTimeMillis: Long, val dataSets: List<DataSet>) {
    fun getStartTime(timeUnit: TimeUnit) = timeUnit.convert(startTimeMillis, TimeUnit.MILLISECONDS)

    fun getEndTime(timeUnit: TimeUnit) = timeUnit.convert(endTimeMillis, TimeUnit.MILLISECONDS)
}
