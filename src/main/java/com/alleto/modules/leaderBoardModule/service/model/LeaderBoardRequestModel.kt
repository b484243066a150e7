/*
 * Request body that names the event by id and the leaderboard type; both fields default to null.
 */
package com.alleto.modules.leaderBoardModule.service.model

class LeaderBoardRequestModel (var eventId: Int?=null, var type: String?=null) {
}
