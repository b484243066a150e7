/*
 * Shows one chat room's messages in a list that fills from the bottom. It sends new messages and
 * replies, with @-mentions taken from the room's tag list, and loads older history when the user
 * scrolls to the top. The fragment registers itself on the ChatView singleton, asks it to prepare
 * the room on every resume, and sends every request through chatView.presenter. The public
 * handlers getChatRoomTagList, getRecentChatList, getReceivingMsg and getLikeDisLikeResult merge
 * response data into finalList and push it to ChattingListAdapter with updateList. Older pages are
 * put in front of the list and live messages are added at the end, while singleDates keeps one
 * date header per row. Several plain fields are shared between the scroll listener, the click
 * handler and those handlers: the reply state, the unread counter behind the down arrow, and the
 * paging flags.
 */
package com.alleto.modules.chattingModule.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel.ResponseObject.ChatMessages
import com.alleto.modules.chattingModule.chatModel.MessageRequestModel
import com.alleto.modules.chattingModule.chatModel.models.Mention
import com.alleto.modules.chattingModule.chatModel.models.UserMentionModel
import com.alleto.modules.chattingModule.view.adapter.ChattingListAdapter
import com.alleto.modules.chattingModule.view.adapter.RecyclerItemClickListener
import com.alleto.modules.chattingModule.view.adapter.UsersMentionAdapter
import com.alleto.utilities.Utility
import com.alleto.utilities.mentions.Mentions
import com.alleto.utilities.mentions.QueryListener
import com.alleto.utilities.mentions.SuggestionsListener
import com.google.android.material.appbar.AppBarLayout
import com.percolate.caffeine.ViewUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.apache.commons.lang.StringUtils
import java.util.ArrayList
import java.util.Locale

/**
 * The fragment is its own text watcher, click listener, adapter reply and like callback, and
 * mention query and suggestion listener, so all these events arrive as methods of this class.
 */
class ChattingFragment : Fragment(), TextWatcher, ChattingListAdapter.IonReplyUser,
    ChattingListAdapter.IonLikeDislikeComment, SuggestionsListener,
    QueryListener, View.OnClickListener {
    /**
     * Singleton shared with the rest of the module. Its themeColor, isActive,
     * campaignTextColorHexCode and presenter are read with !!, so they must be set before the view
     * is built or a request is made.
     */
    private lateinit var chatView: ChatView
    private lateinit var messageTextBox: EditText
    private lateinit var replyLv: ConstraintLayout
    private lateinit var replyClose: ImageView
    private lateinit var replyTxt: TextView
    private lateinit var sendButton: ImageView
    private lateinit var chattingRecyclerview: RecyclerView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var downArrow: ConstraintLayout
    private lateinit var chatCount: TextView
    private lateinit var chatImg: ImageView
    private lateinit var noChatTxt: TextView
    /**
     * True only while the reply bar is open. onReplyListener sets it, and the close button or a
     * sent reply clears it. It stays null until the first reply is picked, and onClick treats null
     * like false.
     */
    private var replyMsg: Boolean? = null
    /**
     * GUID of the message being replied to. It survives closing the reply bar but is read only
     * when replyMsg is true.
     */
    private var commentUID: String? = null
    private lateinit var viewManager: LinearLayoutManager
    /**
     * All loaded messages in display order, oldest first. The variable is reassigned on each
     * history page and in onResume, so every change is pushed with updateList instead of relying
     * on the list given to the adapter's constructor.
     */
    private var finalList = mutableListOf<GroupChatListResultModel.ResponseObject.ChatMessages>()
    private lateinit var chattingListAdapter: ChattingListAdapter
    private lateinit var mentions: Mentions
    private lateinit var replyUserImage: CircleImageView
    /**
     * dateGroup of the last message handled. getRecentChatList leaves it at the last message of
     * each page. getReceivingMsg compares it with each incoming message to decide whether that
     * message opens a new date header.
     */
    private var hasDate: String = ""
    private var allDates = ArrayList<String>()
    /**
     * Date header per row, index-aligned with finalList: it holds a date on the first loaded row
     * of each day and "" on the other rows of that day.
     */
    private var singleDates = ArrayList<String>()
    private var toolbarTxt: TextView? = null
    private lateinit var cardView: ConstraintLayout
    private var commentGUID: String? = null
    /**
     * False until the first older page is requested. getRecentChatList shows the empty-room text
     * only while it is false, so an empty older page does not mark the room as empty.
     */
    private var scrolled: Boolean? = null
    /**
     * getTopChatList sets it to 3 to mark that loading has switched to paging, and setRecyclerView
     * then restores the scroll position. Nothing else assigns it, and onResume does not reset it,
     * so it stays 3 after the first older page is requested.
     */
    private var pos: Int? = null
    private lateinit var usersAdapter: UsersMentionAdapter
    /**
     * Mention candidates built from the room's chatTags by getChatRoomTagList and searched by
     * searchUsers.
     */
    private var userList = ArrayList<UserMentionModel>()
    private var selectTagList = ArrayList<UserMentionModel>()
    /**
     * Set by the send button so that the next getReceivingMsg scrolls to the bottom even if the
     * user had scrolled up. It is cleared there.
     */
    private var submitMSG = false
    var inPosition = 0
    /**
     * True while the list rests at the bottom. It decides whether incoming messages auto-scroll or
     * only show the down arrow. It starts true so the first live messages scroll into view.
     */
    private var isLast = true
    private lateinit var backImg: ImageView
    /**
     * Count of messages from other authors, shown in chatCount. It is reset when the list settles
     * at the bottom or the down arrow is tapped.
     */
    private var msgCounter: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ADJUST_PAN pans the window above the keyboard instead of resizing it, so the input box
        // stays visible without a relayout of the list.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        // Registering before the view exists means initUI can already read the singleton's theme
        // values and flags.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_chatting, container, false)
    }

    private fun initilizePresenter() {
        chatView = ChatView.getInstance()
        chatView.chattingFragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

    private fun getApiData() {
        // toolbarTxt is assigned in initUI. onResume runs after onViewCreated, so the !! below
        // finds it set.
        if (arguments != null) {
            if (StringUtils.isNotBlank(arguments?.getString("type"))) {
                chatView.prepareChatRoom(arguments?.getString("type").toString())
                toolbarTxt!!.text = arguments?.getString("name").toString()
            } else {
                chatView.prepareChatRoom("")
                toolbarTxt!!.text = Utility.changeString.chat.toString()
            }
        } else {
            chatView.prepareChatRoom("")
            toolbarTxt!!.text = Utility.changeString.chat.toString()
        }
    }

    /**
     * Binds every view and listener. Each chatView.themeColor!! and isActive!! here throws if the
     * singleton was not configured before onViewCreated.
     */
    private fun initUI(view: View) {
        scrolled = false
        noChatTxt = view.findViewById(R.id.no_chat_message)
        noChatTxt.text = Utility.changeString.there_is_no_chat_messages.toString()
        noChatTxt.setTextColor(chatView.themeColor!!)
        appBarLayout = view.findViewById(R.id.appBarLayout)
        appBarLayout.setExpanded(false, false)
        downArrow = view.findViewById(R.id.down_arrow)
        downArrow.setOnClickListener(this)
        chatCount = view.findViewById(R.id.chat_count)
        sendButton = view.findViewById(R.id.sendButton)
        sendButton.setOnClickListener(this)
        chatImg = view.findViewById(R.id.imageView25)
        chatImg.setBackgroundColor(chatView.themeColor!!)
        backImg = view.findViewById(R.id.back_img)
        // The back arrow is shown only when the "back" argument equals "back". With no arguments
        // at all it is hidden. With other arguments the layout's own visibility stays.
        if (arguments != null) {
            if ("back" == arguments?.getString("back")) {
                backImg.visibility = View.VISIBLE
            }
        } else {
            backImg.visibility = View.GONE
        }
        // With the "back" argument the host activity handles back navigation. Otherwise this
        // fragment pops itself off the back stack and disconnects the chat socket.
        backImg.setOnClickListener {
            if ("back" == arguments!!.getString("back")) {
                requireActivity().onBackPressed()
            } else {
                fragmentManager!!.popBackStackImmediate()
                chatView.presenter!!.disconnectSocket()
            }
        }
        toolbarTxt = view.findViewById(R.id.toolbar_name)

        cardView = view.findViewById(R.id.cardView)
        // An inactive room hides the input card and disables the text box, so it can only be read.
        if (chatView.isActive!!)
            cardView.visibility = View.VISIBLE
        else cardView.visibility = View.GONE

        messageTextBox = view.findViewById(R.id.messageTextBox)
        messageTextBox.hint = Utility.changeString.write_a_message.toString()
        messageTextBox.isEnabled = chatView.isActive!!
        messageTextBox.addTextChangedListener(this)
        // Re-anchoring the list to its last row when the box gains focus keeps the newest messages
        // in view while typing.
        messageTextBox.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewManager.stackFromEnd = true
            }
        }
        // Mentions watches messageTextBox. A typed query reaches onQueryReceived, show or hide
        // requests reach displaySuggestions, and inserted mentions are highlighted in the theme
        // color.
        val builder = Mentions.Builder(requireActivity(), messageTextBox, chatView.themeColor!!)
            .suggestionsListener(this)
            .queryListener(this)
        mentions = builder.highlightColor(chatView.themeColor!!).build()

        replyLv = view.findViewById(R.id.reply_lv)
        replyClose = view.findViewById(R.id.reply_close)
        // Closing only hides the bar and clears replyMsg. commentUID keeps its value, but the next
        // send ignores it.
        replyClose.setOnClickListener {
            replyLv.visibility = View.GONE
            replyMsg = false
        }
        replyTxt = view.findViewById(R.id.reply_txt)
        replyUserImage = view.findViewById(R.id.circleImageView4)
        chattingRecyclerview = view.findViewById(R.id.chattingRecyclerview)
        // Active rooms reserve bottom padding equal to the theme's actionBarSize. For example,
        // 56dp at density 3 gives 168px. If the attribute does not resolve, the bottom padding is
        // 0. The top padding is a fixed 10px.
        if (chatView.isActive!!) {
            var actionBarSizeInt = 0
            val tv = TypedValue()
            if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarSizeInt = TypedValue.complexToDimensionPixelSize(
                    tv.data,
                    resources.displayMetrics
                )
            }
            chattingRecyclerview.setPadding(
                0,
                10,
                0,
                actionBarSizeInt
            )
        }
        // stackFromEnd fills the list from the bottom, so a short conversation sits next to the
        // input box and the newest row is shown first.
        viewManager = LinearLayoutManager(requireActivity())
        viewManager.stackFromEnd = true
        chattingRecyclerview.layoutManager = viewManager
        chattingRecyclerview.isNestedScrollingEnabled = false
        chattingRecyclerview.hasFixedSize()
        chattingListAdapter = ChattingListAdapter(
            finalList,
            requireActivity(),
            chattingRecyclerview,
            this,
            chatView.themeColor!!,
            this,
            chatView.campaignTextColorHexCode!!,
            chatView.isActive
        )
        chattingRecyclerview.adapter = chattingListAdapter
        ViewCompat.setNestedScrollingEnabled(chattingRecyclerview, true)
        // Send starts disabled. onTextChanged enables it once the trimmed text is non-empty.
        disableSendButton()
        setScrollListener()
        setupMentionsList()
    }

    /**
     * The scroll listener drives three things: the down arrow and isLast when moving up, the
     * request for older messages at the top, and the counter reset at the bottom.
     */
    private fun setScrollListener() {
        chattingRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                // Negative dy means the user moved toward older messages. Auto-scrolling on new
                // messages stops until the list settles at the bottom again.
                if (dy < 0) {
                    downArrow.visibility = View.VISIBLE
                    isLast = false
                }
                // Every scroll event collapses the app bar without animation.
                appBarLayout.setExpanded(false, false)

                // When the first item is fully visible, the older page is requested by the
                // commentGUID of finalList[0], the oldest loaded message, once per oldest message.
                // inPosition stores the first visible row so the view can be restored once the
                // page is prepended.
                if (firstVisiblePosition == 0 && commentGUID != finalList[0].commentGUID) {
                    commentGUID = finalList[0].commentGUID
                    inPosition = layoutManager.findFirstVisibleItemPosition()
                    ViewCompat.setNestedScrollingEnabled(chattingRecyclerview, true)
                    getTopChatList(commentGUID)
                }
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView, newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom. Together with the idle
                // state, this fires once the list has stopped on the newest row.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        downArrow.visibility = View.GONE
                        chatCount.visibility = View.GONE
                        msgCounter = 0
                        isLast = true
                    }
                }
            }
        })
    }

    /**
     * For an inactive room the button is never re-evaluated, so it stays disabled as initUI left
     * it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && chatView.isActive!!) {
            s.let {
                when {
                    isValid() -> {
                        enableSendButton()
                    }
                    else -> {
                        disableSendButton()
                    }
                }
            }
        }
    }

    fun disableSendButton() {
        sendButton.isEnabled = false
        sendButton.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireActivity(), R.color.tabDefaultUnSelectedColor
            )
        )
    }

    fun enableSendButton() {
        sendButton.isEnabled = true
        sendButton.imageTintList = ColorStateList.valueOf(chatView.themeColor!!)
    }

    /**
     * Whitespace-only text counts as empty. For example, "   " trims to "" and keeps send
     * disabled.
     */
    private fun isValid(): Boolean {
        return !(StringUtils.isEmpty(messageTextBox.text.trim().toString()))
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * The paging flags are set before the request, so that the getRecentChatList call handling the
     * older page skips the empty-room text and setRecyclerView restores the position.
     */
    private fun getTopChatList(commentGUID: String?) {
        scrolled = true
        pos = 3

        chatView.presenter!!.getNewSetOfData(commentGUID!!)
    }

    //implement IonReplyUser interface
    override fun onReplyListener(item: GroupChatListResultModel.ResponseObject.ChatMessages) {
        // Enters reply mode. The bar shows the quoted text and the author's picture, with an image
        // drawn from the author's name as placeholder and error fallback. commentUID records which
        // message the next send replies to. A null authorName throws at the !!.
        replyMsg = true
        replyLv.visibility = View.VISIBLE
        replyTxt.text = item.commentText
        val userName = item.authorName!!
        val defaultImg = Utility.userNameImageDrawable(
            userName, requireActivity(), chatView.themeColor!!
        )
        Glide.with(requireActivity()).load(item.authorProfilePic.toString())
            .placeholder(defaultImg).error(defaultImg).into(replyUserImage)

        commentUID = item.commentGUID
    }

    override fun onLikeDislikeListener(
        item: GroupChatListResultModel.ResponseObject.ChatMessages,
        type: String,
        position: Int
    ) {
        // Only the comment GUID and the like or dislike value go to the presenter. The list itself
        // changes only when getLikeDisLikeResult receives the updated message.
        val model = MessageRequestModel()
        model.likeDislikeValue = type
        model.commentGUID = item.commentGUID
        chatView.presenter!!.messageLikeDislike(model)
    }

    private fun setupMentionsList() {
        // The suggestion list is found through the activity rather than through this fragment's
        // view.
        val mentionsListLayout = ViewUtils.findViewById(
            requireActivity(), R.id.mentions_list
        ) as RecyclerView
        mentionsListLayout.layoutManager = LinearLayoutManager(requireActivity())
        usersAdapter = UsersMentionAdapter(
            requireActivity(), chatView.themeColor!!, requireActivity()
        )
        mentionsListLayout.adapter = usersAdapter

        mentionsListLayout.addOnItemTouchListener(
            RecyclerItemClickListener(activity, object :
                RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(
                    view: View, position: Int
                ) {
                    // A tapped suggestion is inserted as "@name". Its tag GUID and picture travel
                    // with it so onClick can rebuild the tag list when sending. A null tagGUID or
                    // picUrl throws at the !!.
                    val invitee = usersAdapter.getItem(position)
                    val mention = Mention()
                    mention.mentionName = "@" + invitee.name
                    mention.mentionId = invitee.tagGUID!!
                    mention.mentionPicUrl = invitee.picUrl!!
                    mentions.insertMention(mention)
                }
            })
        )
    }

    /**
     * Replaces the mention candidates with the room's chatTags, in order. A null tag field throws
     * at its !! partway through the loop, leaving userList holding only the tags before it.
     */
    fun getChatRoomTagList(getData: GroupChatListResultModel.ResponseObject) {
        userList.clear()
        var i = 0
        while (i < getData.chatTags!!.size) {
            val model = UserMentionModel()
            model.tagGUID = getData.chatTags!![i].tagGUID!!
            model.picUrl = getData.chatTags!![i].picUrl!!
            model.name = getData.chatTags!![i].name!!
            userList.add(model)
            i++
        }
    }

    //setting RecyclerView List
    fun getRecentChatList(getData: GroupChatListResultModel.ResponseObject) {
        // Handles one page of history, either the first page after onResume or an older page from
        // getTopChatList. Each message is copied into a new ChatMessages, the page is placed in
        // front of finalList, and date headers are recomputed so a day's header sits on its
        // earliest loaded message. An empty page leaves finalList and singleDates unchanged.
        if (getData.chatMessages!!.isNotEmpty()) {
            noChatTxt.visibility = View.GONE
            var groupData: ChatMessages
            val dateList = ArrayList<String>()
            val updateResData = ArrayList<ChatMessages>()
            for (i in getData.chatMessages!!.indices) {
                groupData = ChatMessages()
                groupData.commentGUID = getData.chatMessages!![i].commentGUID.toString()
                groupData.commentText = getData.chatMessages!![i].commentText.toString()
                groupData.authorGUID = getData.chatMessages!![i].authorGUID.toString()
                groupData.authorName = getData.chatMessages!![i].authorName.toString()
                groupData.authorProfilePic =
                    getData.chatMessages!![i].authorProfilePic.toString()
                groupData.numberOfLikes = getData.chatMessages!![i].numberOfLikes!!
                groupData.createTime = getData.chatMessages!![i].createTime!!
                groupData.likedByUsers = getData.chatMessages!![i].likedByUsers
                // Each row records the current join id so it can be compared with the author
                // later.
                groupData.currentJOID = getData.current_joinId.toString()

                if (getData.chatMessages!![i].parentComment != null) {
                    val parentComments = ChatMessages.ParentComments()
                    parentComments.commentGUID =
                        getData.chatMessages!![i].parentComment!!.commentGUID.toString()
                    parentComments.commentText =
                        getData.chatMessages!![i].parentComment!!.commentText.toString()
                    parentComments.authorGUID =
                        getData.chatMessages!![i].parentComment!!.authorGUID.toString()
                    parentComments.authorName =
                        getData.chatMessages!![i].parentComment!!.authorName.toString()
                    parentComments.authorProfilePic =
                        getData.chatMessages!![i].parentComment!!.authorProfilePic.toString()
                    parentComments.numberOfLikes =
                        getData.chatMessages!![i].parentComment!!.numberOfLikes!!
                    parentComments.createTime =
                        getData.chatMessages!![i].parentComment!!.createTime!!
                    parentComments.likedByUser =
                        getData.chatMessages!![i].parentComment!!.likedByUser
                    parentComments.tags = getData.chatMessages!![i].parentComment!!.tags
                    parentComments.ownedByCurrentUser =
                        getData.chatMessages!![i].parentComment!!.ownedByCurrentUser
                    parentComments.editable =
                        getData.chatMessages!![i].parentComment!!.editable
                    parentComments.deletable =
                        getData.chatMessages!![i].parentComment!!.deletable
                    groupData.parentComment = parentComments
                }
                groupData.likedByUser = getData.chatMessages!![i].likedByUser
                groupData.tags = getData.chatMessages!![i].tags

                // Ownership comes from comparing the author with current_joinId rather than from a
                // server ownership flag.
                groupData.ownedByCurrentUser = getData.chatMessages!![i].authorGUID!!.toString() ==
                        getData.current_joinId.toString()
                groupData.editable = getData.chatMessages!![i].editable
                groupData.deletable = getData.chatMessages!![i].deletable
                // Within a page only the first message of each dateGroup keeps its date, and later
                // ones get "". For example, dates d1, d1, d2 give a dateList of d1, "", d2.
                // dateList gains one entry per message, so dateList[i] is always this message's
                // header.
                val dateS = getData.chatMessages!![i].dateGroup
                hasDate = getData.chatMessages!![i].dateGroup.toString()
                //set date in group response
                if (dateList.contains(dateS)) {
                    dateList.add("")
                } else {
                    dateList.add(dateS!!)
                }
                try {
                    groupData.dateGroup = dateList[i]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                updateResData.add(groupData)
            }

            //remove duplicate dates
            for (i in singleDates.indices) {
                if (singleDates[i] != "")
                    if (dateList.contains(singleDates[i])) {
                        singleDates[i] = ""
                        //delete date from data
                        finalList[i].dateGroup = ""
                    }
            }
            //set dates
            dateList.addAll(singleDates)
            // The new page's headers come first, matching the merged list below, so singleDates
            // stays index-aligned with finalList.
            singleDates = dateList
            // The new page goes in front of the old rows, so older history is prepended.
            if (finalList.isNotEmpty()) {
                updateResData.addAll(finalList)
            }
            finalList = updateResData

            setRecyclerView(finalList)
        } else {
            // An empty first page shows the empty-room text. An empty older page only expands the
            // app bar.
            if (!scrolled!!) noChatTxt.visibility = View.VISIBLE
            appBarLayout.setExpanded(true, true)
        }
    }

    private fun setRecyclerView(finalList: MutableList<ChatMessages>) {
        // With exactly three rows the app bar opens without animation. For a first load the list
        // is anchored to its end so the newest message shows. Once paging has started (pos == 3),
        // it jumps to inPosition + 20: a top row of 0 lands on row 20 of the merged list.
        if (finalList.size == 3) {
            appBarLayout.setExpanded(true, false)
        }

        if (pos == null || pos != 3)
            viewManager.stackFromEnd = true
        chattingListAdapter.updateList(finalList)

        if (pos != null && pos == 3) {
            chattingRecyclerview.scrollToPosition(inPosition + 20)
        }
    }

    /**
     * Appends live messages to the end of finalList. Date headers are compared with hasDate: with
     * hasDate d1, an incoming d1 message gets no header, while an incoming d2 gets d2 and becomes
     * the new hasDate. While hasDate is blank, no header is set.
     */
    fun getReceivingMsg(getData: GroupChatListResultModel.ResponseObject) {
        if (finalList.size >= 3) {
            appBarLayout.setExpanded(true, true)
        }
        viewManager.stackFromEnd = true
        noChatTxt.visibility = View.GONE
        for (i in getData.chatMessages!!.indices) {
            val receiveResData = getData.chatMessages!![i]
            val groupData = ChatMessages()
            groupData.commentText = receiveResData.commentText
            groupData.authorGUID = receiveResData.authorGUID
            groupData.authorName = receiveResData.authorName
            groupData.authorProfilePic = receiveResData.authorProfilePic
            groupData.numberOfLikes = receiveResData.numberOfLikes
            groupData.createTime = receiveResData.createTime
            groupData.likedByUser = receiveResData.likedByUser
            groupData.ownedByCurrentUser = receiveResData.ownedByCurrentUser
            groupData.editable = receiveResData.editable
            groupData.deletable = receiveResData.deletable
            groupData.commentGUID = receiveResData.commentGUID

            if (StringUtils.isNotBlank(hasDate)) {
                if (hasDate != receiveResData.dateGroup) {
                    groupData.dateGroup = receiveResData.dateGroup
                }
            }
            hasDate = receiveResData.dateGroup.toString()

            groupData.likedByUsers = getData.chatMessages!![i].likedByUsers
            groupData.currentJOID = getData.current_joinId.toString()
            // This overrides the server ownership flag copied above, as in getRecentChatList.
            groupData.ownedByCurrentUser = getData.chatMessages!![i].authorGUID!!.toString() ==
                    getData.current_joinId.toString()


            //show msg counter
            if (getData.chatMessages!![i].authorGUID!!.toString() != getData.current_joinId.toString()) {
                // Only messages from other authors count. For example, two incoming messages, one
                // from the current user, raise the counter by 1.
                msgCounter++
                chatCount.visibility = View.VISIBLE
                chatCount.text = msgCounter.toString()
            }
            if (getData.chatMessages!![i].parentComment != null) {
                // The parent comment is copied into a new ParentComments rather than shared with
                // the response object.
                val parentComment = receiveResData.parentComment!!
                val parentComments = ChatMessages.ParentComments()
                parentComments.commentText = parentComment.commentText
                parentComments.authorGUID = parentComment.authorGUID
                parentComments.authorName = parentComment.authorName
                parentComments.authorProfilePic = parentComment.authorProfilePic
                parentComments.numberOfLikes = parentComment.numberOfLikes
                parentComments.createTime = parentComment.createTime
                parentComments.likedByUser = parentComment.likedByUser
                parentComments.ownedByCurrentUser = parentComment.ownedByCurrentUser
                parentComments.editable = parentComment.editable
                parentComments.deletable = parentComment.deletable
                parentComments.commentGUID = parentComment.commentGUID
                parentComments.tags = parentComment.tags

                groupData.parentComment = parentComments
            }
            groupData.tags = getData.chatMessages!![i].tags

            finalList.add(groupData)
        }


        // The whole list is rebound after the new rows are appended.
        chattingListAdapter.updateList(finalList)
        chattingListAdapter.notifyDataSetChanged()

        // After the user's own send, or when already at the bottom, the list smooth-scrolls to the
        // last row. The position > 0 check skips this when only one row exists. Otherwise the user
        // is reading older messages, so the down arrow appears and the list stays where it is.
        if (submitMSG) {
            submitMSG = false
            if (chattingRecyclerview.adapter != null) {
                var position = chattingRecyclerview.adapter!!.itemCount
                position -= 1
                if (position > 0) chattingRecyclerview.smoothScrollToPosition(position)
                chattingListAdapter.notifyDataSetChanged()
            }
        } else {
            if (isLast) {
                if (chattingRecyclerview.adapter != null) {
                    var position = chattingRecyclerview.adapter!!.itemCount
                    position -= 1
                    if (position > 0) chattingRecyclerview.smoothScrollToPosition(position)
                    chattingListAdapter.notifyDataSetChanged()
                }
            } else {
                appBarLayout.setExpanded(false, false)
                ViewCompat.setNestedScrollingEnabled(chattingRecyclerview, true)

                downArrow.visibility = View.VISIBLE
            }
        }
    }

    //notify the recyclerview for like dislike results
    fun getLikeDisLikeResult(getData: GroupChatListResultModel.ResponseObject) {
        // Replaces each returned message in place, matched by commentGUID, so row order and count
        // stay the same. Messages not in the loaded list are skipped.
        for (i in getData.chatMessages!!.indices) {
            val receiveResData = getData.chatMessages!![i]
            val groupData = ChatMessages()
            groupData.commentText = receiveResData.commentText
            groupData.authorGUID = receiveResData.authorGUID
            groupData.authorName = receiveResData.authorName
            groupData.authorProfilePic = receiveResData.authorProfilePic
            groupData.numberOfLikes = receiveResData.numberOfLikes
            groupData.createTime = receiveResData.createTime
            groupData.likedByUser = receiveResData.likedByUser
            // The server flag is copied only when present, and the authorGUID comparison that
            // follows assigns the field in every case.
            if (getData.chatMessages!![i].ownedByCurrentUser != null)
                groupData.ownedByCurrentUser = receiveResData.ownedByCurrentUser
            groupData.editable = receiveResData.editable
            groupData.deletable = receiveResData.deletable
            groupData.commentGUID = receiveResData.commentGUID
            groupData.ownedByCurrentUser = getData.chatMessages!![i].authorGUID!!.toString() ==
                    getData.current_joinId.toString()
            groupData.tags = receiveResData.tags
            groupData.likedByUsers = getData.chatMessages!![i].likedByUsers
            groupData.currentJOID = getData.current_joinId.toString()

            if (getData.chatMessages!![i].parentComment != null) {
                val parentComment = receiveResData.parentComment!!
                val parentComments = ChatMessages.ParentComments()
                parentComments.commentText = parentComment.commentText
                parentComments.authorGUID = parentComment.authorGUID
                parentComments.authorName = parentComment.authorName
                parentComments.authorProfilePic = parentComment.authorProfilePic
                parentComments.numberOfLikes = parentComment.numberOfLikes
                parentComments.createTime = parentComment.createTime
                parentComments.likedByUser = parentComment.likedByUser
                parentComments.ownedByCurrentUser = parentComment.ownedByCurrentUser
                parentComments.editable = parentComment.editable
                parentComments.deletable = parentComment.deletable
                parentComments.commentGUID = parentComment.commentGUID
                parentComments.tags = parentComment.tags
                groupData.parentComment = parentComments
            }

            var index = -1
            // Linear search for the first row with the same GUID, so each returned message costs
            // one pass over finalList.
            for (l in finalList.indices) {
                val e = finalList[l]
                if (e.commentGUID == getData.chatMessages!![i].commentGUID) {
                    index = l
                    break
                }
            }
            // the liked message is not in the loaded list
            if (index == -1) continue
            // Row 0 always takes the server's dateGroup because the topmost message must carry its
            // header. Other rows keep the header they already had.
            if (index != 0) {
                groupData.dateGroup = finalList[index].dateGroup
            } else {
                groupData.dateGroup = receiveResData.dateGroup
            }
            finalList[index] = groupData
        }
        noChatTxt.visibility = View.GONE
        chattingListAdapter.updateList(finalList)
        chattingListAdapter.notifyDataSetChanged()
    }

    /**
     * Arrives through the SuggestionsListener registered in initUI and toggles the whole
     * suggestions panel.
     */
    override fun displaySuggestions(display: Boolean) {
        if (display) {
            ViewUtils.showView(requireActivity(), R.id.mentions_list_layout)
        } else {
            ViewUtils.hideView(requireActivity(), R.id.mentions_list_layout)
        }
    }

    override fun onQueryReceived(query: String?) {
        // query!! throws if the mention library reports a null query. A match clears and refills
        // the adapter and hands it the query. No match hides the inner list only.
        val suggestions = searchUsers(query!!)
        if (suggestions.isNotEmpty()) {
            usersAdapter.clear()
            usersAdapter.setCurrentQuery(query)
            usersAdapter.addAll(suggestions)
            showMentionsList(true)
        } else {
            showMentionsList(false)
        }
    }

    /**
     * The outer panel is always shown here, and only the inner list follows display.
     */
    private fun showMentionsList(display: Boolean) {
        ViewUtils.showView(requireActivity(), R.id.mentions_list_layout)
        if (display) {
            ViewUtils.showView(requireActivity(), R.id.mentions_list)
        } else {
            ViewUtils.hideView(requireActivity(), R.id.mentions_list)
        }

    }

    /**
     * Case-insensitive prefix match on names, lowercased with Locale.US. For example, query "ab"
     * matches "Abc" and "abd" but not "cab". A blank query returns an empty list, which hides the
     * suggestions.
     */
    private fun searchUsers(query: String): MutableList<UserMentionModel> {
        val suggestions: MutableList<UserMentionModel> = ArrayList()
        if (StringUtils.isNotBlank(query)) {
            val lowerCaseQuery = query.lowercase(Locale.US)

            userList.let {
                for (i in it.indices) {
                    val user = userList[i]
                    val lowerCaseScreenName = (user.name!!).lowercase(Locale.US)
                    if (lowerCaseScreenName.startsWith(lowerCaseQuery)) {
                        suggestions.add(user)
                    }
                }
            }
        }
        return suggestions
    }

    override fun onClick(v: View?) {
        // Views are matched by identity, so only the send button and the down arrow react.
        when (v) {
            sendButton -> {
                // submitMSG makes the next getReceivingMsg scroll to the bottom regardless of
                // isLast.
                submitMSG = true
                // collect only the mentions of the message being sent
                selectTagList = ArrayList()
                for (i in 0 until mentions.insertedMentions.size) {
                    val mentionable = mentions.insertedMentions[i]
                    val model = UserMentionModel()
                    model.picUrl = mentionable.mentionPicUrl!!
                    // Every "@" in the inserted name is removed. For example, "@ab" becomes "ab".
                    model.name = mentionable.mentionName.toString().replace("@", "")
                    model.tagGUID = mentionable.mentionId
                    selectTagList.add(model)
                }
                // A reply carries the stored commentUID as its parent, otherwise a plain message
                // is sent. Both paths clear the box, which fires onTextChanged and disables send
                // again.
                if (replyMsg == true) {
                    val requestModel = MessageRequestModel()
                    requestModel.msg = messageTextBox.text.trim().toString()
                    requestModel.tags = selectTagList
                    requestModel.commentGUID = commentUID
                    chatView.presenter!!.replyMessage(requestModel)
                    replyLv.visibility = View.GONE
                    Utility.hideKeyboard(requireActivity())
                    messageTextBox.setText("")
                    messageTextBox.hint = Utility.changeString.write_a_message.toString()
                    replyMsg = false
                } else {
                    val requestModel = MessageRequestModel()
                    requestModel.msg = messageTextBox.text.trim().toString()
                    requestModel.tags = selectTagList
                    chatView.presenter!!.sendMessage(requestModel)
                    Utility.hideKeyboard(requireActivity())
                    messageTextBox.setText("")
                    messageTextBox.hint = Utility.changeString.write_a_message.toString()
                }
            }
            downArrow -> {
                // Jumps without animation to the last row. isLast is not changed here and becomes
                // true only in onScrollStateChanged.
                chattingRecyclerview.scrollToPosition(chattingListAdapter.itemCount - 1)
                downArrow.visibility = View.GONE
                chatCount.visibility = View.GONE
                msgCounter = 0
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The room is prepared on every resume, not only on the first one. A non-blank "type"
        // argument opens that room titled by "name"; otherwise the default room opens with the
        // generic chat title. The latest page then replaces the loaded messages instead of being
        // prepended to them.
        finalList = mutableListOf()
        singleDates = ArrayList()
        commentGUID = null
        getApiData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the singleton's reference so it no longer points at this fragment, then closes
        // the socket. presenter must still be set at this point.
        chatView.chattingFragment = null
        chatView.presenter!!.disconnectSocket()
    }
}
