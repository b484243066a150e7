/*
 * Fetches the chat room list for an event over Retrofit and reports the outcome through a
 * ChatServiceCallBack. Callers get the single shared instance from getInstance, which also builds
 * the shared Preference on its first call. Each getChatList call creates a ChatAuthApi from the
 * shared Retrofit object and posts a request built from the logged-in user's detail and the event
 * id. It enqueues that request, and the callback then receives either the body or a fixed failure
 * string.
 */
package com.alleto.modules.chattingModule.service

import com.alleto.application.AlleToApplication
import com.alleto.modules.chattingModule.service.model.ChatListRequestModel
import com.alleto.modules.chattingModule.service.model.ChatListResultModel
import com.alleto.services.auth.AuthApiService
import com.alleto.services.auth.AuthService
import com.alleto.utilities.Constants
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatModuleService
{
    companion object
    {
        // MARK: Singleton Methods
        @Synchronized
        fun getInstance(): ChatModuleService
        {
            // Synchronized, so concurrent first calls create only one instance; getContext must be
            // non-null on that first call or the !! throws.
            if (mAuthService == null)
            {
                mAuthService = ChatModuleService()
                preference =  Preference(AlleToApplication.getContext()!!)
            }
            return mAuthService as ChatModuleService
        }

        private var mAuthService: ChatModuleService? = null
        private var preference: Preference? = null

    }

    private fun getHttpClient(): ChatAuthApi
    {
        return AuthApiService.getRetrofitObj()!!.create(ChatAuthApi::class.java)
    }

    fun getChatList(eventId: Int, chatServiceCallBack: ChatServiceCallBack)
    {
        getHttpClient().getChatList(Constants.GroupChatList, ChatListRequestModel(
            AuthService.instance!!.getLoginUserDetail(), eventId, ""
        )).enqueue(object :
            Callback<ChatListResultModel> {
            override fun onResponse(call: Call<ChatListResultModel>, response: Response<ChatListResultModel>)
            {
                // Non-2xx responses produce the same failure message as network errors, and a
                // successful response may still hand onSuccess a null body.
                if (response.isSuccessful)
                {
                    chatServiceCallBack.onSuccess(response.body())
                }
                else
                {
                    chatServiceCallBack.onFailure(Utility.changeString.somthingWentWrong.toString())
                }
            }

            override fun onFailure(call: Call<ChatListResultModel>, t: Throwable)
            {
                try
                {
                    chatServiceCallBack.onFailure(Utility.changeString.somthingWentWrong.toString())
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

        })
    }
}
