package com.alleto.base

import android.net.ConnectivityManager
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alleto.receivers.ConnectivityReceiver

/**
 * Base of the app's activities. While in front it listens for connectivity changes through
 * ConnectivityReceiver and reports them to onNetworkConnectionChanged.
 */
open class BaseActivity : AppCompatActivity(), ConnectivityReceiver.ConnectivityReceiverListener {

    private var connectivityReceiver: ConnectivityReceiver? = null

    override fun onResume() {
        super.onResume()
        ConnectivityReceiver.connectivityReceiverListener = this
        val receiver = ConnectivityReceiver()
        connectivityReceiver = receiver
        // CONNECTIVITY_ACTION is a system broadcast, so exporting the receiver opens nothing.
        @Suppress("DEPRECATION")
        val sticky = ContextCompat.registerReceiver(
            this, receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED
        )
        // A sticky broadcast is delivered to the receiver at once; without one, report the
        // current state here so the activity always hears it once.
        if (sticky == null) onNetworkConnectionChanged(receiver.isConnectedOrConnecting(this))
    }

    override fun onPause() {
        connectivityReceiver?.let { unregisterReceiver(it) }
        connectivityReceiver = null
        super.onPause()
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {}

    /**
     * Reloads the screen: finishes and starts it again with the same intent, without animation.
     */
    fun refreshActivity() {
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
        overridePendingTransition(0, 0)
    }
}
