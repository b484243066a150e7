package com.alleto.services.auth.model.activeCamapign

/**
 * implement request model for active Campaign entry point
 */
class ActiveCampaignRequestModel(var device:String, var app_version:String,var device_token:String)
