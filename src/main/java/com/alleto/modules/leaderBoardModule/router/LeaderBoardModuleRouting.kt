/*
 * An empty routing contract that declares no members for implementers to provide.
 */
package com.alleto.modules.leaderBoardModule.router

interface LeaderBoardModuleRouting {

}
