/*
 * Sits between the scrapbook view, the interactor and the router. Each view request shows the
 * progress overlay and forwards a request model to the interactor. Each interactor callback hides
 * the overlay and then either gives the result to the view or shows the result's message as an
 * alert. The post list and user data requests are built from eventId, while the other requests
 * pass the caller's model through unchanged. Because only callbacks hide the overlay, a request
 * whose callback never arrives leaves it showing.
 */
package com.alleto.modules.scrapBookModule.presenter

import com.alleto.modules.scrapBookModule.interactor.ScrapBookModuleInteractorOutProtocol
import com.alleto.modules.scrapBookModule.interactor.ScrapBookModuleUseCase
import com.alleto.modules.scrapBookModule.router.ScrapBookRouter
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
import com.alleto.modules.scrapBookModule.view.ScrapBookView
import com.alleto.utilities.ProgressBarView

/**
 * All four properties are var, so they can be replaced after construction. eventId may be null
 * here, but it must be set before the post list, user details or a pull-to-refresh is requested,
 * because those paths use eventId!!, which throws NullPointerException on null.
 */
class ScrapBookPresenter(
    var view: ScrapBookView,
    var interactor: ScrapBookModuleUseCase,
    var router: ScrapBookRouter,
    var eventId: Int?
) :
    ScrapBookModulePresentation, ScrapBookModuleInteractorOutProtocol {


    override fun getScrapBookPostListForView() {
        this.showProgress()
        // For example, with eventId 7 the interactor receives ScrapBookRequestModel(7). The reply
        // arrives through didFinishSuccessScrapBookPosts or didFinishUnSuccessScrapBookPosts.
        interactor.getScrapBookPostList(ScrapBookRequestModel(eventId!!))
    }

    override fun getUserDetails() {
        this.showProgress()
        // Builds the same request from eventId as the post list; only the interactor method
        // differs. The reply comes back through the ScrapBookUserData callbacks.
        interactor.getScrapBookUserData(ScrapBookRequestModel(eventId!!))
    }

    override fun sendToCreateScrapBookModule() {
        // This is navigation only. No progress overlay is shown, so no hide callback is expected.
        router.sendToCreateScrapBookModule()
    }

    override fun didPullToRefreshGesture() {
        getScrapBookPostListForView()
    }

    override fun getScrapBookPostsLikeForView(
        scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel
    ) {
        this.showProgress()
        interactor.getScrapBookPostsLikes(scrapBookPostsLikeRequestModel)
    }

    override fun getScrapBookPostsCommentsListForView(scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel) {
        this.showProgress()
        interactor.getScrapBookPostsCommentsList(scrapBookPostsLikeRequestModel)
    }

    override fun createScrapBookForView(scrapBookCreatePostRequestModel: ScrapBookCreatePostRequestModel) {
        this.showProgress()
        interactor.createScrapBookPost(scrapBookCreatePostRequestModel)
    }

    override fun updateScrapBookForView(scrapBookUpdateRequestModel: ScrapBookUpdateRequestModel) {
        this.showProgress()
        interactor.updateScrapBookPost(scrapBookUpdateRequestModel)
    }

    override fun createCommentScrapBookForView(scrapBookCreateCommentRequestModel: ScrapBookCreateCommentRequestModel) {
        this.showProgress()
        interactor.createScrapBookComment(scrapBookCreateCommentRequestModel)
    }

    override fun updateScrapBookCommentForView(scrapBookUpdateCommentRequestModel: ScrapBookUpdateCommentRequestModel) {
        this.showProgress()
        interactor.updateScrapBookComment(scrapBookUpdateCommentRequestModel)
    }

    /**
     * posts may be null and goes to the view as is, so the view's getScrapBookPostsResult must
     * accept null.
     */
    override fun didFinishSuccessScrapBookPosts(posts: ScrapBookPostsResult?) {
        this.hideProgress()
        view.getScrapBookPostsResult(posts)

    }

    /**
     * Failure callbacks receive the same result type as success and use only its message. If
     * message can be null, Kotlin's toString on null yields the text "null", which the alert then
     * shows.
     */
    override fun didFinishUnSuccessScrapBookPosts(errorMessage: ScrapBookPostsResult) {
        this.hideProgress()
        view.showAlert(errorMessage.message.toString())
    }

    /**
     * The parameter is named posts, but it is routed to view.getUserData. It uses the same
     * ScrapBookPostsResult type as the post list and may also be null.
     */
    override fun didFinishSuccessScrapBookUserData(posts: ScrapBookPostsResult?) {
        this.hideProgress()
        view.getUserData(posts)
    }

    override fun didFinishUnSuccessScrapBookUserData(errorMessage: ScrapBookPostsResult) {
        this.hideProgress()
        view.showAlert(errorMessage.message.toString())
    }

    override fun didFinishSuccessScrapBookPostsLikes(body: ScrapBookPostsLikeResultModel) {
        this.hideProgress()
        view.getScrapBookPostsLikeResult(body)
    }

    override fun didFinishUnSuccessScrapBookPostsLikes(errorMessage: ScrapBookPostsLikeResultModel) {
        this.hideProgress()
        view.showAlert(errorMessage.message.toString())
    }

    override fun didFinishSuccessScrapBookPostsCommentsList(scrapBookPostCommentResultModel: ScrapBookPostCommentListResultModel) {
        this.hideProgress()
        view.getScrapBookPostsCommentResult(scrapBookPostCommentResultModel)
    }

    override fun didFinishUnSuccessScrapBookPostsCommentsList(comments: ScrapBookPostCommentListResultModel) {
        this.hideProgress()
        view.showAlert(comments.message.toString())
    }

    /**
     * This pair takes the post-creation result model, despite Comments in the method names.
     * Success goes to the view's getScrapBookCreatePostResult.
     */
    override fun didFinishSuccessScrapBookCreatePostComments(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel) {
        this.hideProgress()
        view.getScrapBookCreatePostResult(scrapBookCreatePostResultModel)
    }

    override fun didFinishUnSuccessScrapBookCreatePostComments(scrapBookCreatePostResultModel: ScrapBookCreatePostResultModel) {
        this.hideProgress()
        view.showAlert(scrapBookCreatePostResultModel.message.toString())
    }

    override fun didFinishSuccessScrapBookUpdatePosts(scrapBookUpdateResultModel: ScrapBookUpdateResultModel) {
        this.hideProgress()
        view.updateScrapBookPost(scrapBookUpdateResultModel)
    }

    override fun didFinishUnSuccessScrapBookUpdatePosts(scrapBookUpdateResultModel: ScrapBookUpdateResultModel) {
        this.hideProgress()
        view.showAlert(scrapBookUpdateResultModel.message.toString())
    }


    /**
     * Comment create and update replies follow the same pattern: hide the overlay first, then give
     * the result to the view or show its message.
     */
    override fun didFinishSuccessScrapBookCreateComment(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel) {
        this.hideProgress()
        view.getScrapBookPostsCreateCommentResult(scrapBookCreateCommentResultModel)
    }

    override fun didFinishUnSuccessScrapBookCreateComment(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel) {
        this.hideProgress()
        view.showAlert(scrapBookCreateCommentResultModel.message.toString())
    }

    override fun didFinishSuccessScrapBookUpdateComment(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel) {
        this.hideProgress()
        view.getUpdateCommentResult(scrapBookUpdateCommentResultModel)
    }

    override fun didFinishUnSuccessScrapBookUpdateComment(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel) {
        this.hideProgress()
        view.showAlert(scrapBookUpdateCommentResultModel.message.toString())

    }

    /**
     * Passes the view's theme to the overlay. ProgressBarView.instance!! throws
     * NullPointerException if no instance exists when a request starts.
     */
    fun showProgress() {
        ProgressBarView.instance!!.showProgress(view.getTheme())
    }

    /**
     * Every interactor callback, success or failure, calls this before touching the view. The
     * overlay is closed before the view updates or an alert appears.
     */
    fun hideProgress() {
        ProgressBarView.instance!!.dismissProgress()
    }

}
