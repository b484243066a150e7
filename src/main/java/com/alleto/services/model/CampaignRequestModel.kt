/*
 * Request body carrying an event id and an optional app version.
 */
package com.alleto.services.model

class CampaignRequestModel(
    var event_id: Int,
    var app_version: Double?=null,
) {
}
