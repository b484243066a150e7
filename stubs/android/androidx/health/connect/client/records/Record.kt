// Stand-in for Health Connect (androidx.health.connect.client): the real client needs the Health
// Connect host app, which cannot run here. Record types: a record over a time interval.
package androidx.health.connect.client.records

import java.time.Instant

interface Record

interface IntervalRecord : Record {
    val startTime: Instant
    val endTime: Instant
}
