package com.alleto.modules.userModule.view

/**
 * UserView interface for authentication related UI callbacks and actions
 */
interface UserView {
    /**
     * Callbacks the authentication flow uses to drive the screen.
     */
    fun showOTPInputWithTimer()
    fun showAlert(msg: String)
}
