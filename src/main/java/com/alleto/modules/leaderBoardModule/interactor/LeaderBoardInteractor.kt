/*
 * Forwards leaderboard requests to the LeaderBoardService singleton and relays each result to the
 * presenter. The presenter must be assigned before any response arrives, because every callback
 * dereferences it with !!. There are two request paths: getLeaderBoardList uses this object as its
 * callback, while getLeaderBoardData passes an anonymous callback. Each path reports to a
 * different pair of presenter methods.
 */
package com.alleto.modules.leaderBoardModule.interactor

import com.alleto.modules.leaderBoardModule.service.LeaderBoardCallBackService
import com.alleto.modules.leaderBoardModule.service.LeaderBoardDataCallBack
import com.alleto.modules.leaderBoardModule.service.LeaderBoardService
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardRequestModel
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel

class LeaderBoardInteractor: LeaderBoardModuleUserCase, LeaderBoardCallBackService {

    var presenter: LeaderBoardModuleInteractorOutProtocol? = null

    override fun getLeaderBoardList(leaderBoardRequestModel: LeaderBoardRequestModel) {
        LeaderBoardService.getInstance()!!.getLeaderBoardApiData(leaderBoardRequestModel, this)
    }

    override fun getLeaderBoardData(leaderBoardRequestModel: LeaderBoardRequestModel) {
        // Results of this request go to the presenter's ListData methods, unlike the request made
        // by getLeaderBoardList.
        LeaderBoardService.getInstance()!!.getLeaderBoardData(leaderBoardRequestModel, object : LeaderBoardDataCallBack {
            override fun onGetLeaderBoardSuccess(leaderBoardResultModel: LeaderBoardResultModel) {
                presenter!!.didFinishSuccessfulGetLeaderBoardListData(leaderBoardResultModel)
            }

            override fun onGetLeaderBoardFailure(leaderBoardResultModel: LeaderBoardResultModel) {
                presenter!!.didFinishUnSuccessfulLeaderBoardListData(leaderBoardResultModel)
            }
        })
    }

    /**
     * Called for getLeaderBoardList responses, and reports to the presenter's non-list methods.
     */
    override fun onGetLeaderBoardSuccess(leaderBoardResultModel: LeaderBoardResultModel) {
        presenter!!.didFinishSuccessfulGetLeaderBoardData(leaderBoardResultModel)
    }

    override fun onGetLeaderBoardFailure(leaderBoardResultModel: LeaderBoardResultModel) {
        presenter!!.didFinishUnSuccessfulLeaderBoardData(leaderBoardResultModel)
    }
}
