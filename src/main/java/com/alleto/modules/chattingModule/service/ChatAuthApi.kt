package com.alleto.modules.chattingModule.service

import com.alleto.modules.chattingModule.service.model.ChatListRequestModel
import com.alleto.modules.chattingModule.service.model.ChatListResultModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ChatAuthApi
{
    // An absolute URL here overrides the Retrofit base URL, so this call ignores the configured
    // host.
    @POST("https://www.donation-platform.example:9500/chatGroups/list")
    fun getChatList(
        @Body chatListRequestModel: ChatListRequestModel
    ): Call<ChatListResultModel>
}
