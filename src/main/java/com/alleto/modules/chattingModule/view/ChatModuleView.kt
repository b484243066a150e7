package com.alleto.modules.chattingModule.view

/**
 * Protocol for communication between view and presenter.
 */
interface ChatModuleView
{
    // Theme color as an int. ChatView throws if none has been set.
    fun getTheme(): Int

    /// Method for showing alert.
    ///
    /// - Parameter _msg: Alert message.
    fun showAlert(_msg: String)
}
