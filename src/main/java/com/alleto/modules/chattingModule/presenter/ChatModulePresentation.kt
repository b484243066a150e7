/*
 * Declares what the chat view can ask of its presenter; ChatPresenter implements each method by
 * forwarding it to the interactor or the router. No eventId appears here because the presenter
 * supplies its own.
 */
package com.alleto.modules.chattingModule.presenter

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.modules.chattingModule.chatModel.MessageRequestModel
import com.alleto.modules.chattingModule.view.ChatListFragment

import org.json.JSONException

interface ChatModulePresentation {
    fun prepareChatRoom(key: String)
    fun joinedData()
    @Throws(JSONException::class)
    fun getLatestChatList()
    fun getNewSetOfData(commentGUID: String)
    @Throws(JSONException::class)
    fun getTagUserList()
    fun replyMessage(messageRequestModel: MessageRequestModel)
    fun sendMessage(messageRequestModel: MessageRequestModel)
    fun messageLikeDislike(messageRequestModel: MessageRequestModel)
    fun disconnectSocket()
    fun getChatListForView()
    /**
     * Navigation is handed to the router; the container id, bundle and current fragment are passed
     * on as given.
     */
    fun sendToChatVc(
        fragmentManager: FragmentManager?,
        frameContainer: Int,
        key: Bundle,
        currentFragment: ChatListFragment
    )
}
