/*
 * Actions the view can ask of the presenter: loading or refreshing the campaign list, updating a
 * goal, and opening other screens. Most navigation methods take a fragment manager, a container id
 * and the calling fragment, so the target screen can be placed in that container.
 */
package com.alleto.modules.userCampaignDetailsModule.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.modules.userCampaignDetailsModule.service.model.UpdateUserGoal.UpdateUserGoalRequestModel

interface UserCampaignDetailsModulePresentation {

    fun getHomeListForView()

    fun didPullToRefreshGesture()

    fun updateUserGoal(updateUserGoalRequestModel : UpdateUserGoalRequestModel)

    fun addWorkout(childFragmentManager : FragmentManager, frameCon : Int, currentFragment : Fragment)

    fun getAllWorkoutAndActivity(childFragmentManager : FragmentManager, frameCon : Int, currentFragment : Fragment)

    fun scrapBook (childFragmentManager : FragmentManager, frameCon : Int, currentFragment : Fragment)

    /**
     * The Bundle is handed to the router unchanged.
     */
    fun leaderBoard(childFragmentManager : FragmentManager, frameCon : Int, currentFragment : Fragment, type : Bundle)

    fun notification (childFragmentManager : FragmentManager, frameCon : Int, currentFragment : Fragment)

    fun openRecordWorkout()
}
