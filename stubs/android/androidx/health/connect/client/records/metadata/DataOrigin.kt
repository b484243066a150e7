// Stand-in for Health Connect (androidx.health.connect.client): the real client needs the Health
// Connect host app, which cannot run here. The app a record came from.
package androidx.health.connect.client.records.metadata

class DataOrigin(val packageName: String)
