/*
 * Small working replacement for the gc materialdesign library's Dialog (not served by Maven
 * Central), only the members the app calls: a real dialog with a title, a message and an accept
 * button that closes it and runs the accept listener.
 */
package com.gc.materialdesign.widgets

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class Dialog(context: Context, private val title: String?, private val message: String?) : android.app.Dialog(context) {

    private var onAcceptButtonClickListener: View.OnClickListener? = null

    fun setOnAcceptButtonClickListener(listener: View.OnClickListener?) {
        onAcceptButtonClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(48, 48, 48, 24)
        val titleView = TextView(context)
        titleView.text = title
        titleView.textSize = 20f
        content.addView(titleView)
        val messageView = TextView(context)
        messageView.text = message
        messageView.setPadding(0, 24, 0, 24)
        content.addView(messageView)
        val acceptButton = Button(context)
        acceptButton.text = context.getString(android.R.string.ok)
        acceptButton.setOnClickListener {
            dismiss()
            onAcceptButtonClickListener?.onClick(it)
        }
        content.addView(acceptButton)
        setContentView(content)
    }
}
