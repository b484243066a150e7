/*
 * Declares the Retrofit endpoints for scrapbook posts, likes and comments. Each one is a POST
 * whose body is the given request model, serialized by the converter of the Retrofit instance that
 * builds this interface. Each method returns an unstarted Call, so nothing is sent until the
 * caller runs execute or enqueue on it, and the typed result model is read from the response body.
 * Paths have no leading slash, so they resolve relative to that instance's base URL.
 */
package com.alleto.modules.scrapBookModule.service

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

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ScrapBookApi {
    @POST("portal_dev/v4/api/get_scrapbook_posts.php")
    fun getScrapBookPosts(@Body scrapBookRequestModel: ScrapBookRequestModel) : Call<ScrapBookPostsResult>

    @POST("portal_dev/v4/api/get_scrapbookpost_likes.php")
    fun getScrapBookPostsLikes(@Body scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel) : Call<ScrapBookPostsLikeResultModel>

    /**
     * Takes the same request type as the likes call, so a comment list is asked for with the
     * fields of ScrapBookPostsLikeRequestModel.
     */
    @POST("portal_dev/v4/api/get_scrapbookpost_comments.php")
    fun getScrapBookPostsCommentsList(@Body scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel) : Call<ScrapBookPostCommentListResultModel>

    @POST("portal_dev/v4/api/create_scrapbook_post_comment.php")
    fun createScrapBookComment(@Body scrapBookCreateCommentRequestModel: ScrapBookCreateCommentRequestModel) : Call<ScrapBookCreateCommentResultModel>

    /**
     * The request type carries both a delete_comment and an update_comment field for this one
     * endpoint.
     */
    @POST("portal_dev/v4/api/update_scrapbook_post_comment.php")
    fun updateScrapBookComment(@Body scrapBookUpdateCommentRequestModel: ScrapBookUpdateCommentRequestModel) : Call<ScrapBookUpdateCommentResultModel>

    @POST("portal_dev/v4/api/update_scrapbook_post.php")
    fun updateScrapBookPost(@Body scrapBookUpdateRequestModel: ScrapBookUpdateRequestModel) : Call<ScrapBookUpdateResultModel>

    /**
     * The picture travels as base64 text inside the request body rather than as a multipart part,
     * so a large image makes the whole body large.
     */
    @POST("portal_dev/v4/api/create_scrapbook_post.php")
    fun createScrapBookPost(@Body scrapBookCreatePostRequestModel: ScrapBookCreatePostRequestModel) : Call<ScrapBookCreatePostResultModel>
}
