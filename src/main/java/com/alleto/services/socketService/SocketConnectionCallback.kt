/*
 * Callback through which the socket wrapper reports whether a connect attempt succeeded.
 */
package com.alleto.services.socketService

interface SocketConnectionCallback {
    fun socketConnected(isConnected : Boolean)
}
