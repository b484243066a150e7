/*
 * Shows the list of chat rooms and lets the user open one. On creation it registers itself with
 * the shared ChatView singleton, its only link to the presenter. Once the view exists, it sets up
 * the toolbar, swipe-to-refresh and recycler, then asks ChatView to load data. Results come back
 * through setChatListData, and item taps go out through ChatView.sendToChat. The registration is
 * cleared in onDestroy, so ChatView stops delivering results to this fragment.
 */
package com.alleto.modules.chattingModule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alleto.R
import com.alleto.modules.chattingModule.service.model.ChatListResultModel
import com.alleto.modules.chattingModule.view.adapter.AllChatListAdapter
import com.alleto.utilities.SwipeRefreshLayoutToggleScrollListener
import com.alleto.utilities.Utility

import java.util.ArrayList

class ChatListFragment : Fragment(), AllChatListAdapter.IOnClickListener
{
    private var toolbarName : TextView? = null
    private var myChatListSwipe : SwipeRefreshLayout? = null
    private var chatListRecyclerview : RecyclerView? = null
    private var chatImg : ImageView? = null
    private lateinit var scrollListener: SwipeRefreshLayoutToggleScrollListener

    private var chatListArr: ArrayList<ChatListResultModel.ChatRoomData> = ArrayList()
    private lateinit var allChatListAdapter: AllChatListAdapter

    private var chatView: ChatView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Must run before onViewCreated, because initUI dereferences chatView and its themeColor
        // with !!; the theme therefore has to be set on ChatView before this fragment is shown.
        initilizePresenter()
        return inflater.inflate(R.layout.fragment_chat_list, container, false)
    }

    private fun initilizePresenter()
    {
        chatView = ChatView.getInstance()
        chatView?.chatListFragment = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        getApiData()
    }

    private fun getApiData() {
        // Results are expected back through setChatListData, which uses allChatListAdapter, so
        // initUI must run first, as onViewCreated ensures.
        chatView!!.getChatListForView()
    }

    private fun initUI(view: View)
    {
        /*--------- Toolbar Setting---------*/

        toolbarName = view.findViewById(R.id.toolbar_name) as TextView
        toolbarName!!.text = Utility.changeString.chat.toString()

        chatImg = view.findViewById(R.id.imageView25) as ImageView
        chatImg!!.setBackgroundColor(chatView!!.themeColor!!)

        myChatListSwipe = view.findViewById(R.id.myChatListSwipe) as SwipeRefreshLayout
        myChatListSwipe!!.setColorSchemeColors(Utility.colorCodeString(chatView!!.themeColor!!))
        myChatListSwipe!!.setOnRefreshListener {
            getApiData()
            // The spinner is cleared right after the request is issued, not when the results
            // arrive.
            myChatListSwipe!!.isRefreshing = false
        }
        scrollListener = SwipeRefreshLayoutToggleScrollListener(myChatListSwipe!!)

        chatListRecyclerview = view.findViewById(R.id.chatListRecyclerview) as RecyclerView

        chatListRecyclerview!!.layoutManager = LinearLayoutManager(activity!!)
        chatListRecyclerview!!.isNestedScrollingEnabled = false
        chatListRecyclerview!!.hasFixedSize()

        // The adapter starts with the initial empty list; later data reaches it through updateData
        // rather than through changes to this list.
        allChatListAdapter = AllChatListAdapter(chatListArr, activity!!, chatListRecyclerview!!, chatView!!.themeColor!!, this)
        chatListRecyclerview!!.adapter = allChatListAdapter
        chatListRecyclerview!!.setOnScrollListener(scrollListener)
        ViewCompat.setNestedScrollingEnabled(chatListRecyclerview!!, true)
    }

    fun setChatListData(chatListResultModel: ChatListResultModel?)
    {
        // A result without chatRooms shows an empty list. The list reference is replaced, not
        // merged.
        chatListArr = chatListResultModel?.chatRooms ?: ArrayList()
        allChatListAdapter.updateData(chatListArr)
    }

    override fun onClickListener(items: Bundle)
    {
        // Passes this fragment's own id as the container id, so the chat screen is placed in the
        // container this fragment occupies.
        chatView!!.sendToChat(fragmentManager, id, items, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        chatView?.chatListFragment = null
    }
}
