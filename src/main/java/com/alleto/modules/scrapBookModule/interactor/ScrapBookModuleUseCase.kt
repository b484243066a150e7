/*
 * Declares the scrapbook operations the presenter can hand off: loading the post list, user data,
 * likes and comment lists, and creating or updating posts and comments. Every method returns Unit,
 * so the call itself gives no result. ScrapBookPresenter in this document pairs each call with a
 * success and a failure handler from ScrapBookModuleInteractorOutProtocol.
 */
package com.alleto.modules.scrapBookModule.interactor

import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateRequestModel

interface ScrapBookModuleUseCase {
    fun getScrapBookPostList(scrapBookRequestModel: ScrapBookRequestModel)

    fun getScrapBookUserData(scrapBookRequestModel: ScrapBookRequestModel)

    fun getScrapBookPostsLikes(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel)

    /**
     * Takes the same ScrapBookPostsLikeRequestModel type as getScrapBookPostsLikes, so one request
     * object can serve for both a post's likes and its comment list.
     */
    fun getScrapBookPostsCommentsList(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel)

    fun createScrapBookPost(scrapBookCreatePostRequestModel: ScrapBookCreatePostRequestModel)

    fun updateScrapBookPost(scrapBookUpdateRequestModel: ScrapBookUpdateRequestModel)

    fun createScrapBookComment(scrapBookCreateCommentRequestModel: ScrapBookCreateCommentRequestModel)

    fun updateScrapBookComment(scrapBookUpdateCommentRequestModel: ScrapBookUpdateCommentRequestModel)
}
