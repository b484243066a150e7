/*
 * Receives the chat list result: a possibly null body, or a message string.
 */
package com.alleto.modules.chattingModule.service

import com.alleto.modules.chattingModule.service.model.ChatListResultModel

interface ChatServiceCallBack
{
    fun onSuccess(body: ChatListResultModel?)
    fun onFailure(failure: String)
}
