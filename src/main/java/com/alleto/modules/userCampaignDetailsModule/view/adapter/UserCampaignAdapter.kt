/*
 * Shows a mixed list of campaign sections in a RecyclerView, where each item is a map parsed by
 * Gson whose "type" string picks the row layout. getItemViewType turns that string into one of
 * nine integer codes. onCreateViewHolder inflates the matching layout and builds a holder, handing
 * it the theme and any listener the holder needs from the start. onBindViewHolder casts the holder
 * back by the same code and passes the item map to that holder's setValue, together with the
 * activity, the activeCampaign flag and further listeners. User actions leave each holder through
 * the nested listener interfaces, which the screen hosting this adapter implements.
 */
package com.alleto.modules.userCampaignDetailsModule.view.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import com.google.gson.internal.LinkedTreeMap

/**
 * Every listener and the theme are stored here and handed out to holders; the same instance can go
 * to several row types. The fields are public vars and are read when a holder is created or bound,
 * so a new value reaches only rows bound after the change.
 */
class UserCampaignAdapter(
    var list: List<LinkedTreeMap<*, *>>,
    var activity: Activity,
    var recycler: RecyclerView,
    var activeCampaign: Boolean,
    var ionFitnessEditListner: IonFitnessEditListner,
    var ionFundRaiseEditListner: IonFundRaiseEditListner,
    var ionOpenFragmentListner: IonOpenFragmentListner,
    var theme: Int?,
    var ionOpenAddWorkoutFragmentListner: IonOpenAddWorkoutFragmentListner,
    var ionScrapBookFragmentListner: IonScrapBookFragmentListner,
    var ionLeaderBoardFragmentListner: IonLeaderBoardFragmentListner,
    var ionRecordWorkoutFragmentListener: IonRecordWorkoutFragmentListener,
    var ionEditActivityPtsListener: IonEditActivityPtsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Integer view-type codes. getItemViewType, onCreateViewHolder and onBindViewHolder must agree
     * on them, because onBindViewHolder casts each holder by its code.
     */
    private val PROFILE_VIEW = 1
    private val FITNESS_VIEW = 2
    private val FUNDRAISING_VIEW = 3
    private val CAMPAIGN_VIEW = 4
    private val TEAM_VIEW = 5
    private val SCRAP_VIEW = 6
    private val MY_ACTIVITY = 7
    private val ENGAGMENT = 8
    private val RECORD_WORKOUT = 9


    override fun getItemViewType(position: Int): Int {
        // Any "type" value not listed, such as "summary", falls back to the profile row. A missing
        // or non-String "type" makes the cast throw, so every map needs a String under that key.
        return when ((list[position])["type"] as String) {
            "campaign_summary" -> PROFILE_VIEW
            "fitness" -> FITNESS_VIEW
            "fundraising" -> FUNDRAISING_VIEW
            "ind_leaderboard" -> CAMPAIGN_VIEW
            "team_leaderboard" -> TEAM_VIEW
            "scrapbook" -> SCRAP_VIEW
            "engagement" -> ENGAGMENT
            "activities" -> MY_ACTIVITY
            "record_workout" -> RECORD_WORKOUT
            else -> PROFILE_VIEW
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each branch inflates with attachToRoot false, leaving RecyclerView to attach the view. The
     * item listeners given here are fixed for the holder's life; the rest are passed at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == PROFILE_VIEW) {
            val profileVeiw = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_campaign_welcome_view, parent, false)
            return UserCampaignProfileViewViewHolder(profileVeiw, theme)
        }

        if (viewType == FITNESS_VIEW) {
            val fitnessVeiw = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_campaign_my_fitness_layout_view, parent, false)
            return UserCampaignFitnessViewViewHolder(
                fitnessVeiw,
                theme,
                ionOpenAddWorkoutFragmentListner
            )
        }

        if (viewType == FUNDRAISING_VIEW) {
            val fundraiseVeiw = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_campaign_fundraising_layout_view, parent, false)
            return UserCampaignFundraiseViewViewHolder(fundraiseVeiw, theme)
        }
        // Individual and team leaderboards share one listener, so the host tells them apart only
        // by the Bundle that the holder passes to OnOpenLeaderBoardFragment.
        if (viewType == CAMPAIGN_VIEW) {
            val campaignVeiw = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_campaign_individual_leaderboard_layout_view, parent, false)
            return UserCampaignLeaderBoardViewViewHolder(
                campaignVeiw,
                theme,
                ionLeaderBoardFragmentListner
            )
        }
        if (viewType == TEAM_VIEW) {
            val teamVeiw = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_campaign_tem_leaderboard_layout_view, parent, false)
            return UserCampaignTeamViewViewHolder(teamVeiw, theme, ionLeaderBoardFragmentListner)
        }

        if (viewType == SCRAP_VIEW) {
            val scrapVeiw = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_campaign_scrapbook_layout_view, parent, false)
            return UserCampaignScrapViewViewHolder(scrapVeiw, theme, ionScrapBookFragmentListner)

        }

        // The activity, engagement and record-workout holders also get the Activity when they are
        // built; the other holders get it only in setValue.
        if (viewType == MY_ACTIVITY) {
            val myActivityView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_campaign_my_activities_layout_view, parent, false)!!
            return UserCampaignActivityViewViewHolder(myActivityView, theme, activity, ionEditActivityPtsListener)
        }

        if (viewType == ENGAGMENT) {
            val engagementView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_campaign_my_engagement_layout_view, parent, false)!!
            return UserCampaignEngagmentViewViewHolder(engagementView, theme, activity)
        }

        // getItemViewType never returns a code outside the nine, so this throw is reached only if
        // a new code is added there without a branch here.
        if (viewType == RECORD_WORKOUT) {
            val recordWorkoutView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_camp_record_workout_lv, parent, false)!!
            return UserCampaignRecordWorkoutViewViewHolder(recordWorkoutView, theme, activity, ionRecordWorkoutFragmentListener)
        }
        else throw RuntimeException("No case found")
    }

    /**
     * Dispatches on the holder's stored itemViewType, not on the list, so each cast below matches
     * the class onCreateViewHolder built for that code.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Marks the holder as not recyclable, so RecyclerView keeps the view for this position
        // instead of reusing it for another item of the same type.
        holder.setIsRecyclable(false)
        if (holder.itemViewType == PROFILE_VIEW) {
            initLayoutProfileView(holder as UserCampaignProfileViewViewHolder, position, activity)
        } else if (holder.itemViewType == FITNESS_VIEW) {
            initLayoutFitnessView(
                holder as UserCampaignFitnessViewViewHolder,
                position,
                activity,
                activeCampaign,
                ionFitnessEditListner,
                ionOpenFragmentListner
            )
        } else if (holder.itemViewType == FUNDRAISING_VIEW) {
            initLayoutFundView(
                holder as UserCampaignFundraiseViewViewHolder,
                position,
                activity,
                activeCampaign,
                ionFundRaiseEditListner
            )
        } else if (holder.itemViewType == CAMPAIGN_VIEW) {
            initLayoutCampaignView(holder as UserCampaignLeaderBoardViewViewHolder, position, activity)
        } else if (holder.itemViewType == TEAM_VIEW) {
            initLayoutTeamView(holder as UserCampaignTeamViewViewHolder, position, activity)
        } else if (holder.itemViewType == SCRAP_VIEW) {
            initLayoutScrapView(holder as UserCampaignScrapViewViewHolder, position, activity)
        } else if (holder.itemViewType == ENGAGMENT) {
            initLayoutEngagmentView(holder as UserCampaignEngagmentViewViewHolder, position)
        } else if (holder.itemViewType == MY_ACTIVITY) {
            initLayoutActivityView(holder as UserCampaignActivityViewViewHolder, position)
        } else if (holder.itemViewType == RECORD_WORKOUT) {
            initLayoutRecordWorkoutView(holder as UserCampaignRecordWorkoutViewViewHolder, position)
        }
    }

    /**
     * The record-workout holder got its listener at creation, so binding passes only the item map
     * and activeCampaign.
     */
    private fun initLayoutRecordWorkoutView(
        holder: UserCampaignRecordWorkoutViewViewHolder,
        position: Int
    ) {
        holder.setValue(list[position], activeCampaign)
    }

    /**
     * The activity row gets the add-workout and open-fragment listeners at bind time. The fitness
     * row gets the add-workout listener at creation instead.
     */
    private fun initLayoutActivityView(holder: UserCampaignActivityViewViewHolder, position: Int) {
        holder.setValue(list[position], activeCampaign, ionOpenAddWorkoutFragmentListner, ionOpenFragmentListner)
    }

    /**
     * The engagement row gets only its item map; it needs neither activeCampaign nor a listener at
     * bind time.
     */
    private fun initLayoutEngagmentView(holder: UserCampaignEngagmentViewViewHolder, position: Int) {
        holder.setValue(list[position])
    }

    private fun initLayoutScrapView(
        holder: UserCampaignScrapViewViewHolder,
        position: Int,
        activity: Activity
    ) {
        holder.setValue(list[position], activity)
    }

    private fun initLayoutTeamView(
        holder: UserCampaignTeamViewViewHolder,
        position: Int,
        activity: Activity
    ) {
        holder.setValue(list[position], activity)
    }

    private fun initLayoutCampaignView(
        holder: UserCampaignLeaderBoardViewViewHolder,
        position: Int,
        activity: Activity
    ) {
        holder.setValue(list[position], activity)
    }

    /**
     * The activity, activeCampaign and listener arrive as parameters but carry the values of the
     * fields that onBindViewHolder passed in.
     */
    private fun initLayoutFundView(
        holder: UserCampaignFundraiseViewViewHolder,
        position: Int,
        activity: Activity,
        activeCampaign: Boolean,
        ionFundRaiseEditListner: IonFundRaiseEditListner
    ) {
        holder.setValue(list[position], activity, activeCampaign, ionFundRaiseEditListner)
    }

    private fun initLayoutProfileView(
        holder: UserCampaignProfileViewViewHolder,
        position: Int,
        activity: Activity
    ) {
        holder.setValue(list[position], activity)
    }

    /**
     * Like the fundraising row, the fitness row gets the activeCampaign flag and its edit listener
     * so that setValue can use both.
     */
    private fun initLayoutFitnessView(
        holder: UserCampaignFitnessViewViewHolder,
        position: Int,
        activity: Activity,
        activeCampaign: Boolean,
        ionFitnessEditListner: IonFitnessEditListner,
        ionOpenFragmentListner: IonOpenFragmentListner
    ) {
        holder.setValue(list[position], activity, activeCampaign, ionFitnessEditListner, ionOpenFragmentListner)
    }



    /**
     * Receives the fitness target as a Double from the fitness holder.
     */
    interface IonFitnessEditListner {
        fun OnFitnessClickListner(my_fitness_target: Double)
    }

    /**
     * Receives both the fundraising target and the appeal text from the fundraising holder.
     */
    interface IonFundRaiseEditListner {
        fun OnFundRaiseClickListner(my_fundraising_target: Double, my_fundraising_appeal: String)
    }

    /**
     * One instance serves both the fitness and the activity rows, so the host gets the same call
     * from either.
     */
    interface IonOpenFragmentListner {
        fun OnOpenFragmentClickListner()
    }
    interface IonOpenAddWorkoutFragmentListner{
        fun OnOpenAddWorkoutFragmentClickListner()
    }
    interface IonScrapBookFragmentListner{
        fun OnOpenScrapBookFragment()
    }
    /**
     * The holders build the Bundle; this adapter neither reads nor fills it.
     */
    interface IonLeaderBoardFragmentListner{
        fun OnOpenLeaderBoardFragment(bundle: Bundle)
    }
    interface IonRecordWorkoutFragmentListener{
        fun OnOpenRecordWorkoutFragment()
    }
    /**
     * Hands back the points value together with the whole item map the activity row was bound to.
     */
    interface IonEditActivityPtsListener{
        fun onEditActivityPts(points: Double, map: LinkedTreeMap<*, *>)
    }
}
