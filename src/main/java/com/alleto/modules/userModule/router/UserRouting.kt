/*
 * Declares the single callback a router implements to report that the user module finished
 * successfully.
 */
package com.alleto.modules.userModule.router

interface UserRouting {
    fun didFinishSuccessfullUserModule()

}
