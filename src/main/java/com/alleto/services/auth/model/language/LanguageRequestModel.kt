package com.alleto.services.auth.model.language

/**
 * implement post get the language list against the particular event id
 */
class LanguageRequestModel(var eventId:Int,var langId:String)
