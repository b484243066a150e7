/*
 * Builds and wires the chat module: it keeps campaign settings and a theme, then connects a
 * ChatView, ChatPresenter, ChatInteractor and ChatModuleRouter. Callers set data through
 * setChatCampaignData and set the theme through setThemeColor or prepareTabView before
 * prepareModule runs, because prepareModule forces the theme non-null. The settings also decide
 * whether the module's entry fragment is the chat list or a single chat. releaseModule removes
 * this builder from the shared ModulesBuilder.
 */
package com.alleto.modules.chattingModule.builder

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.chattingModule.ChatModuleProtocol.ChatModuleProtocol
import com.alleto.modules.chattingModule.interactor.ChatInteractor
import com.alleto.modules.chattingModule.presenter.ChatPresenter
import com.alleto.modules.chattingModule.router.ChatModuleRouter
import com.alleto.modules.chattingModule.view.ChatListFragment
import com.alleto.modules.chattingModule.view.ChatView
import com.alleto.modules.chattingModule.view.ChattingFragment
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

/**
 * Every field stays null until its setter runs.
 */
class ChatBuilder : ChatModuleProtocol {
    private var eventId: Int? = null
    private var theme: Any? = null

    private var isActive : Boolean? =null
    private var hasChatList : Boolean? = null
    private var campaignTextColorHexCode : Int? = null
    override fun setChatCampaignData(eventId: Int, isActive: Boolean,hasChatList:Boolean,campaignTextColorHexCode:Int) {
        this.eventId = eventId
        this.isActive = isActive
        this.hasChatList = hasChatList
        this.campaignTextColorHexCode = campaignTextColorHexCode
    }
    override fun sendToChatVc(fragmentManager: FragmentManager?,frameContainer:Int,key:Bundle,currentFragment : ChatListFragment) {
        // The fragment manager must not be null. The named ChattingFragment opens over
        // currentFragment with the bundle, using the back stack.
        AppRouter.openFragmentWithBackStackAndType(fragmentManager!!,frameContainer,ChattingFragment::class.java.name,currentFragment,key)
    }
    /**
     * The view and presenter are linked both ways, and the interactor is linked back to the
     * presenter. The eventId may still be null here if setChatCampaignData was not called.
     */
    override fun prepareModule() {
        val interactor = ChatInteractor()
        val view = ChatView.getInstance()
        val router = ChatModuleRouter(this)
        val presenter = ChatPresenter(view!!, interactor, router, eventId)

        view.setCompoundData(theme!!, eventId, isActive,campaignTextColorHexCode)
        view.presenter = presenter
        interactor.presenter = presenter

    }

    override fun getModuleClassName(): String {
     // A null hasChatList counts as false, so the module opens the single chat screen.
     return   if(hasChatList?: false){
         ChatListFragment::class.java.name
     }else{
         ChattingFragment::class.java.name
     }
    }

    override fun releaseModule() {
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun getViewVC() {

    }
    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }


    override fun getModuleView() {
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.chat.toString()
    }

    override fun getMenuItemId(): Int {
        return Constants.chat_id
    }

    override fun setMoreTabDidSelectRowHandler():Boolean {
      return false
    }

    /**
     * Stores the theme first, so the theme!! check in prepareModule passes.
     */
    override fun prepareTabView(theme:Any) {
        setThemeColor(theme)
        prepareModule()
    }

    override fun getFragmentName(): String {
      return  getModuleClassName()

    }

    override fun getIconDrawable(): Int {
 return R.drawable.ic_chat_b
    }


}
