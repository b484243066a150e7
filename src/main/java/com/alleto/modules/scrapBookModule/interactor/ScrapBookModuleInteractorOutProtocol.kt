/*
 * Defines the callbacks through which ScrapBookInteractor reports finished service calls to the
 * presenter. Operations come in success and failure pairs for post lists, user data, likes,
 * comment lists, post creation, post updates, comment creation and comment updates. Only the
 * success methods for posts and user data accept null. Every failure method receives the same
 * result model type as its success partner.
 */
package com.alleto.modules.scrapBookModule.interactor

import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateResultModel

interface ScrapBookModuleInteractorOutProtocol {
    // MARK :- Scrap Book Post List
    fun didFinishSuccessScrapBookPosts(posts: ScrapBookPostsResult?)
    /**
     * Receives the posts result model, not a string, even though the parameter is named
     * errorMessage.
     */
    fun didFinishUnSuccessScrapBookPosts(errorMessage: ScrapBookPostsResult)

    // MARK :- Scrap Book User Data
    fun didFinishSuccessScrapBookUserData(posts: ScrapBookPostsResult?)
    /**
     * User data shares ScrapBookPostsResult with the post list, so both pairs read the same model
     * type.
     */
    fun didFinishUnSuccessScrapBookUserData(errorMessage: ScrapBookPostsResult)

    // MARK :- Scrap Book Post Likes
    fun didFinishSuccessScrapBookPostsLikes(body: ScrapBookPostsLikeResultModel)
    fun didFinishUnSuccessScrapBookPostsLikes(errorMessage: ScrapBookPostsLikeResultModel)

    // MARK :- Scrap Book Post Comments List
    fun didFinishSuccessScrapBookPostsCommentsList(scrapBookPostCommentResultModel: ScrapBookPostCommentListResultModel)
    /**
     * The parameter name here differs from the success method's. Overrides match by type, and
     * callers using named arguments follow the names declared in this interface.
     */
    fun didFinishUnSuccessScrapBookPostsCommentsList(comments: ScrapBookPostCommentListResultModel)

    //MARK :- Scrap Book Create Post Injection

    fun didFinishSuccessScrapBookCreatePostComments(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel)
    /**
     * Despite the Comments suffix, ScrapBookInteractor calls this pair for post creation results.
     */
    fun didFinishUnSuccessScrapBookCreatePostComments(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel)


    //MARK :- Scrap Book Update Post Injection

    fun didFinishSuccessScrapBookUpdatePosts(scrapBookUpdateResultModel: ScrapBookUpdateResultModel)
    fun didFinishUnSuccessScrapBookUpdatePosts(scrapBookUpdateResultModel: ScrapBookUpdateResultModel)

    //MARK :- Scrap Book Create Comment Injection

    fun didFinishSuccessScrapBookCreateComment(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel)
    fun didFinishUnSuccessScrapBookCreateComment(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel)

    //MARK :- Scrap Book Update Comment Injection
    fun didFinishSuccessScrapBookUpdateComment(scrapBookUpdateCommentResultModel : ScrapBookUpdateCommentResultModel)
    /**
     * This is the final pair. ScrapBookInteractor forwards update-comment failures here unchanged.
     */
    fun didFinishUnSuccessScrapBookUpdateComment(scrapBookUpdateCommentResultModel : ScrapBookUpdateCommentResultModel)

}
