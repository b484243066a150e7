/*
 * Forwards chat-screen navigation requests unchanged to the module given at construction; the
 * router keeps no state of its own, so the outcome rests entirely on that module's sendToChatVc.
 */
package com.alleto.modules.chattingModule.router

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.modules.chattingModule.ChatModuleProtocol.ChatModuleProtocol
import com.alleto.modules.chattingModule.view.ChatListFragment

class ChatModuleRouter(var module: ChatModuleProtocol): ChatModuleRouting
{
    override fun sendToChatVc(
        fragmentManager: FragmentManager?,
        frameContainer: Int,
        key: Bundle,
        currentFragment: ChatListFragment
    ) {
        module.sendToChatVc(fragmentManager, frameContainer, key, currentFragment)
    }
}
