/*
 * Sits between ChatView and the interactor: view requests become interactor calls, and the
 * interactor reports back through success and failure callbacks, which update the view or show an
 * alert. Calls that wait on a result show a shared progress bar first, and most of their callbacks
 * dismiss it. Preparing a room is a two-step chain: on success it fetches the recent chat list and
 * the tag list, and their callbacks end the progress.
 */
package com.alleto.modules.chattingModule.presenter

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.modules.chattingModule.chatModel.MessageRequestModel
import com.alleto.modules.chattingModule.interactor.ChatModuleInteractorOutProtocol
import com.alleto.modules.chattingModule.interactor.ChatModuleUseCase
import com.alleto.modules.chattingModule.router.ChatModuleRouter
import com.alleto.modules.chattingModule.service.model.ChatListResultModel
import com.alleto.modules.chattingModule.view.ChatListFragment
import com.alleto.modules.chattingModule.view.ChatView
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

import org.json.JSONException

/**
 * eventId is fixed at construction, may be null, and is passed to prepareChatRoom and
 * getChatListView.
 */
class ChatPresenter(
    var view: ChatView,
    var interactor: ChatModuleUseCase,
    var router: ChatModuleRouter,
    var eventId: Int?
) : ChatModulePresentation, ChatModuleInteractorOutProtocol {
    /**
     * Progress stays visible through preparation and the follow-up fetches it triggers; it is
     * dismissed only by the failure callback or by a later result callback.
     */
    override fun prepareChatRoom(key: String) {
        showProgress()
        interactor.prepareChatRoom(eventId, key)
    }

    /**
     * Shows no progress bar, unlike the other request methods.
     */
    override fun joinedData() {
        interactor.joinedEventData()
    }

    @Throws(JSONException::class)
    override fun getLatestChatList() {
        interactor.getRecentChatList()
    }

    override fun getNewSetOfData(commentGUID: String) {
        interactor.getPreviousChatList(commentGUID = commentGUID)
    }

    @Throws(JSONException::class)
    override fun getTagUserList() {
        interactor.getChatRoomTagList()
    }

    override fun sendMessage(messageRequestModel: MessageRequestModel) {
        showProgress()
        interactor.didSendMessage(messageRequestModel = messageRequestModel)

    }

    override fun replyMessage(messageRequestModel: MessageRequestModel) {
        showProgress()
        interactor.didReplyMessage(messageRequestModel = messageRequestModel)

    }

    override fun messageLikeDislike(messageRequestModel: MessageRequestModel) {
        showProgress()
        interactor.messageLikeDislike(messageRequestModel = messageRequestModel)

    }

    override fun disconnectSocket() {
        interactor.disconnectSocket()
    }

    override fun getChatListForView() {
        showProgress()
        interactor.getChatListView(eventId)
    }

    override fun sendToChatVc(
        fragmentManager: FragmentManager?,
        frameContainer: Int,
        key: Bundle,
        currentFragment: ChatListFragment
    ) {
        router.sendToChatVc(fragmentManager, frameContainer, key, currentFragment)
    }


    /**
     * If responseObject is null, !! throws after the progress bar is already dismissed.
     */
    override fun didFinishSuccessfulGettingChatRoomTagList(data: GroupChatListResultModel) {
        hideProgress()
        view.didReciveChatRoomTagListResult(data.responseObject!!);
    }

    /**
     * Does not call hideProgress, so the bar stays up unless another callback dismisses it.
     */
    override fun didFinishUnSuccessfulGettingChatRoomTagList(data: GroupChatListResultModel) {
        view.showAlert(data.message.toString())
    }

    override fun didFinishSuccessfulGettingRecentChatList(data: GroupChatListResultModel) {
        hideProgress()
        view.didReciveRecentChatListResult(data.responseObject!!);

    }

    override fun didFinishUnSuccessfulGettingRecentChatList(data: GroupChatListResultModel) {
        hideProgress()
        view.showAlert(data.message.toString())

    }

    /**
     * Does not hide progress; it starts the recent-list and tag-list requests, and their success
     * callbacks dismiss the bar. Nothing here orders their results, so either may arrive first.
     */
    @Throws(JSONException::class)
    override fun didFinishSuccessfulPreparingChatRoom(result: GroupChatListResultModel?) {
        interactor.getRecentChatList()
        interactor.getChatRoomTagList()

    }

    /**
     * The string from the interactor is not shown; the view gets a fixed message from
     * Utility.changeString.
     */
    override fun didFinishUnSuccessfulPreparingChatRoom(result: String) {
        hideProgress()
        view.showAlert(Utility.changeString.unabletoPrepareChatRoom.toString())

    }

    /**
     * Both result and its responseObject must be non-null, or !! throws.
     */
    override fun didFinishSuccessfulUpdateChatList(result: GroupChatListResultModel?) {
        hideProgress()
        view.didReceivingSendingChat(result!!.responseObject!!)

    }

    override fun didFinishUnSuccessfulUpdateChatList(result: GroupChatListResultModel?) {
        hideProgress()
        view.showAlert(result!!.message.toString())

    }

    override fun didFinishSuccessfulLikedDisLikedMessage(result: GroupChatListResultModel?) {
        hideProgress()
        view.didReciveUpdateChatLikeAndDeleteResult(result!!.responseObject!!)

    }

    override fun didFinishUnSuccessfulLikedDisLikedMessage(result: GroupChatListResultModel?) {
        hideProgress()
        view.showAlert(result!!.message.toString())

    }

    /**
     * The model is passed on as is, null included, so the view must handle null.
     */
    override fun didFinishSuccessfulChatListForView(chatListResultModel: ChatListResultModel?) {
        hideProgress()
        view.showChatListForView(chatListResultModel)

    }

    override fun didFinishUnSuccessfulChatListForView(msg: String) {
        hideProgress()
        view.showAlert(msg)
    }


    /**
     * Assumes ProgressBarView.getInstance() is non-null, or !! throws; the bar takes its theme
     * from the view.
     */
    fun showProgress() {
        ProgressBarView.getInstance()!!.showProgress(view.getTheme())
    }

    /**
     * Dismisses the bar obtained from ProgressBarView.getInstance(), so any callback's hide ends
     * progress started by any show.
     */
    fun hideProgress() {
        ProgressBarView.getInstance()!!.dismissProgress()
    }

}
