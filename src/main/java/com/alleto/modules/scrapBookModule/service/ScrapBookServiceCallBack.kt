/*
 * Receives the outcome of each scrapbook service call through a success or failure method, one
 * pair per operation: posts, likes, comment list, comment create and update, post update and
 * create, and user data. Failures arrive as the same result model as successes, not as an
 * exception, so an error is read from that model's fields. Only the two ScrapBookPostsResult
 * success methods accept null; every other method expects a non-null model. User data shares
 * ScrapBookPostsResult with the posts call, so both pairs handle the same shape.
 */
package com.alleto.modules.scrapBookModule.service

import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateResultModel

interface ScrapBookServiceCallBack {
    /**
     * Nullable, unlike the failure method below it, so an implementer must check for a missing
     * result here.
     */
    fun onGetScrapBookPostsSuccess(posts: ScrapBookPostsResult?)
    fun onGetScrapBookPostsFailure(errorMessage: ScrapBookPostsResult)
    fun onGetScrapBookPostsLikesSuccess(body: ScrapBookPostsLikeResultModel)
    fun onGetScrapBookPostsLikesFailure(errorMessage: ScrapBookPostsLikeResultModel)
    fun onGetScrapBookPostsCommentListFailure(scrapBookPostCommentResultModel: ScrapBookPostCommentListResultModel)
    fun onGetScrapBookPostsCommentListSuccess(scrapBookPostCommentResultModel: ScrapBookPostCommentListResultModel)
    fun onGetScrapBookCreateCommentFailure(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel)
    fun onGetScrapBookCreateCommentSuccess(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel)
    fun onGetScrapBookUpdateCommentFailure(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel)
    fun onGetScrapBookUpdateCommentSuccess(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel)
    fun onGetScrapBookUpdatePostFailure(scrapBookUpdateResultModel: ScrapBookUpdateResultModel)
    fun onGetScrapBookUpdatePostSuccess(scrapBookUpdateResultModel: ScrapBookUpdateResultModel)
    fun onGetScrapBookCreatePostFailure(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel)
    fun onGetScrapBookCreatePostSuccess(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel)
    fun onGetScrapBookUserDataFailure(errorMessage: ScrapBookPostsResult)
    fun onGetScrapBookUserDataSuccess(posts: ScrapBookPostsResult?)
}
