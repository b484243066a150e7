/*
 * Wraps one Socket.IO client behind a process-wide singleton. establishedConnection builds a
 * websocket-only socket for a room and connects it, and disconnectSocket closes the socket and
 * drops it. Listeners are registered before connecting. They set isConnected and report connects
 * as true, and connect errors or timeouts as false, to the callback passed most recently.
 */
package com.alleto.services.socketService

import android.util.Log

import com.alleto.application.AlleToApplication
import com.alleto.utilities.Preference

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.net.URISyntaxException

class SocketService {
    private var mSocket: io.socket.client.Socket? = null
    private var isConnected: Boolean? = null
    /**
     * Replaced on every establishedConnection call, so only the latest caller hears results.
     */
    private var socketConnectionCallback : SocketConnectionCallback?=null

    fun getMSocket(): io.socket.client.Socket? {
        return mSocket
    }

    fun setMSocket(mSocket: io.socket.client.Socket?) {
        this.mSocket = mSocket
    }

    companion object {
        private var mSocketService: SocketService? = null
        private var preference : Preference?=null
        /**
         * Synchronized so concurrent first calls share one instance. The first call needs
         * AlleToApplication.context to be non-null, or it throws.
         */
        @Synchronized fun getInstance(): SocketService {
            if (mSocketService == null) {
                mSocketService = SocketService()
                preference = Preference(AlleToApplication.context!!)
            }
            return mSocketService!!
        }
    }

    /**
     * Example: socketUrl "S", eventRoomId "7" and jwt "abc" give "S/7?token=abc"; the client reads
     * the path as the namespace.
     */
    fun establishedConnection(socketUrl : String,jwt: String,eventRoomId: String,socketConnectionCallback: SocketConnectionCallback) {
        this.socketConnectionCallback = socketConnectionCallback
        try {
            var opts = IO.Options();
            // Websocket only, with no long-polling fallback, so a blocked websocket ends in a
            // connect error.
            opts.transports = arrayOf<String>("websocket");
            Log.d("cf","name")
            mSocket = IO.socket("$socketUrl/$eventRoomId?token=$jwt",opts)
        } catch (e: URISyntaxException) {
            // Rethrown unchecked before any listener exists, so the callback hears nothing.
            throw RuntimeException(e)
        }
        connectToSocket()
    }

    private fun connectToSocket() {
        try {
            // Listeners go on before connect() so that early events are not missed.
            mSocket!!.on(io.socket.client.Socket.EVENT_CONNECT, onConnect())
            mSocket!!.on(io.socket.client.Socket.EVENT_DISCONNECT, onDisconnect())
            mSocket!!.on(io.socket.client.Socket.EVENT_CONNECT_ERROR, onConnectError)
            // Timeouts reach the same error handler and are reported as false.
            mSocket!!.on("connect_timeout", onConnectError)
            mSocket!!.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onConnect(): Emitter.Listener {
        return Emitter.Listener { args ->
            System.out.println("onConnect service : $args")
            isConnected = true;
            socketConnectionCallback!!.socketConnected(true)
        }
    }

    private fun onDisconnect(): Emitter.Listener {
        return Emitter.Listener { args ->
            System.out.println("onDisconnect service : $args")
            // Only the flag changes; the callback is not told about disconnects.
            isConnected = false;
        }
    }

    /**
     * A property, so one listener instance serves both error and timeout.
     */
    private val onConnectError = Emitter.Listener { args ->
        System.out.println("onConnectError service: $args")
        isConnected = false;
        socketConnectionCallback!!.socketConnected(false)
    }

    fun disconnectSocket() {
        if (mSocket != null) {
            // onDisconnect() returns a new listener, so each call adds another; clearing mSocket
            // makes repeat calls no-ops.
            mSocket!!.on(io.socket.client.Socket.EVENT_DISCONNECT, onDisconnect())
            mSocket!!.disconnect()
            mSocket = null
        }
    }

}
