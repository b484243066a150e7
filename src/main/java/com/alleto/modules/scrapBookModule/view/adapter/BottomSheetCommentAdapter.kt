/*
 * Shows a post's comments in a list, one inflated row per comment, each with author name, avatar,
 * date, text and edit/delete buttons. The list can be swapped through updateData, which redraws
 * every row. Binding reads the comment and its author, shows or hides the buttons from the
 * comment's permission flags, then sets their enabled state from active. Edit and delete taps go
 * to the two callback interfaces.
 */
package com.alleto.modules.scrapBookModule.view.adapter

import android.app.Activity
import android.text.Html
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostCommentModel.ScrpaBookCommentList.ScrapBookPostCommentListResultModel
import com.alleto.utilities.Utility
import java.util.ArrayList

/**
 * theme serves both as the button text colour and as input to the avatar placeholder; active sets
 * whether edit and delete can be tapped in every row.
 */
class BottomSheetCommentAdapter(
    var list: ArrayList<ScrapBookPostCommentListResultModel.CommentData.Comments>?,
    var activity: Activity,
    var recycler: RecyclerView,
    var theme: Int?,
    var iOnDeleteComment: IOnDeleteComment,
    var iOnEditComment: IOnEditComment,
    var active:Boolean?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BottomSheetCommentAdapterViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.scrapview_bottom_comment_view, parent, false)
        )
    }

    /**
     * Swaps in the new list reference and rebinds all rows; a null list makes the next
     * getItemCount call throw.
     */
    fun updateData(itemList: ArrayList<ScrapBookPostCommentListResultModel.CommentData.Comments>?) {
        list = itemList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // list must be non-null before the RecyclerView asks for the row count.
        return list!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BottomSheetCommentAdapterViewHolder)?.apply {
            this.setIsRecyclable(false)
            val value = list!![position]
            val data = value.comment_author
            this.userName.text = data!!.name

            // The text goes through Utility.changeString.translate, is parsed as HTML and
            // flattened to a trimmed plain string, so markup is removed.
            this.commentTxt.text =
                Html.fromHtml(Utility.changeString.translate(value.comment.toString()), Html.FROM_HTML_MODE_LEGACY)
                    .toString().trim()
            this.commentTxt.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
            if (value.has_delete_permission!!) {
                this.deleteTxt.visibility = View.VISIBLE
                this.deleteTxt.isEnabled = true

            } else {
                // INVISIBLE, not GONE, so the row layout keeps the button's space.
                this.deleteTxt.visibility = View.INVISIBLE
                this.deleteTxt.isEnabled = false
            }
            if (value.has_edit_permission!!) {
                this.editTxt.visibility = View.VISIBLE
                this.editTxt.isEnabled = true

            } else {
                this.editTxt.visibility = View.INVISIBLE
                this.editTxt.isEnabled = false
            }

            // commented_on is turned into a string and parsed as a Long; a non-numeric value
            // throws here.
            this.date.text = Utility.getUniDateFromLong(value.commented_on.toString().toLong())
            val userName = value.comment_author!!.name!!
            // The same name-based drawable is both the placeholder while loading and the image
            // when the profile URL fails.
            val drawable = Utility.userNameImageDrawable(userName, activity, theme!!)

            Glide.with(activity)
                .load(value.comment_author!!.profile_url)
                .placeholder(drawable)
                .error(drawable)
                .into(this.userImage)

            this.editTxt.apply {
                // This runs after the permission checks, so active sets the final enabled state,
                // while visibility still follows the permission flags.
                this.isEnabled = active!!
                this.text = Utility.changeString.edit.toString()
                this.setTextColor(theme!!)
                this.setOnClickListener {
                    // position is the one captured at bind time and is passed to the host with the
                    // comment.
                    iOnEditComment.onEditCommentClickListener(value, position)
                }
            }
            this.deleteTxt.apply {
                this.isEnabled = active!!
                this.text = Utility.changeString.delete.toString()
                this.setTextColor(theme!!)
                this.setOnClickListener {
                    iOnDeleteComment.onDeleteCommentClickListener(value, position)

                }
            }

        }

    }

    /**
     * Implemented by the host, which gets the tapped comment and the row position from bind time.
     */
    interface IOnDeleteComment {
        fun onDeleteCommentClickListener(
            item: ScrapBookPostCommentListResultModel.CommentData.Comments,
            position: Int
        )
    }

    interface IOnEditComment {
        fun onEditCommentClickListener(
            item: ScrapBookPostCommentListResultModel.CommentData.Comments,
            position: Int
        )
    }


}
