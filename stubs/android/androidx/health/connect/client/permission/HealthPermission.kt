// Stand-in for Health Connect (androidx.health.connect.client): the real client needs the Health
// Connect host app, which cannot run here. Permission names: "android.permission.health.READ_" plus
// the record type, e.g. READ_STEPS for StepsRecord.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass

class HealthPermission private constructor() {
    companion object {
        @JvmStatic
        fun getReadPermission(recordType: KClass<out Record>): String = "android.permission.health.READ_" +
            recordType.java.simpleName.removeSuffix("Record").replace(Regex("(?<=[a-z])(?=[A-Z])"), "_").uppercase()
    }
}
