/*
 * Shows the comments for one scrapbook post in a bottom sheet and lets the user add, edit and
 * delete them. onCreateView registers the fragment with the shared ScrapBookView before inflating,
 * and onViewCreated reads the post id and asks the presenter for the list. getCommentData,
 * getCreateCommentResult and getUpdateCommentResult are the entry points for the results of those
 * requests; the last two refetch the whole list rather than patching it. The commentSend flag is
 * handed to the ICommentDismiss listener when the close icon is pressed, so
 * setCommentDismissListener must be called before then. Every write control follows
 * scrapBookView.isActive().
 */
package com.alleto.modules.scrapBookModule.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookCreateComment.ScrapBookCreateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentRequestModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrapBookUpdateComment.ScrapBookUpdateCommentResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel.CommentData.Comments
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostLikeModel.ScrapBookPostsLikeRequestModel
import com.alleto.modules.scrapBookModule.view.adapter.BottomSheetCommentAdapter
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.apache.commons.lang.StringUtils

/**
 * Acts as its own delete and edit callback for the adapter, click listener for the send icon, and
 * TextWatcher for the main comment box.
 */
class ScrapBookBottomSheetCommentFragment : BottomSheetDialogFragment(), BottomSheetCommentAdapter.IOnDeleteComment,
    BottomSheetCommentAdapter.IOnEditComment, View.OnClickListener, TextWatcher {
    private var commentRecyclerView: RecyclerView? = null
    private lateinit var bottomSheetCommentAdapter: BottomSheetCommentAdapter
    private var sendComment: ImageView? = null
    /**
     * Handed to the adapter when it is built; this class never adds to it directly, and later
     * lists go through updateData.
     */
    private var allCommentData: ArrayList<Comments> = ArrayList()
    private var closeImg: ImageView? = null
    private var messageTextBox: EditText? = null
    private var viewManager:LinearLayoutManager?=null
    private var postId: String? = null
    /**
     * Null until onViewCreated sets it to false; becomes true once a comment is sent or an update
     * result arrives, and is reported on close.
     */
    private var commentSend: Boolean? = null
    private var noComment: TextView? = null
    private var commentTool: TextView? = null
    private var scrapBookView : ScrapBookView? =null
    private var deleteComment:Boolean=false
    private var editDialog: Dialog? = null
    private var deleteDialog: Dialog? = null
    private var cardView: ConstraintLayout? = null
    /**
     * Set only by the delete callback, to the row the user tapped.
     */
    var position: Int? = null
    interface ICommentDismiss {
        fun completeCommentDismissRequest(commentSend: Boolean?)
    }
    private var commentDismiss: ICommentDismiss? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the sheet style to apply.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pan mode moves the window up instead of resizing it when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Runs before inflation so scrapBookView is set before initUI and getApiData dereference
        // it.
        initializePresenter()
        return inflater.inflate(R.layout.fragment_bottom_sheet_comment_fragmnet, container, false)
    }

    private fun initializePresenter() {
        scrapBookView = ScrapBookView.getInstance()
        // Registers this instance with the singleton view so it can pass list and comment results
        // here.
        scrapBookView!!.setBottomSheetCommentFragment(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "postId" argument leaves postId null, and getApiData's postId!! then throws.
        arguments?.let {
            postId = it.getString("postId")
        }
        commentSend = false
        initUI(view)
        getApiData(postId)
    }

    /**
     * Reuses the like request model as the list query; it needs a non-null event id and post id.
     */
    private fun getApiData(postId: String?) {
            scrapBookView!!.getPresenter()!!.getScrapBookPostsCommentsListForView(
                ScrapBookPostsLikeRequestModel(scrapBookView!!.getEventid()!!,postId!!)
            )
    }

    private fun initUI(view: View) {
        closeImg = view.findViewById(R.id.closeImg)
        closeImg!!.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            // Throws if no dismiss listener was set; the flag tells the listener whether anything
            // was sent or changed.
            commentDismiss!!.completeCommentDismissRequest(commentSend)
            dialog!!.dismiss()
        }
        noComment = view.findViewById(R.id.no_comment)
        noComment!!.text = Utility.changeString.there_no_comment_on_this_post.toString()
        // The theme colour must be non-null here and in every later getThemeOrNull()!! call.
        noComment!!.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        commentTool = view.findViewById(R.id.textView37)
        commentTool!!.text = Utility.changeString.comments.toString()
        commentRecyclerView = view.findViewById(R.id.rvNewMessage)
        sendComment = view.findViewById(R.id.sendButton)
        sendComment!!.setOnClickListener(this)
        cardView = view.findViewById(R.id.cardView)
        // The input row is shown only when the scrapbook is active; the text box is also disabled
        // below.
        if (scrapBookView!!.isActive()!!) {
            cardView!!.visibility=View.VISIBLE
        } else {
            cardView!!.visibility = View.GONE
        }
        messageTextBox = view.findViewById(R.id.messageTextBox)
        messageTextBox!!.hint = Utility.changeString.write_a_comment
        messageTextBox!!.isEnabled = scrapBookView!!.isActive()!!
        messageTextBox!!.addTextChangedListener(this)
        viewManager = LinearLayoutManager(activity)
        commentRecyclerView!!.layoutManager = viewManager
        commentRecyclerView!!.isNestedScrollingEnabled = false
        commentRecyclerView!!.hasFixedSize()
        // This fragment is passed twice, once as delete listener and once as edit listener, plus
        // the active flag that governs row actions.
        bottomSheetCommentAdapter = BottomSheetCommentAdapter(
            allCommentData,
            activity!!,
            commentRecyclerView!!,
            scrapBookView!!.getThemeOrNull()!!,
            this,
            this,
            scrapBookView!!.isActive()
        )
        commentRecyclerView!!.adapter = bottomSheetCommentAdapter
    }

    override fun onDeleteCommentClickListener(item: Comments, position: Int) {
        deleteComment = true
        this.position = position
        showDeleteDialog(item)
    }

    override fun onStart() {
        super.onStart()
        // The parent of the fragment's root view is the sheet container; forcing STATE_EXPANDED
        // opens it at full height, not peeked.
        BottomSheetBehavior.from(requireView().parent as View).state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setCommentDismissListener(commentDismissRequest: ICommentDismiss) {
        commentDismiss = commentDismissRequest
    }

    override fun onClick(v: View?) {
        when (v) {
            sendComment -> {
                // The flag is set when the request is sent, not when the create result comes back.
                if (scrapBookView!!.isActive()!! && isValid()) {
                    commentSend = true
                    val scrapBookCreateCommentRequestModel = ScrapBookCreateCommentRequestModel()
                    scrapBookCreateCommentRequestModel.post_id = postId
                    scrapBookCreateCommentRequestModel.event_id = scrapBookView!!.getEventid()
                    // Trimmed text is sent, so "  hi  " is posted as "hi".
                    scrapBookCreateCommentRequestModel.comment_text = messageTextBox!!.text.toString().trim()
                    scrapBookView!!.getPresenter()!!.createCommentScrapBookForView(
                        scrapBookCreateCommentRequestModel
                    )
                }
            }
        }
    }


    private fun isValid(): Boolean {
        // Blank after trimming means invalid: "   " gives false, "a " gives true.
        return !StringUtils.isBlank(messageTextBox!!.text.toString().trim())
    }

    /**
     * comments_data and its comments list must both be non-null; an empty list shows the
     * no-comment label but still goes to the adapter.
     */
    fun getCommentData(comments: ScrapBookPostCommentListResultModel) {
        if (comments.comments_data!!.comments!!.size == 0) {
            noComment!!.visibility = View.VISIBLE
        } else {
            noComment!!.visibility = View.GONE
        }
        bottomSheetCommentAdapter.updateData(comments.comments_data!!.comments)
        // Stacking from the end anchors the visible list at its last item.
        viewManager!!.setStackFromEnd(true);
    }

    /**
     * Refetches with the post id from the result rather than the field, then clears the input box.
     */
    fun getCreateCommentResult(scrapBookCreateCommentResultModel: ScrapBookCreateCommentResultModel) {
        getApiData(scrapBookCreateCommentResultModel.post_id)
        setInputBox()
    }

    /**
     * Edits and deletes both go through the update call, so this handles either; editDialog is
     * null-safe because a delete never creates one.
     */
    fun getUpdateCommentResult(scrapBookUpdateCommentResultModel: ScrapBookUpdateCommentResultModel) {
        commentSend = true
        editDialog?.dismiss()
        getApiData(postId)
    }


    /**
     * setText("") fires onTextChanged, which disables and greys the send icon when the scrapbook
     * is active.
     */
    private fun setInputBox() {
        messageTextBox!!.setText("")
        messageTextBox!!.hint = Utility.changeString.write_a_comment.toString()
        val inputMethodManager =
            messageTextBox!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard state; with HIDE_NOT_ALWAYS it hides a keyboard that
        // was shown.
        if (inputMethodManager.isActive) {
            inputMethodManager.toggleSoftInput(
                0,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun onEditCommentClickListener(item: Comments, position: Int) {
        deleteComment = false
        showEditDialog(item)
    }

    /**
     * Builds a new dialog on each call; show() runs before findViewById so the content views
     * exist.
     */
    private fun showEditDialog(item: Comments) {
        editDialog = Dialog(activity!!)
        editDialog?.setContentView(R.layout.edit_scrapview_post)
        editDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        editDialog?.setCancelable(true)
        editDialog?.setCanceledOnTouchOutside(true)
        editDialog?.show()
        val cancel_btn = editDialog?.findViewById<Button>(R.id.cancel_btn)
        cancel_btn!!.text = Utility.changeString.cancel.toString()
        cancel_btn.isEnabled = true
        cancel_btn.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        cancel_btn.setBackgroundDrawable(
            BackgroundDrawable(
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                4,
                scrapBookView!!.getThemeOrNull()!!,
                Constants.corner_radius
            )
        )
        cancel_btn.setOnClickListener {
            Utility.hideKeyboard(activity!!)
            editDialog!!.dismiss()
        }
        val save_btn = editDialog?.findViewById<Button>(R.id.save_btn)
        save_btn!!.text = Utility.changeString.save.toString()
        val description_et = editDialog?.findViewById<EditText>(R.id.post_description)
        // The stored comment is HTML; it is turned into plain text and passed through translate
        // before prefilling the box.
        description_et!!.setText(Utility.changeString.translate(Html.fromHtml(item.comment.toString(),Html.FROM_HTML_MODE_LEGACY).toString()))
        // Save is enabled at full opacity for non-blank text and disabled at 0.2 alpha otherwise.
        description_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isNotBlank(s.toString())) {
                    save_btn.isEnabled = true
                    buttonBackground(save_btn, 1f)
                } else {
                    save_btn.isEnabled = false
                    buttonBackground(save_btn, 0.2f)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The prefill happened before the watcher was attached, so the watcher never saw it and
        // the initial save state is set here.
        if (StringUtils.isNotBlank(item.comment.toString())) {
            save_btn.isEnabled = true
            buttonBackground(save_btn, 1f)
        } else {
            save_btn.isEnabled = false
            buttonBackground(save_btn, 0.2f)
        }
        // The update is sent only when active, but the dialog closes either way;
        // getUpdateCommentResult also dismisses it.
        save_btn.setOnClickListener {
            if(scrapBookView!!.isActive()!!) {
                Utility.hideKeyboard(activity!!)
                val updateMessage = ScrapBookUpdateCommentRequestModel()
                updateMessage.comment_id = item.comment_id
                updateMessage.event_id = scrapBookView!!.getEventid()!!
                updateMessage.update_comment = description_et.text.toString().trim()
                scrapBookView!!.getPresenter()!!.updateScrapBookCommentForView(updateMessage)
            }
            editDialog!!.dismiss()
        }
    }

    /**
     * Fills the button with the theme colour and white text; only the alpha differs, and it marks
     * enabled or disabled.
     */
    internal fun buttonBackground(submit_btn: Button, alpha: Float) {
        val drawableSubmit = BackgroundDrawable(scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!, scrapBookView!!.getThemeOrNull()!!, 1, scrapBookView!!.getThemeOrNull()!!, Constants.corner_radius)
        submit_btn.alpha = alpha
        submit_btn.setTextColor(Color.WHITE)
        submit_btn.setBackgroundDrawable(drawableSubmit)
    }

    /**
     * Does nothing when the scrapbook is inactive, leaving the send icon in whatever state it had.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            if (scrapBookView!!.isActive()!!) {
                if (isValid()) {
                    sendComment!!.isEnabled = true
                    sendComment!!.imageTintList = ColorStateList.valueOf(scrapBookView!!.getThemeOrNull()!!)
                } else {
                    sendComment!!.isEnabled = false
                    // The greyed tint comes from a colour resource, while the enabled tint uses
                    // the theme colour.
                    sendComment!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!,R.color.tabDefaultUnSelectedColor))
                }
            }
        }
    }

    /**
     * Confirms a delete; it builds a new dialog on each call, like the edit dialog.
     */
    private fun showDeleteDialog(item: Comments) {
        deleteDialog = Dialog(activity!!)
        deleteDialog!!.setContentView(R.layout.delete_layout_view)
        deleteDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        deleteDialog!!.setCancelable(true)
        deleteDialog!!.setCanceledOnTouchOutside(true)
        deleteDialog!!.show()
        val cancel_btn = deleteDialog?.findViewById<Button>(R.id.cancel_btn)
        cancel_btn?.text = Utility.changeString.cancel.toString()
        cancel_btn?.setTextColor(scrapBookView!!.getThemeOrNull()!!)
        cancel_btn!!.setBackgroundDrawable(
            BackgroundDrawable(
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                4,
                scrapBookView!!.getThemeOrNull()!!,
                Constants.corner_radius
            )
        )
        cancel_btn.setOnClickListener {
            deleteDialog!!.dismiss()
        }
        val messageTV = deleteDialog?.findViewById<TextView>(R.id.textView19)
        messageTV!!.text = Utility.changeString.please_select_action_selected_post_comment.toString()
        val delete_btn = deleteDialog?.findViewById<Button>(R.id.delete_btn)
        delete_btn!!.text = Utility.changeString.delete.toString()
        val drawableSubmit = BackgroundDrawable(
            scrapBookView!!.getThemeOrNull()!!,
            scrapBookView!!.getThemeOrNull()!!,
            scrapBookView!!.getThemeOrNull()!!,
            1,
            scrapBookView!!.getThemeOrNull()!!,
            Constants.corner_radius
        )
        delete_btn.setTextColor(Color.WHITE)
        delete_btn.setBackgroundDrawable(drawableSubmit)
        delete_btn.setOnClickListener {
            val updateMessage = ScrapBookUpdateCommentRequestModel()
            updateMessage.comment_id = item.comment_id
            updateMessage.event_id = scrapBookView!!.getEventid()!!
            // A delete is an update request with delete_comment set to 1; its result arrives in
            // getUpdateCommentResult, which refetches the list.
            updateMessage.delete_comment = 1
            scrapBookView!!.getPresenter()!!.updateScrapBookCommentForView(updateMessage)
            deleteDialog!!.dismiss()
        }
    }

    /**
     * Required by TextWatcher; only onTextChanged does any work.
     */
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

}
