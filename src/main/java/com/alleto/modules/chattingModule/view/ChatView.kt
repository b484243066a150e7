/*
 * Acts as the shared go-between for the chat screens and the presenter. The single instance from
 * getInstance holds the theme and event data, the presenter, and whichever ChatListFragment and
 * ChattingFragment are currently registered. Fragments call in to start presenter work, and
 * results are relayed back to the registered fragment or dropped when none is set. The presenter
 * must be assigned before any request method runs, since each one dereferences it with !!.
 */
package com.alleto.modules.chattingModule.view

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.application.AlleToApplication
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.modules.chattingModule.presenter.ChatModulePresentation
import com.alleto.modules.chattingModule.service.model.ChatListResultModel
import com.alleto.utilities.Utility

class ChatView : ChatModuleView
{
    // Null until setTheme or setCompoundData runs, whereas getTheme throws in that case.
    var themeColor: Int? = null; private set

    // Set by ChatListFragment in onCreateView and cleared in its onDestroy; showChatListForView
    // and sendToChat both check it.
    var chatListFragment: ChatListFragment? = null;

    var chattingFragment: ChattingFragment? = null;

    /// Presenter of the chat module.
    var presenter: ChatModulePresentation? = null

    fun setTheme(theme: Int?) {
        this.themeColor = theme
    }

    var eventId: Int? = null
    var isActive: Boolean? = null
    var campaignTextColorHexCode: Int? = null

    override fun getTheme(): Int
    {
        return themeColor!!
    }

    fun setCompoundData(theme: Any, eventId: Int?, isActive: Boolean?,
                        campaignTextColorHexCode: Int?) {
        // A non-null theme that is not an Int makes this cast throw ClassCastException.
        themeColor = theme as Int?
        this.eventId = eventId
        this.isActive = isActive
        this.campaignTextColorHexCode = campaignTextColorHexCode
    }

    /**
     * Show method for showing the alertmessage.
     * - Parameter _msg : Alert message.
     */
    override fun showAlert(_msg: String)
    {
        try
        {
            // Failures such as having no current activity are caught and printed, so the alert can
            // be lost without any visible sign.
            val currentActivity = AlleToApplication.getInstance()!!.getCurrentActivity()
            Utility.showToast(currentActivity!!, _msg)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    /// Method for getting chatListArr from api.
    fun getChatListForView()
    {
        presenter!!.getChatListForView()
    }

    /// Method for initializing UI view after getting data from server.
    fun showChatListForView(chatListResultModel: ChatListResultModel?)
    {
        chatListFragment?.setChatListData(chatListResultModel)
    }

    fun sendToChat(fragmentManager: FragmentManager?, frameContainer: Int, key: Bundle, currentFragment: ChatListFragment)
    {
        // Navigation is ignored unless a list fragment is registered; the currentFragment argument
        // is forwarded, not the stored one.
        if(chatListFragment != null)
        {
            presenter!!.sendToChatVc(fragmentManager, frameContainer, key, currentFragment)

        }
    }

    fun prepareChatRoom(key: String)
    {
        presenter!!.prepareChatRoom(key)

    }

    fun didReciveChatRoomTagListResult(data: GroupChatListResultModel.ResponseObject)
    {
        // This relay and the other did… methods deliver only while a ChattingFragment is
        // registered; otherwise the result is discarded.
        if(chattingFragment != null)
        {
            chattingFragment!!.getChatRoomTagList(data)
        }


    }

    fun didReciveRecentChatListResult(data: GroupChatListResultModel.ResponseObject)
    {
        if(chattingFragment != null)
        {
            chattingFragment!!.getRecentChatList(data)
        }
    }

    fun didReceivingSendingChat(data: GroupChatListResultModel.ResponseObject)
    {
        if(chattingFragment != null)
        {
            chattingFragment!!.getReceivingMsg(data)
        }
    }

    fun didReciveUpdateChatLikeAndDeleteResult(data: GroupChatListResultModel.ResponseObject)
    {
        if(chattingFragment != null)
        {
            chattingFragment!!.getLikeDisLikeResult(data)
        }
    }

    //This is a singleton class we can intiate only one time.
    companion object
    {
        // MARK: Singleton Methods
        @Synchronized
        fun getInstance(): ChatView
        {
            // Synchronized lazy creation keeps one ChatView shared by every chat screen in the
            // process.
            if (mChatView == null)
            {
                mChatView  = ChatView()
            }
            return mChatView as ChatView
        }

        private var mChatView: ChatView? = null

    }
}
