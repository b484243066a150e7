/*
 * Declares the contract for the user campaign details module and extends the app-wide module and
 * custom-tab protocols. An implementer receives the peer module delegates and the campaign context
 * (event id and active flag). It then navigates to other modules. Most navigation methods take a
 * FragmentManager, a container id and the current fragment, so the target module can be placed
 * into that container.
 */
package com.alleto.modules.userCampaignDetailsModule.userCampaignDetailsModuleProtocol

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface UserCampaignDetailsModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setModulesDelegates(_modulesProtocol: Array<AppModuleProtocol>)
    fun setEventId(event_id: Int)
    fun sendToAddWorkoutModule(fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment)
    fun setCampaignData(event_id: Int, isActiveCamp: Boolean)
    /**
     * The Bundle named type is passed along to the leaderboard module as its only extra input.
     */
    fun sendToLeaderBoardModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment, type: Bundle)
    fun sendToScrapBookModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment)
    /**
     * Unlike its sibling navigation methods, this one takes no fragment context.
     */
    fun sendToRecordWorkout()
    fun sendToNotificationModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment)
    fun sendToWorkoutModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment)
}
