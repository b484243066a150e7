/*
 * Declares the one navigation call a router must provide: a fragment manager that may be null, a
 * container id, an argument bundle and the originating list fragment.
 */
package com.alleto.modules.chattingModule.router

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alleto.modules.chattingModule.view.ChatListFragment

interface ChatModuleRouting {

    /// Method for navigating to the chat screen.
    fun sendToChatVc(
        fragmentManager: FragmentManager?,
        frameContainer: Int,
        key: Bundle,
        currentFragment: ChatListFragment
    )
}
