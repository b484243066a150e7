/*
 * Declares the two callbacks a leaderboard view takes: a team flag and alert text.
 */
package com.alleto.modules.leaderBoardModule.view

interface LeaderBoardModuleView {

    fun setHastTeam(hasTeam: Boolean)
    fun showAlert(_msg: String)
}
