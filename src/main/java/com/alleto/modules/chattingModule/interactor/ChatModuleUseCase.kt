/*
 * Declares the chat operations a presenter asks the interactor to perform: preparing and joining a
 * room, fetching recent, earlier and tag lists, sending, replying, liking and disconnecting.
 */
package com.alleto.modules.chattingModule.interactor

import com.alleto.modules.chattingModule.chatModel.MessageRequestModel

import org.json.JSONException

interface ChatModuleUseCase {
    /**
     * eventId may be null; ChatPresenter passes its own eventId through unchanged.
     */
    fun prepareChatRoom(eventId: Int?, key: String)
    fun joinedEventData()
    @Throws(JSONException::class)
    fun getRecentChatList()
    fun getPreviousChatList(commentGUID: String)
    @Throws(JSONException::class)
    fun getChatRoomTagList()

    fun didSendMessage(messageRequestModel: MessageRequestModel)
    fun didReplyMessage(messageRequestModel: MessageRequestModel)
    fun messageLikeDislike(messageRequestModel: MessageRequestModel)
    fun disconnectSocket()
    fun joinChatRoom()

    fun getChatListView(eventId: Int?)
}
