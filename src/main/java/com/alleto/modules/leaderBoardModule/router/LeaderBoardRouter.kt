/*
 * Implements the empty routing contract and keeps a reassignable reference to the module it is
 * given at construction.
 */
package com.alleto.modules.leaderBoardModule.router

import com.alleto.modules.leaderBoardModule.leaderBoardModuleProtocol.LeaderBoardModuleProtocol

class LeaderBoardRouter (var module: LeaderBoardModuleProtocol) : LeaderBoardModuleRouting {


}
