// Stand-in for Google Fit (com.google.android.gms.fitness, not served and needing Google Play
// services and a Google server): the clients the app calls. There is no Google Fit here: recording
// subscribe/unsubscribe succeed at once and the history holds no data.
package com.google.android.gms.fitness

import android.content.Context
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Fitness {
    @JvmStatic
    fun getRecordingClient(context: Context, account: GoogleSignInAccount) = RecordingClient()

    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount) = HistoryClient()
}

class RecordingClient {
    fun subscribe(dataType: DataType): Task<Void> = Tasks.forResult(null)

    fun unsubscribe(dataType: DataType): Task<Void> = Tasks.forResult(null)
}

class HistoryClient {
    fun readData(request: DataReadRequest): Task<DataReadResponse> = Tasks.forResult(DataReadResponse(emptyList()))
}

class FitnessOptions private constructor(val dataTypes: Set<DataType>) : GoogleSignInOptionsExtension {
    override fun getExtensionType() = GoogleSignInOptionsExtension.FITNESS

    override fun toBundle() = Bundle()

    override fun getImpliedScopes(): List<Scope> = emptyList()

    class Builder {
        private val dataTypes = LinkedHashSet<DataType>()

        fun addDataType(dataType: DataType) = apply { dataTypes.add(dataType) }

        fun build() = FitnessOptions(dataTypes)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
