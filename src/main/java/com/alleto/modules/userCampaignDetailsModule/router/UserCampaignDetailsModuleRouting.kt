/*
 * Declares the navigation requests a campaign-details screen can make; all but the last take a
 * FragmentManager, a container id and the fragment currently shown.
 */
package com.alleto.modules.userCampaignDetailsModule.router

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface  UserCampaignDetailsModuleRouting {
    fun sendToAddWorkoutModule(fragmentManager: FragmentManager, frameCon:Int, currentFragment:Fragment)
    fun  sendToWorkoutModule(fragmentManager: FragmentManager, frameCon:Int, currnetFragment:Fragment)
    fun sendToScrapBookModule(fragmentManager: FragmentManager,frameCon:Int,currentFragment:Fragment)
    /**
     * Only this route takes an extra Bundle, named type, besides the usual three arguments.
     */
    fun sendToLeaderBoardModule(fragmentManager: FragmentManager, frameCon:Int, currentFragment:Fragment, type:Bundle)
    fun sendToNotificationModule(fragmentManager: FragmentManager, frameCon:Int, currentFragment:Fragment)
    fun  sendToRecordWorkout()
}
