/*
 * Lists the actions the scrapbook view can ask its presenter for; ScrapBookPresenter implements
 * it. Methods without parameters take what they need from the presenter's own state. The rest
 * receive a request model that the presenter forwards unchanged to the interactor.
 */
package com.alleto.modules.scrapBookModule.presenter

import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateRequestModel

interface ScrapBookModulePresentation {
    fun getScrapBookPostListForView()

    fun getUserDetails()

    fun sendToCreateScrapBookModule()

    /**
     * ScrapBookPresenter handles this by calling getScrapBookPostListForView. A refresh therefore
     * shows the progress overlay and rebuilds the request from eventId exactly like the first
     * load.
     */
    fun didPullToRefreshGesture()

    fun getScrapBookPostsLikeForView(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel)

    fun getScrapBookPostsCommentsListForView(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel)

    fun createScrapBookForView(scrapBookCreatePostRequestModel: ScrapBookCreatePostRequestModel)

    fun updateScrapBookForView(scrapBookUpdateRequestModel: ScrapBookUpdateRequestModel)

    fun createCommentScrapBookForView(scrapBookCreateCommentRequestModel: ScrapBookCreateCommentRequestModel)

    fun updateScrapBookCommentForView(scrapBookUpdateCommentRequestModel: ScrapBookUpdateCommentRequestModel)
}
