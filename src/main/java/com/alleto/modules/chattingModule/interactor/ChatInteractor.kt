/*
 * Runs an event's chat room over a socket connection. It first validates an auth token, then
 * connects, joins the room, and sends chat commands (fetch chats, tag list, send, reply, like).
 * Every outgoing request goes out on one shared event as a command plus room token, with a nested
 * request serialized to a JSON string. Every response arrives on one room-specific event, where a
 * single listener dispatches it to the presenter by command. The validate response saved during
 * prepareChatRoom must exist before any send method runs, because each one reads it with a
 * non-null assertion. A separate REST call fetches the chat list for the view and reports back
 * through onSuccess and onFailure.
 */
package com.alleto.modules.chattingModule.interactor

import com.alleto.application.AlleToApplication
import com.alleto.modules.chattingModule.chatModel.ChatLikeRequestModel
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.modules.chattingModule.chatModel.JoinRoomModel
import com.alleto.modules.chattingModule.chatModel.MessageRequestModel
import com.alleto.modules.chattingModule.chatModel.SendMessageRequestModel
import com.alleto.modules.chattingModule.chatModel.TagListRequestModel
import com.alleto.modules.chattingModule.chatModel.ToGetList
import com.alleto.modules.chattingModule.service.ChatModuleService
import com.alleto.modules.chattingModule.service.ChatServiceCallBack
import com.alleto.modules.chattingModule.service.model.ChatListResultModel
import com.alleto.services.auth.ValidateAuthCallBack
import com.alleto.services.auth.ValidateAuthService
import com.alleto.services.auth.model.validateToken.ValidateResultToken
import com.alleto.services.socketService.SocketConnectionCallback
import com.alleto.services.socketService.SocketService
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.socket.emitter.Emitter
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the use case for the presenter and also as the callback for ChatModuleService, so both
 * the socket path and the REST path report to the same presenter.
 */
class ChatInteractor : ChatModuleUseCase, ChatServiceCallBack {

    /**
     * Must be set before any request or response handling, since every result is delivered through
     * presenter!! and would throw if it were still null.
     */
    var presenter: ChatModuleInteractorOutProtocol? = null
    /**
     * Holds the joineeUserId from the last successful JOIN_ROOM reply and stays null until then.
     */
    private var userJoinId: String? = null
    private var socketUrlStr = Constants.ChatSocket_URL
    /**
     * Prefix of the incoming event name, which is completed with the room id, so room 42 listens
     * on "chatevent-42".
     */
    private var getChatStr = "chatevent-"
    /**
     * Name of the single outgoing event used for every command this class emits.
     */
    private var sendChatStr = "chatevent"
    /**
     * Page size for chat fetches, sent to the server as a string.
     */
    private var numberOfChats = Constants.chat_data


    /**
     * When the device is offline, this reports failure with an empty message and never touches the
     * socket. Otherwise it asks SocketService to disconnect first and then validates the token for
     * the event.
     */
    override fun prepareChatRoom(eventId: Int?, key: String) {
        if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
            this.disconnectSocket()
            // eventId must not be null here, because the !! assertion throws before validation
            // starts.
            ValidateAuthService.instance!!.validateToken(eventId!!, key, object : ValidateAuthCallBack {

                override fun getSuccessValidResponse(validateResultToken: ValidateResultToken) {
                    // Saving this response is required, because joinChatRoom, the listener
                    // registration and every later request read ValidateAuthService's
                    // validateResponse instead of receiving the token as a parameter.
                    ValidateAuthService.instance!!.saveValidateResponse(validateResultToken)
                    connectSocket(socketUrlStr, validateResultToken.jwt.toString(), validateResultToken.eventRoomId.toString())
                }

                override fun getUnSuccessValidResponse(msg: String) {
                    presenter!!.didFinishUnSuccessfulPreparingChatRoom(msg)

                }
            })
        } else {
            presenter!!.didFinishUnSuccessfulPreparingChatRoom("")

        }
    }

    private fun connectSocket(socketUrlStr: String, jwt: String, eventRoomId: String) {

        SocketService.getInstance().establishedConnection(socketUrlStr, jwt, eventRoomId, object : SocketConnectionCallback {
            // On connect, the JOIN_ROOM command is emitted and the room listener is registered. If
            // the connection fails, the presenter gets the same empty-message failure as the
            // offline case.
            override fun socketConnected(connected: Boolean) {
                if (connected) {
                    joinChatRoom()
                    joinedEventData()
                } else {
                    presenter!!.didFinishUnSuccessfulPreparingChatRoom("")
                }

            }
        })
    }


    /**
     * A missing jwt ends the preparation with a failure instead of an emit. The room token is
     * placed both on the outer model and inside the nested request.
     */
    override fun joinChatRoom() {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
        if (validateTokenResult.jwt != null) {
            val joinRoomModel = JoinRoomModel()
            joinRoomModel.roomToken = validateTokenResult.jwt.toString()
            joinRoomModel.command = "JOIN_ROOM"
            val requestJSon = JoinRoomModel.RequestJSon()
            requestJSon.roomToken = validateTokenResult.jwt.toString()
            requestJSon.roomId = validateTokenResult.eventRoomId.toString()
            // requestJSON is a string holding JSON, so the emitted object carries the inner
            // request as an escaped string field rather than a nested object.
            joinRoomModel.requestJSON = Gson().toJson(requestJSon)
            // The Gson output is reparsed into an org.json JSONObject so the socket sends a JSON
            // object rather than a plain string.
            SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(joinRoomModel)))
        } else {
            presenter!!.didFinishUnSuccessfulPreparingChatRoom("")

        }
    }


    override fun joinedEventData() {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse
        // All replies for this room, whatever their command, arrive on this one event and go
        // through onJoinResult.
        SocketService.getInstance().getMSocket()!!.on(getChatStr + validateTokenResult!!.eventRoomId, onJoinResult)
    }


    // Handles every response of the event room on the UI thread, dispatched by its command
    private val onJoinResult = Emitter.Listener { args ->
        try {
            // Socket callbacks do not run on the main thread, so handling is posted to the current
            // activity's UI thread before the presenter is called.
            AlleToApplication.instance!!.currentActivity!!.runOnUiThread {
                try {
                    // A reply that arrives while the device is offline is dropped without telling
                    // the presenter.
                    if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
                        // The payload is expected to be a JSON string. Any other type fails the
                        // cast and is caught below.
                        val data = args[0] as String
                        val groupChatListResultModel = Gson().fromJson(JsonParser().parse(data), GroupChatListResultModel::class.java)
                        // Every reply except a join reply is stamped with the saved join id. It is
                        // null for replies that come before a successful join.
                        if (groupChatListResultModel.responseObject!!.command != "JOIN_ROOM") {
                            groupChatListResultModel.responseObject!!.current_joinId = userJoinId
                        }
                        // A command that matches none of these branches is ignored.
                        when (groupChatListResultModel.responseObject!!.command) {
                            "JOIN_ROOM" -> {
                                // Only a status of exactly 200 counts as success. A null status or
                                // any other code goes to the failure callback.
                                if (groupChatListResultModel.status != null && groupChatListResultModel.status == 200) {

                                    // Stored so that later replies can be stamped with it in the
                                    // step above.
                                    userJoinId = groupChatListResultModel.responseObject!!.joineeUserId.toString()
                                    presenter!!.didFinishSuccessfulPreparingChatRoom(groupChatListResultModel)
                                } else {
                                    presenter!!.didFinishUnSuccessfulPreparingChatRoom(groupChatListResultModel.message.toString())
                                }

                            }
                            "SEND_CHAT" -> if (groupChatListResultModel.status != null && groupChatListResultModel.status == 200) {
                                presenter!!.didFinishSuccessfulUpdateChatList(groupChatListResultModel)
                            } else {
                                presenter!!.didFinishUnSuccessfulUpdateChatList(groupChatListResultModel)
                            }
                            "FETCH_LATEST_CHATS" -> {
                                // Replies to both getRecentChatList and getPreviousChatList carry
                                // this command, so both reach the recent-chat-list callbacks.
                                if (groupChatListResultModel.status != null && groupChatListResultModel.status == 200) {
                                    presenter!!.didFinishSuccessfulGettingRecentChatList(groupChatListResultModel)
                                } else {
                                    presenter!!.didFinishUnSuccessfulGettingRecentChatList(groupChatListResultModel)
                                }
                            }

                            "TAG_LIST" -> if (groupChatListResultModel.status != null && groupChatListResultModel.status == 200) {
                                presenter!!.didFinishSuccessfulGettingChatRoomTagList(groupChatListResultModel)
                            } else {
                                presenter!!.didFinishUnSuccessfulGettingChatRoomTagList(groupChatListResultModel)
                            }
                            "LIKE_CHAT", "REMOVE_LIKE" -> if (groupChatListResultModel.status != null && groupChatListResultModel.status == 200) {
                                // Liking and removing a like share one pair of presenter
                                // callbacks, so the presenter receives both kinds of reply there.
                                presenter!!.didFinishSuccessfulLikedDisLikedMessage(groupChatListResultModel)
                            } else {
                                presenter!!.didFinishUnSuccessfulLikedDisLikedMessage(groupChatListResultModel)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A parse error or a null responseObject is only printed. The presenter is not
                    // told, so the UI gets no reply for that message.
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // Catches failures that happen before the work is posted, such as a null application
            // instance or activity.
            e.printStackTrace()
        }

    }


    @Throws(JSONException::class)
    override fun getRecentChatList() {
        if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
            val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
            val toGetList = ToGetList()
            toGetList.roomToken = validateTokenResult.jwt.toString()
            toGetList.command = "FETCH_LATEST_CHATS"
            val requestJSon = ToGetList.RequestJSon()
            requestJSon.numberOfChats = numberOfChats.toString()
            requestJSon.roomId = validateTokenResult.eventRoomId.toString()
            requestJSon.roomToken = validateTokenResult.jwt.toString()
            requestJSon.fromCommentGUID = ""
            toGetList.requestJSON = Gson().toJson(requestJSon)
            SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(toGetList)))
        }
    }


    /**
     * Builds the same FETCH_LATEST_CHATS request as getRecentChatList, except that fromCommentGUID
     * carries the given comment GUID.
     */
    override fun getPreviousChatList(commentGUID: String) {
        if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
        val toGetList = ToGetList()
        toGetList.roomToken = validateTokenResult.jwt.toString()
        toGetList.command = "FETCH_LATEST_CHATS"
        val requestJSon = ToGetList.RequestJSon()
        requestJSon.numberOfChats = numberOfChats.toString()
        requestJSon.roomId = validateTokenResult.eventRoomId.toString()
        requestJSon.roomToken = validateTokenResult.jwt.toString()
        requestJSon.fromCommentGUID = commentGUID
        toGetList.requestJSON = Gson().toJson(requestJSon)
        SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(toGetList)))
    }
}


@Throws(JSONException::class)
override fun getChatRoomTagList() {
    if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
        val tagListRequestModel = TagListRequestModel()
        tagListRequestModel.command = "TAG_LIST"
        tagListRequestModel.roomToken = validateTokenResult.jwt.toString()
        val requestJSON = TagListRequestModel.RequestJSON()
        requestJSON.roomToken = validateTokenResult.jwt.toString()
        requestJSON.roomId = validateTokenResult.eventRoomId.toString()
        tagListRequestModel.requestJSON = Gson().toJson(requestJSON)
        SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(tagListRequestModel)))

    }
}


/**
 * If jwt is null, nothing is sent and the presenter is not called. When offline, a result carrying
 * the connectivity message is reported through the like/dislike failure callback.
 */
override fun didSendMessage(messageRequestModel: MessageRequestModel) {
    if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
        if (validateTokenResult.jwt != null) {
            val sendMessageRequestModel = SendMessageRequestModel()
            sendMessageRequestModel.command = "SEND_CHAT"
            sendMessageRequestModel.roomToken = validateTokenResult.jwt.toString()
            val requestJSON = SendMessageRequestModel.RequestJSON()
            requestJSON.roomToken = validateTokenResult.jwt.toString()
            requestJSON.roomId = validateTokenResult.eventRoomId.toString()
            // This message carries only text and tags. A reply adds a parent comment in
            // didReplyMessage.
            val chatMessageDto = SendMessageRequestModel.RequestJSON.ChatMessageDTO()
            chatMessageDto.commentText = messageRequestModel.msg.toString()
            chatMessageDto.tags = messageRequestModel.tags
            requestJSON.chatMessageDto = chatMessageDto
            sendMessageRequestModel.requestJSON = Gson().toJson(requestJSON)
            SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(sendMessageRequestModel)))

        }
    } else {
        val groupChatListResultModel = GroupChatListResultModel()
        groupChatListResultModel.message = Utility.changeString.checkInternetConnectivity.toString()
        presenter!!.didFinishUnSuccessfulLikedDisLikedMessage(groupChatListResultModel)
    }
}

/**
 * Identical to didSendMessage except that the message carries a parentComment holding the given
 * commentGUID. The reply comes back as SEND_CHAT.
 */
override fun didReplyMessage(messageRequestModel: MessageRequestModel) {
    if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
        if (validateTokenResult.jwt != null) {
            val sendMessageRequestModel = SendMessageRequestModel()
            sendMessageRequestModel.command = "SEND_CHAT"
            sendMessageRequestModel.roomToken = validateTokenResult.jwt.toString()
            val requestJSON = SendMessageRequestModel.RequestJSON()
            requestJSON.roomToken = validateTokenResult.jwt.toString()
            requestJSON.roomId = validateTokenResult.eventRoomId.toString()
            val chatMessageDto = SendMessageRequestModel.RequestJSON.ChatMessageDTO()
            chatMessageDto.commentText = messageRequestModel.msg.toString()
            chatMessageDto.tags = messageRequestModel.tags
            val parentComment = SendMessageRequestModel.RequestJSON.ChatMessageDTO.ParentComment()
            parentComment.commentGUID = messageRequestModel.commentGUID
            chatMessageDto.parentComment = parentComment
            requestJSON.chatMessageDto = chatMessageDto
            sendMessageRequestModel.requestJSON = Gson().toJson(requestJSON)
            SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(sendMessageRequestModel)))

        }
    } else {
        val groupChatListResultModel = GroupChatListResultModel()
        groupChatListResultModel.message = Utility.changeString.checkInternetConnectivity.toString()
        presenter!!.didFinishUnSuccessfulLikedDisLikedMessage(groupChatListResultModel)
    }
}

override fun messageLikeDislike(messageRequestModel: MessageRequestModel) {
    if (Utility.isConnectedToInternet(AlleToApplication.instance!!.currentActivity!!)) {
        val validateTokenResult = ValidateAuthService.instance!!.validateResponse!!
        if (validateTokenResult.jwt != null) {
            val chatLikeRequestModel = ChatLikeRequestModel()
            chatLikeRequestModel.roomToken = validateTokenResult.jwt.toString()
            // Only the exact string "1" selects LIKE_CHAT. For example, "0", "", or null all send
            // REMOVE_LIKE.
            if (messageRequestModel.likeDislikeValue == "1") {
                chatLikeRequestModel.command = "LIKE_CHAT"
            } else {
                chatLikeRequestModel.command = "REMOVE_LIKE"
            }
            val requestJSON = ChatLikeRequestModel.RequestJSON()
            requestJSON.roomToken = validateTokenResult.jwt.toString()
            requestJSON.roomId = validateTokenResult.eventRoomId.toString()
            val chatMessageDto = ChatLikeRequestModel.RequestJSON.ChatMessageDTO()
            // The target message is identified only by its commentGUID. No text or tags are sent
            // with a like.
            chatMessageDto.commentGUID = messageRequestModel.commentGUID
            requestJSON.chatMessageDto = chatMessageDto
            chatLikeRequestModel.requestJSON = Gson().toJson(requestJSON)

            SocketService.getInstance().getMSocket()!!.emit(sendChatStr, JSONObject(Gson().toJson(chatLikeRequestModel)))

        }
    } else {
        val groupChatListResultModel = GroupChatListResultModel()
        groupChatListResultModel.message = Utility.changeString.checkInternetConnectivity.toString()
        presenter!!.didFinishUnSuccessfulLikedDisLikedMessage(groupChatListResultModel)
    }
}

override fun disconnectSocket() {
    // Also called at the start of prepareChatRoom before a new token is validated.
    SocketService.getInstance().disconnectSocket()
}

/**
 * Uses the REST service instead of the socket and passes this instance as the callback, so the
 * result arrives in onSuccess or onFailure. eventId must be non-null.
 */
override fun getChatListView(eventId: Int?) {
    ChatModuleService.getInstance().getChatList(eventId!!, this)

}

override fun onSuccess(body: ChatListResultModel?) {
    // The body may be null and is handed to the presenter unchanged.
    presenter!!.didFinishSuccessfulChatListForView(body)
}

override fun onFailure(failure: String) {
    // The failure text from the service is passed straight through to the presenter.
    presenter!!.didFinishUnSuccessfulChatListForView(failure)
}

}
