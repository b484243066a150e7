/*
 * Adds chat-specific calls to the general module and tab contracts. One call stores a campaign's
 * chat settings, and the other opens the chat screen from the chat list using a supplied fragment
 * manager and container.
 */
package com.alleto.modules.chattingModule.ChatModuleProtocol

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.chattingModule.view.ChatListFragment

interface ChatModuleProtocol :AppModuleProtocol,CustomTabProtocol{
   fun setChatCampaignData(eventId:Int,isActive:Boolean,hasChatList:Boolean,campaignTextColorHexCode:Int)
   fun sendToChatVc(fragmentManager: FragmentManager?,frameContainer:Int,key:Bundle,currentFragment : ChatListFragment)
}
