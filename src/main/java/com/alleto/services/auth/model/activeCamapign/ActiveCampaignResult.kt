/*
 * Holds active-campaign details as mutable properties, each nullable and defaulting to null, so
 * fields absent from the data stay null.
 */
package com.alleto.services.auth.model.activeCamapign

/***
 * getting the Active Campaign details
 */
class ActiveCampaignResult {
   var active_campaign_id:Int? = null
   var fitness_start_date_ts:String? = null
   var fitness_end_date_ts:String? = null
   var campaign_color_hex_code:String? = null
   /**
    * Typed Any, so a value of any type fits here.
    */
   var latest_app_version:Any? = null
   var active_device:String?=null
   var campaign_text_color_hex_code:String? = null
   var has_teams:Boolean? = null
   var hasChatList:Boolean? = null
   var campaign_modules: Array<String>? = null
   var message:String? = null
   var tabsDisplayCount:Int? = null
}
