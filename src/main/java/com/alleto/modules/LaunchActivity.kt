/*
 * Launch screen that waits for BaseActivity to report a network connection. After a delay it
 * either resumes a logged-in user through the home module helper or opens the user module and
 * finishes itself.
 */
package com.alleto.modules

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alleto.R
import com.alleto.base.BaseActivity
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.services.auth.AuthService
import com.alleto.utilities.Constants

class LaunchActivity : BaseActivity() {

    /* Called when the activity is first created. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
    }

    /**
     * Each connected notification schedules another delayed run, and nothing here cancels an
     * earlier one.
     */
    private fun initializeHandler() {
        val activity = this@LaunchActivity
        Handler(Looper.getMainLooper()).postDelayed({
            // A user counts as logged in when the stored login detail is not the literal "Blank"
            // and is longer than 10 characters.
            if (AuthService.instance!!.loginUserDetail != "Blank" && AuthService.instance!!.loginUserDetail.length > 10) {
                ModulesBuilder.instance!!.getHomeModuleHelper()
                    .didFinishSuccessfullUserModule(activity)
            } else {
                val moduleClassname = ModulesBuilder.instance!!.getUserModule().getModuleClassName()
                AppRouter.openActivity(activity, moduleClassname)
                // The launch screen is finished only on this branch. On the home branch, the
                // helper's asynchronous chain decides what opens next.
                activity.finish()
            }
        }, Constants.handler_time)
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        super.onNetworkConnectionChanged(isConnected)
        if (isConnected)
            initializeHandler()
    }
}
