/*
 * Wraps each scrapbook network request in an asynchronous Retrofit call and turns every outcome
 * into exactly one call on a ScrapBookServiceCallBack. Callers get the shared instance from
 * getInstance, then pass a request model and a callback. Each method builds the API proxy,
 * enqueues the call and returns at once; later it reports success with the response body, or
 * failure with a new result model that carries only a message. Transport failures always give the
 * generic message. Non-2xx responses try the server's own message first, except the comment
 * update, which always uses the generic one.
 */
package com.alleto.modules.scrapBookModule.service

import com.alleto.application.AlleToApplication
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
import com.alleto.services.auth.AuthApiService
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScrapBookService {

    companion object {
        /**
         * Holds the one ScrapBookService that getInstance hands out; it stays null until the first
         * getInstance call.
         */
        private var mAuthService: ScrapBookService? = null
        /**
         * Filled in on the first getInstance call from the application context; no method below
         * reads it.
         */
        private var preference: Preference? = null
        /**
         * Locks the companion object, so two threads calling at the same time cannot both see null
         * and build two instances.
         */
        @Synchronized
        fun getInstance(): ScrapBookService? {
            if (mAuthService == null) {
                // The instance is assigned before the Preference is built. If getContext() returns
                // null, the !! below throws after mAuthService is set, and later calls return that
                // instance without building the Preference again.
                mAuthService = ScrapBookService()
                preference = Preference(AlleToApplication.getContext()!!)

            }
            return mAuthService
        }
    }

    /**
     * Asks AuthApiService's shared Retrofit object for a fresh ScrapBookApi proxy on every
     * request, so any base URL or client settings come from there. The !! throws
     * NullPointerException on the caller's thread if getRetrofitObj returns null, and no callback
     * method runs.
     */
    private fun getHttpClient(): ScrapBookApi {
        return AuthApiService.getRetrofitObj()!!.create(ScrapBookApi::class.java)
    }

    /**
     * Fetches scrapbook posts and routes the result to the posts pair of callback methods; the
     * caller must not expect the result before this returns.
     */
    fun getScrapbookPosts(
        scrapBookRequestModel: ScrapBookRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().getScrapBookPosts(scrapBookRequestModel).enqueue(object :
            Callback<ScrapBookPostsResult?> {
            // Retrofit calls this when no HTTP response arrived or the body could not be
            // converted. The Throwable is dropped, so the callback sees only the generic message.
            override fun onFailure(call: Call<ScrapBookPostsResult?>, t: Throwable) {
                val scrapBookPostsResult = ScrapBookPostsResult()
                scrapBookPostsResult.message = Utility.changeString.somthingWentWrong.toString()
                scrapBookServiceCallBack.onGetScrapBookPostsFailure(scrapBookPostsResult)
            }

            override fun onResponse(
                call: Call<ScrapBookPostsResult?>,
                response: Response<ScrapBookPostsResult?>
            ) {
                // isSuccessful is true only for status codes 200 to 299; every other code, such as
                // 404 or 500, takes the else branch below.
                if (response.isSuccessful()) {
                    // The body goes through without a null check, so an empty 2xx response reaches
                    // the callback as null. Most methods below apply !! at this point instead.
                    scrapBookServiceCallBack.onGetScrapBookPostsSuccess(response.body())
                } else {
                    // The error body is parsed as the same result type, so the server is expected
                    // to send the same JSON shape, with a message field, on errors; any other body
                    // gives the generic message.
                    val type: Type =
                        object : TypeToken<ScrapBookPostsResult?>() {}.getType()
                    // Any failure while reading the error body becomes null: a missing error body
                    // throws at the !!, and malformed JSON throws a Gson exception. An empty body
                    // makes fromJson return null. Example: the body {"message":"Post not found"}
                    // gives errorModel.message "Post not found", while an HTML error page gives
                    // null.
                    val errorModel: ScrapBookPostsResult? = try { Gson().fromJson<ScrapBookPostsResult>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    // A new model is sent instead of errorModel, so only the message reaches the
                    // callback; any other fields the server put in the error JSON are dropped.
                    val scrapBookPostsResult = ScrapBookPostsResult()
                    scrapBookPostsResult.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookPostsFailure(scrapBookPostsResult)
                }
            }
        })
    }

    /**
     * Calls the same getScrapBookPosts endpoint with the same request model type as
     * getScrapbookPosts. The only difference is that results go to the user-data callback pair, so
     * a screen can tell the two requests apart.
     */
    fun getScrapbookUserData(scrapBookRequestModel: ScrapBookRequestModel, scrapBookServiceCallBack: ScrapBookServiceCallBack) {
        getHttpClient().getScrapBookPosts(scrapBookRequestModel).enqueue(object : Callback<ScrapBookPostsResult?> {
            // Same network-failure handling as the posts request, but reported through
            // onGetScrapBookUserDataFailure.
            override fun onFailure(call: Call<ScrapBookPostsResult?>, t: Throwable) {
                val scrapBookPostsResult = ScrapBookPostsResult()
                scrapBookPostsResult.message = Utility.changeString.somthingWentWrong.toString()
                scrapBookServiceCallBack.onGetScrapBookUserDataFailure(scrapBookPostsResult)
            }

            override fun onResponse(call: Call<ScrapBookPostsResult?>, response: Response<ScrapBookPostsResult?>) {
                if (response.isSuccessful) {
                    // As with posts, a null body from an empty 2xx response is passed through
                    // unchecked.
                    scrapBookServiceCallBack.onGetScrapBookUserDataSuccess(response.body())
                } else {
                    val type: Type = object : TypeToken<ScrapBookPostsResult?>() {}.type
                    // A missing or unparsable error body becomes null here, so the generic message
                    // is used below.
                    val errorModel : ScrapBookPostsResult? = try { Gson().fromJson<ScrapBookPostsResult>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val scrapBookPostsResult = ScrapBookPostsResult()
                    scrapBookPostsResult.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookUserDataFailure(scrapBookPostsResult)
                }
            }
        })
    }

    /**
     * Loads the likes for a post and routes the result to the likes callbacks.
     */
    fun getScrapbookPostsLikes(
        scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().getScrapBookPostsLikes(scrapBookPostsLikeRequestModel).enqueue(object :
            Callback<ScrapBookPostsLikeResultModel?> {
            override fun onFailure(call: Call<ScrapBookPostsLikeResultModel?>, t: Throwable) {
                val scrapBookPostsResult = ScrapBookPostsLikeResultModel()
                scrapBookPostsResult.message = Utility.changeString.somthingWentWrong.toString()
                scrapBookServiceCallBack.onGetScrapBookPostsLikesFailure(scrapBookPostsResult)
            }

            override fun onResponse(
                call: Call<ScrapBookPostsLikeResultModel?>,
                response: Response<ScrapBookPostsLikeResultModel?>
            ) {
                if (response.isSuccessful()) {
                    // The !! means a 2xx response with no body throws NullPointerException inside
                    // onResponse rather than reaching either callback method.
                    scrapBookServiceCallBack.onGetScrapBookPostsLikesSuccess(response.body()!!)
                } else {
                    val type: Type =
                        object : TypeToken<ScrapBookPostsLikeResultModel?>() {}.getType()
                    // Same error-body parsing as above, read into the likes result type so its
                    // message field can be used.
                    val errorModel: ScrapBookPostsLikeResultModel? = try { Gson().fromJson<ScrapBookPostsLikeResultModel>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val scrapBookPostsResult = ScrapBookPostsLikeResultModel()
                    // The server's message is used when present; otherwise the generic one is.
                    scrapBookPostsResult.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookPostsLikesFailure(scrapBookPostsResult)
                }
            }
        })
    }

    /**
     * Loads a post's comment list. It takes the likes request model as its input and sends it to
     * the comment-list endpoint.
     */
    fun getScrapbookPostsComment(
        scrapBookPostsLikeRequestModel: ScrapBookPostsLikeRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().getScrapBookPostsCommentsList(scrapBookPostsLikeRequestModel).enqueue(object :
            Callback<ScrapBookPostCommentListResultModel?> {
            override fun onFailure(call: Call<ScrapBookPostCommentListResultModel?>, t: Throwable) {
                val scrapBookPostCommentListResultModel = ScrapBookPostCommentListResultModel()
                scrapBookPostCommentListResultModel.message = Utility.changeString.somthingWentWrong.toString()
                // A transport failure reports a comment-list model that holds only the generic
                // message.
                scrapBookServiceCallBack.onGetScrapBookPostsCommentListFailure(scrapBookPostCommentListResultModel)
            }

            override fun onResponse(
                call: Call<ScrapBookPostCommentListResultModel?>,
                response: Response<ScrapBookPostCommentListResultModel?>
            ) {
                if (response.isSuccessful()) {
                    // An empty 2xx body throws at the !! instead of being reported.
                    scrapBookServiceCallBack.onGetScrapBookPostsCommentListSuccess(response.body()!!)
                } else {
                    val type: Type =
                        object : TypeToken<ScrapBookPostCommentListResultModel?>() {}.getType()
                    // Parses the error body as a comment-list result; any exception or an empty
                    // body yields null.
                    val errorModel: ScrapBookPostCommentListResultModel? = try { Gson().fromJson<ScrapBookPostCommentListResultModel>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val scrapBookPostCommentListResultModel = ScrapBookPostCommentListResultModel()
                    scrapBookPostCommentListResultModel.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    // The failure model holds only the message. Any list in the server's error
                    // JSON is not copied, so the callback cannot tell an empty list from a failed
                    // load by its content.
                    scrapBookServiceCallBack.onGetScrapBookPostsCommentListFailure(
                        scrapBookPostCommentListResultModel
                    )
                }
            }
        })
    }

    /**
     * Sends a new post and reports the created-post result or a failure through the create-post
     * callbacks.
     */
    fun createScrapBookPosts(
        scrapBookCreatePostRequestModel: ScrapBookCreatePostRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().createScrapBookPost(scrapBookCreatePostRequestModel).enqueue(object :
            Callback<ScrapBookCreatePostResultModel?> {
            override fun onFailure(call: Call<ScrapBookCreatePostResultModel?>, t: Throwable) {
                val scrapBookCreatePostResultModel = ScrapBookCreatePostResultModel()
                scrapBookCreatePostResultModel.message = Utility.changeString.somthingWentWrong.toString()
                // Network errors and conversion errors both arrive here with the same generic
                // text.
                scrapBookServiceCallBack.onGetScrapBookCreatePostFailure(
                    scrapBookCreatePostResultModel
                )
            }

            override fun onResponse(
                call: Call<ScrapBookCreatePostResultModel?>,
                response: Response<ScrapBookCreatePostResultModel?>
            ) {
                if (response.isSuccessful()) {
                    // A 2xx response with no body throws at the !! rather than reporting a
                    // failure.
                    scrapBookServiceCallBack.onGetScrapBookCreatePostSuccess(response.body()!!)
                } else {
                    val type: Type =
                        object : TypeToken<ScrapBookCreatePostResultModel?>() {}.getType()
                    // A non-2xx response whose error body matches the created-post JSON shape
                    // keeps the server's message.
                    val errorModel: ScrapBookCreatePostResultModel? = try { Gson().fromJson<ScrapBookCreatePostResultModel>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val scrapBookCreatePostResultModel = ScrapBookCreatePostResultModel()
                    // Example: with error body {"message":"Text too long"} the callback gets "Text
                    // too long"; with no usable body it gets the generic text.
                    scrapBookCreatePostResultModel.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookCreatePostFailure(
                        scrapBookCreatePostResultModel
                    )
                }
            }
        })
    }

    /**
     * Sends edits to an existing post and reports through the update-post callbacks.
     */
    fun updateScrapBookPost(
        scrapBookUpdateRequestModel: ScrapBookUpdateRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().updateScrapBookPost(scrapBookUpdateRequestModel).enqueue(object :
            Callback<ScrapBookUpdateResultModel?> {
            override fun onFailure(call: Call<ScrapBookUpdateResultModel?>, t: Throwable) {
                val scrapBookUpdateResultModel = ScrapBookUpdateResultModel()
                scrapBookUpdateResultModel.message = Utility.changeString.somthingWentWrong.toString()
                // A transport failure gives the generic message with no status code, because no
                // response exists.
                scrapBookServiceCallBack.onGetScrapBookUpdatePostFailure(scrapBookUpdateResultModel)
            }

            override fun onResponse(
                call: Call<ScrapBookUpdateResultModel?>,
                response: Response<ScrapBookUpdateResultModel?>
            ) {
                if (response.isSuccessful()) {
                    // An empty 2xx body throws at the !! instead of calling either callback
                    // method.
                    scrapBookServiceCallBack.onGetScrapBookUpdatePostSuccess(response.body()!!)
                } else {
                    val type: Type = object : TypeToken<ScrapBookUpdateResultModel?>() {}.getType()
                    // Same parsing as the other methods: an exception or an empty body leaves
                    // errorModel null.
                    val errorModel: ScrapBookUpdateResultModel? = try { Gson().fromJson<ScrapBookUpdateResultModel>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val scrapBookUpdateResultModel = ScrapBookUpdateResultModel()
                    // The server's message is kept when the error JSON has one; otherwise the
                    // generic text is used.
                    scrapBookUpdateResultModel.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookUpdatePostFailure(scrapBookUpdateResultModel)
                }
            }
        })
    }

    /**
     * Posts a new comment and reports through the create-comment callbacks.
     */
    fun createCommentScrapBookPost(
        scrapBookCreateCommentRequestModel: ScrapBookCreateCommentRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().createScrapBookComment(scrapBookCreateCommentRequestModel).enqueue(object :
            Callback<ScrapBookCreateCommentResultModel?> {
            override fun onFailure(call: Call<ScrapBookCreateCommentResultModel?>, t: Throwable) {
                val scrapBookCreateCommentResultModel = ScrapBookCreateCommentResultModel()
                scrapBookCreateCommentResultModel.message = Utility.changeString.somthingWentWrong.toString()
                // Network and conversion failures give only the generic message.
                scrapBookServiceCallBack.onGetScrapBookCreateCommentFailure(
                    scrapBookCreateCommentResultModel
                )
            }

            override fun onResponse(
                call: Call<ScrapBookCreateCommentResultModel?>,
                response: Response<ScrapBookCreateCommentResultModel?>
            ) {
                if (response.isSuccessful()) {
                    // The body is forced non-null; an empty 2xx response throws here.
                    scrapBookServiceCallBack.onGetScrapBookCreateCommentSuccess(response.body()!!)
                } else {
                    val type: Type =
                        object : TypeToken<ScrapBookCreateCommentResultModel?>() {}.getType()
                    // Reads the error body into the create-comment result type so its message
                    // field can be reused.
                    val errorModel: ScrapBookCreateCommentResultModel? = try { Gson().fromJson<ScrapBookCreateCommentResultModel>(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val scrapBookCreateCommentResultModel = ScrapBookCreateCommentResultModel()
                    // Example: with error body {"message":"Comment is empty"} that text reaches
                    // the callback; a malformed body gives the generic one.
                    scrapBookCreateCommentResultModel.message = errorModel?.message ?: Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookCreateCommentFailure(
                        scrapBookCreateCommentResultModel
                    )
                }
            }
        })
    }

    /**
     * Sends an edited comment and reports through the update-comment callbacks.
     */
    fun updateCommentScrapBookPost(
        scrapBookUpdateCommentRequestModel: ScrapBookUpdateCommentRequestModel,
        scrapBookServiceCallBack: ScrapBookServiceCallBack
    ) {
        getHttpClient().updateScrapBookComment(scrapBookUpdateCommentRequestModel).enqueue(object :
            Callback<ScrapBookUpdateCommentResultModel?> {
            override fun onFailure(call: Call<ScrapBookUpdateCommentResultModel?>, t: Throwable) {
                val scrapBookUpdateCommentResultModel = ScrapBookUpdateCommentResultModel()
                scrapBookUpdateCommentResultModel.message = Utility.changeString.somthingWentWrong.toString()
                // Same generic-message handling as the other transport failures.
                scrapBookServiceCallBack.onGetScrapBookUpdateCommentFailure(
                    scrapBookUpdateCommentResultModel
                )
            }

            override fun onResponse(
                call: Call<ScrapBookUpdateCommentResultModel?>,
                response: Response<ScrapBookUpdateCommentResultModel?>
            ) {
                if (response.isSuccessful()) {
                    // An empty 2xx body throws at the !! rather than reaching the failure
                    // callback.
                    scrapBookServiceCallBack.onGetScrapBookUpdateCommentSuccess(response.body()!!)
                } else {
                    // Unlike the other methods, this branch does not read the error body, so every
                    // non-2xx status gives only the generic message, whatever the server sent.
                    val scrapBookUpdateCommentResultModel = ScrapBookUpdateCommentResultModel()
                    scrapBookUpdateCommentResultModel.message = Utility.changeString.somthingWentWrong.toString()
                    scrapBookServiceCallBack.onGetScrapBookUpdateCommentFailure(
                        scrapBookUpdateCommentResultModel
                    )
                }
            }
        })
    }
}
