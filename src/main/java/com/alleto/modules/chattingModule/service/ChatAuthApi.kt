package com.alleto.modules.chattingModule.service

import com.alleto.modules.chattingModule.service.model.ChatListRequestModel
import com.alleto.modules.chattingModule.service.model.ChatListResultModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ChatAuthApi
{
    // The absolute URL passed in (Constants.GroupChatList) overrides the Retrofit base URL, so this
    // call ignores the configured host.
    @POST
    fun getChatList(@Url url: String,
        @Body chatListRequestModel: ChatListRequestModel
    ): Call<ChatListResultModel>
}
