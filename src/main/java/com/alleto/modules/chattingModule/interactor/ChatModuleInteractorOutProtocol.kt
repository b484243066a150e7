/*
 * Declares the callbacks an interactor uses to report results back, with each operation split into
 * a success method and a failure method. ChatPresenter implements it, turning successes into view
 * updates and failures into alerts.
 */
package com.alleto.modules.chattingModule.interactor

import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.modules.chattingModule.service.model.ChatListResultModel

import org.json.JSONException

interface ChatModuleInteractorOutProtocol {

    fun didFinishSuccessfulGettingChatRoomTagList(data: GroupChatListResultModel)
    fun didFinishUnSuccessfulGettingChatRoomTagList(data: GroupChatListResultModel)

    fun didFinishSuccessfulGettingRecentChatList(data: GroupChatListResultModel)
    fun didFinishUnSuccessfulGettingRecentChatList(data: GroupChatListResultModel)


    /**
     * Declared as able to throw JSONException because ChatPresenter's implementation starts
     * further requests from this callback.
     */
    @Throws(JSONException::class)
    fun didFinishSuccessfulPreparingChatRoom(result: GroupChatListResultModel?)
    /**
     * Failure here carries a plain string, not a result model; ChatPresenter does not show it and
     * uses a fixed message instead.
     */
    fun didFinishUnSuccessfulPreparingChatRoom(result: String)


    fun didFinishSuccessfulUpdateChatList(result: GroupChatListResultModel?)
    fun didFinishUnSuccessfulUpdateChatList(result: GroupChatListResultModel?)

    fun didFinishSuccessfulLikedDisLikedMessage(result: GroupChatListResultModel?)
    fun didFinishUnSuccessfulLikedDisLikedMessage(result: GroupChatListResultModel?)


    /**
     * Uses ChatListResultModel rather than GroupChatListResultModel, and its failure passes only a
     * message.
     */
    fun didFinishSuccessfulChatListForView(chatListResultModel: ChatListResultModel?)
    fun didFinishUnSuccessfulChatListForView(msg: String)


}
