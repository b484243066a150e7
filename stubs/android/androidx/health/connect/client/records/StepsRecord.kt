// Stand-in for Health Connect (androidx.health.connect.client): the real client needs the Health
// Connect host app, which cannot run here. A step count over an interval.
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import java.time.Instant

class StepsRecord(override val startTime: Instant, override val endTime: Instant, val count: Long) : IntervalRecord {
    companion object {
        /** Sum of the counts of the steps records in the range. */
        @JvmField
        val COUNT_TOTAL = AggregateMetric { records -> records.filterIsInstance<StepsRecord>().sumOf { it.count } }
    }
}
