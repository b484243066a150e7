/*
 * Bridges the presenter and ScrapBookService for scrapbook posts, likes, comments and user data.
 * Each request method forwards its model to the service singleton and passes this interactor as
 * the callback. Each callback forwards the service's result unchanged to the matching presenter
 * method: success goes to a didFinishSuccess method and failure to a didFinishUnSuccess one. The
 * interactor keeps no state besides the presenter reference, which must be assigned before any
 * callback runs.
 */
package com.alleto.modules.scrapBookModule.interactor

import com.alleto.modules.scrapBookModule.service.ScrapBookService
import com.alleto.modules.scrapBookModule.service.ScrapBookServiceCallBack
import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookCreatePostModel.ScrapBookCreatePostResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookUpdateModel.ScrapBookUpdateResultModel

/**
 * Implements both directions: ScrapBookModuleUseCase for outgoing requests and
 * ScrapBookServiceCallBack for the service's replies.
 */
class ScrapBookInteractor : ScrapBookModuleUseCase, ScrapBookServiceCallBack {

    /**
     * The service singleton is asserted non-null on every call, so ScrapBookService.getInstance
     * must be able to return an instance before any request is made.
     */
    override fun getScrapBookPostList(scrapBookRequestModel: ScrapBookRequestModel) {
        ScrapBookService.getInstance()!!.getScrapbookPosts(scrapBookRequestModel,this)
    }

    /**
     * User data travels with the same request model as the post list and comes back as the same
     * ScrapBookPostsResult type.
     */
    override fun getScrapBookUserData(scrapBookRequestModel: ScrapBookRequestModel) {
        ScrapBookService.getInstance()!!.getScrapbookUserData(scrapBookRequestModel,this)
    }

    override fun getScrapBookPostsLikes(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel) {
        ScrapBookService.getInstance()!!.getScrapbookPostsLikes(scrapBookPostsLikeRequestModel,this)
    }

    /**
     * Comment lists are requested with the likes request model type, not a comment-specific one.
     */
    override fun getScrapBookPostsCommentsList(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel) {
        ScrapBookService.getInstance()!!.getScrapbookPostsComment(scrapBookPostsLikeRequestModel,this)
    }

    /**
     * Results arrive through onGetScrapBookCreatePostSuccess or onGetScrapBookCreatePostFailure
     * below, not as a return value. All request methods here return Unit.
     */
    override fun createScrapBookPost(scrapBookCreatePostRequestModel: ScrapBookCreatePostRequestModel) {
        ScrapBookService.getInstance()!!.createScrapBookPosts(scrapBookCreatePostRequestModel,this)
    }

    override fun updateScrapBookPost(scrapBookUpdateRequestModel: ScrapBookUpdateRequestModel) {
        ScrapBookService.getInstance()!!.updateScrapBookPost(scrapBookUpdateRequestModel,this)
    }

    override fun createScrapBookComment(scrapBookCreateCommentRequestModel: ScrapBookCreateCommentRequestModel) {
        ScrapBookService.getInstance()!!.createCommentScrapBookPost(scrapBookCreateCommentRequestModel,this)
    }

    override fun updateScrapBookComment(scrapBookUpdateCommentRequestModel: ScrapBookUpdateCommentRequestModel) {
       ScrapBookService.getInstance()!!.updateCommentScrapBookPost(scrapBookUpdateCommentRequestModel,this)
    }

    /**
     * Assigned by ScrapBookBuilder.prepareModule after the presenter is built. Every callback
     * below asserts it non-null, so a reply arriving while it is null throws a
     * NullPointerException.
     */
    var presenter: ScrapBookModuleInteractorOutProtocol? = null

    /**
     * posts may be null here and is handed on as null, so the presenter decides what an empty
     * reply means.
     */
    override fun onGetScrapBookPostsSuccess(posts: ScrapBookPostsResult?) {
        presenter!!.didFinishSuccessScrapBookPosts(posts)
    }

    /**
     * Failures carry the same result model type as successes rather than a plain message string.
     */
    override fun onGetScrapBookPostsFailure(errorMessage: ScrapBookPostsResult) {
        presenter!!.didFinishUnSuccessScrapBookPosts(errorMessage)
    }

    override fun onGetScrapBookUserDataSuccess(posts: ScrapBookPostsResult?) {
        presenter!!.didFinishSuccessScrapBookUserData(posts)
    }

    override fun onGetScrapBookUserDataFailure(errorMessage: ScrapBookPostsResult) {
        presenter!!.didFinishUnSuccessScrapBookUserData(errorMessage)
    }

    /**
     * Likes results are passed on non-null, unlike posts and user data.
     */
    override fun onGetScrapBookPostsLikesSuccess(body: ScrapBookPostsLikeResultModel) {
        presenter!!.didFinishSuccessScrapBookPostsLikes(body)
    }

    override fun onGetScrapBookPostsLikesFailure(errorMessage: ScrapBookPostsLikeResultModel) {
        presenter!!.didFinishUnSuccessScrapBookPostsLikes(errorMessage)
    }

    override fun onGetScrapBookPostsCommentListSuccess(scrapBookPostCommentResultModel: ScrapBookPostCommentListResultModel) {
        presenter!!.didFinishSuccessScrapBookPostsCommentsList(scrapBookPostCommentResultModel)
    }

    override fun onGetScrapBookPostsCommentListFailure(scrapBookPostCommentResultModel: ScrapBookPostCommentListResultModel) {
        presenter!!.didFinishUnSuccessScrapBookPostsCommentsList(scrapBookPostCommentResultModel)
    }

    /**
     * Create-post results go to the presenter's methods ending in CreatePostComments. The names
     * differ, but this is the create-post pair.
     */
    override fun onGetScrapBookCreatePostSuccess(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel) {
      presenter!!.didFinishSuccessScrapBookCreatePostComments(scrapBookCreatePostResultModel)
    }

    override fun onGetScrapBookCreatePostFailure(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel) {
       presenter!!.didFinishUnSuccessScrapBookCreatePostComments(scrapBookCreatePostResultModel)
    }

    /**
     * The update-post, create-comment and update-comment callbacks follow the same one-to-one
     * forwarding, with no transformation.
     */
    override fun onGetScrapBookUpdatePostSuccess(scrapBookUpdateResultModel: ScrapBookUpdateResultModel) {
       presenter!!.didFinishSuccessScrapBookUpdatePosts(scrapBookUpdateResultModel)
    }

    override fun onGetScrapBookUpdatePostFailure(scrapBookUpdateResultModel: ScrapBookUpdateResultModel) {
       presenter!!.didFinishUnSuccessScrapBookUpdatePosts(scrapBookUpdateResultModel)
    }

    override fun onGetScrapBookCreateCommentSuccess(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel) {
       presenter!!.didFinishSuccessScrapBookCreateComment(scrapBookCreateCommentResultModel)
    }

    override fun onGetScrapBookCreateCommentFailure(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel) {
      presenter!!.didFinishUnSuccessScrapBookCreateComment(scrapBookCreateCommentResultModel)
    }

    /**
     * This is the last pair. Adding a new service operation means adding a callback pair here and
     * a matching pair in ScrapBookModuleInteractorOutProtocol.
     */
    override fun onGetScrapBookUpdateCommentSuccess(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel) {
       presenter!!.didFinishSuccessScrapBookUpdateComment(scrapBookUpdateCommentResultModel)
    }

    override fun onGetScrapBookUpdateCommentFailure(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel) {
       presenter!!.didFinishUnSuccessScrapBookUpdateComment(scrapBookUpdateCommentResultModel)
    }
}
