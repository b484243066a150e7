/*
 * Implements the routing interface by forwarding every call, with its arguments unchanged, to the
 * module protocol object given at construction. It holds no state besides that reference, so all
 * navigation behaviour comes from the module's implementation.
 */
package com.alleto.modules.userCampaignDetailsModule.router

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.modules.userCampaignDetailsModule.userCampaignDetailsModuleProtocol.UserCampaignDetailsModuleProtocol

/**
 * module is public and mutable, so reassigning it redirects every later route without creating a
 * new router.
 */
class UserCampaignDetailsRouter(var module: UserCampaignDetailsModuleProtocol):
    UserCampaignDetailsModuleRouting{

    override fun sendToAddWorkoutModule(fragmentManager: FragmentManager, frameCon:Int, currentFragment:Fragment) {
        module.sendToAddWorkoutModule(fragmentManager,frameCon,currentFragment)
    }
    override fun sendToWorkoutModule(fragmentManager: FragmentManager, frameCon:Int, currnetFragment:Fragment)
    {
        module.sendToWorkoutModule(fragmentManager,frameCon,currnetFragment)
    }
    override fun sendToScrapBookModule(fragmentManager: FragmentManager,frameCon:Int,currentFragment:Fragment) {
        module.sendToScrapBookModule(fragmentManager,frameCon,currentFragment)
    }
    override fun sendToLeaderBoardModule(fragmentManager: FragmentManager,frameCon:Int,currentFragment:Fragment,type:Bundle) {
        module.sendToLeaderBoardModule(fragmentManager,frameCon,currentFragment,type)
    }
    override fun sendToNotificationModule(fragmentManager: FragmentManager, frameCon:Int, currentFragment:Fragment) {
        module.sendToNotificationModule(fragmentManager,frameCon,currentFragment)
    }
    /**
     * Takes no arguments, so whatever this route needs must already be held by the module.
     */
    override fun sendToRecordWorkout() {
        module.sendToRecordWorkout()
    }
}
