/*
 * Handles navigation for the app. It starts activities from a class name with a shared slide
 * animation, and it launches fragments inside FragmentLaunchActivity by putting the fragment name
 * in the intent extra "fragmentname". It can also replace the fragment in a container and push the
 * change onto the back stack. Fragment arguments travel through the shared bundle field: the two
 * openFragmentWithBackStack methods set it just before replaceFragment reads it, so each call
 * overwrites what the previous one left. Logout clears the stored user details and restarts the
 * app with StartingActivity as the root.
 */
package com.alleto.modules.appModule.Router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.userModule.view.StartingActivity
import com.alleto.services.auth.AuthService
import com.alleto.utilities.Utility

object AppRouter {

    // Arguments handed to the next fragment opened through replaceFragment
    var bundle: Bundle? = null

    /**
     * finishAffinity finishes this activity and those below it with the same affinity, so the new
     * activity becomes the root; a finishing activity can still start another.
     */
    fun openRootActivity(activity: Activity, name: String) {
        activity.finishAffinity()
        openActivity(activity, name = name)

    }

    fun replaceActivity(activity: Activity, name: String) {

        activity.finish()
        openActivity(activity, name)
    }

    fun openActivity(activity: Activity, name: String) {

        // Class.forName throws ClassNotFoundException for an unknown name, and nothing here
        // catches it.
        val intent = Intent(activity, Class.forName(name))
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    fun openActivity(activity: Activity, name: String, bundle: Bundle) {

        val intent = Intent(activity, Class.forName(name))
        intent.putExtras(bundle)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * The transition runs on the application's current activity, not on fromActivity, so
     * AlleToApplication.instance and currentActivity must both be non-null. FLAG_ACTIVITY_NEW_TASK
     * allows fromActivity to be a plain Context.
     */
    fun openFragment(fromActivity: Context, fragmentName: String) {

        val application = AlleToApplication.instance!!
        val activity = application.currentActivity!!

        val intent = Intent(fromActivity, FragmentLaunchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("fragmentname", fragmentName)
        fromActivity.startActivity(intent)
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out)

    }

    /**
     * Finishes the caller first, then passes "back" next to "fragmentname" for the launched
     * activity to read.
     */
    fun openFragment(fromActivity: Activity, fragmentName: String, back: String) {
        fromActivity.finish()
        val intent = Intent(fromActivity, FragmentLaunchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("back", back)
        intent.putExtra("fragmentname", fragmentName)
        fromActivity.startActivity(intent)
        fromActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out)

    }


    fun openFragmentWithBackStack(
        fragmentManager: FragmentManager,
        frameCon: Int,
        moduleClassName: String,
        currentFragment: Fragment
    ) {
        // A fresh bundle with "back" set to "back" replaces any arguments left from an earlier
        // call.
        bundle = Bundle()
        bundle!!.putString("back","back")
        this.replaceFragment(moduleClassName, fragmentManager, frameCon, currentFragment)
    }


    fun openFragmentWithBackStackAndType(
        fragmentManager: FragmentManager,
        frameCon: Int,
        moduleClassName: String,
        currentFragment: Fragment, type: Bundle
    ) {

        // The caller's bundle is used as the fragment's arguments and stays in the shared field
        // afterwards.
        bundle = type
        this.replaceFragment(moduleClassName, fragmentManager, frameCon, currentFragment)
    }

    private fun replaceFragment(
        fragmentName: String, fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        // If getFragmentByName returns null, or the class is not a Fragment, this cast throws. The
        // class needs a public no-argument constructor.
        val fragment = getFragmentByName(fragmentName) as Fragment
        fragment.arguments = bundle
        transaction.replace(frameCon, fragment)
        // The back button can then undo this replace and restore the previous fragment.
        transaction.addToBackStack(null)
        transaction.commit()
        // The fragment being left is recorded after the commit is queued.
        Utility.selectFragment = currentFragment
    }

    /**
     * Creates an instance by reflection. InstantiationException and IllegalAccessException give
     * null, while ClassNotFoundException from forName reaches the caller.
     */
    private fun getFragmentByName(fragmentName: String): Any? {

        try {
            val clazz = Class.forName(fragmentName)
            return clazz.newInstance()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }


        return null
    }


    /**
     * User details are cleared before StartingActivity becomes the root of the current activity's
     * task; AuthService.instance, AlleToApplication.instance and currentActivity must all be
     * non-null.
     */
    fun loagoutApp() {
        val authService = AuthService.instance
        authService!!.clearUserDetail()
        val application = AlleToApplication.instance!!
        val activity = application.currentActivity
        AppRouter.openRootActivity(activity!!, StartingActivity::class.java.name)

    }


}
