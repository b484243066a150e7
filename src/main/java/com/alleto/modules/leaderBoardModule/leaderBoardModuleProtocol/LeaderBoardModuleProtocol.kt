/*
 * Extends the app module and custom tab contracts with the two values the leaderboard builder
 * needs before prepareModule.
 */
package com.alleto.modules.leaderBoardModule.leaderBoardModuleProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol

interface LeaderBoardModuleProtocol: AppModuleProtocol, CustomTabProtocol {

    fun setEventId(event_id: Int)
    fun setHasTeam(hasTeam: Boolean)
}
