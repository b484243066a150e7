/*
 * Fills one chat row of a RecyclerView from a ChatMessages record. It shows an optional date
 * header, a themed bubble, the time, and the message text with tag names coloured. It also shows
 * reply, like and dislike controls and a like count. When the message answers a parent comment, it
 * adds a shortened quote of that comment with its author's picture. setValue looks up every view
 * through itemView on each call and sets each visibility explicitly, so a recycled row keeps
 * nothing from its last bind. Reply, like and dislike clicks reach the adapter's callbacks only
 * while active is true.
 */
package com.alleto.modules.chattingModule.view.adapter

import android.app.Activity
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.utilities.BackgroundDrawable
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

import de.hdodenhof.circleimageview.CircleImageView

import java.util.regex.Pattern

import org.apache.commons.lang.StringUtils

/**
 * theme supplies every colour of the bubble drawable, campaignTextColorHexCode colours the tag
 * spans, and active must be non-null by the time a button is clicked, because the click handlers
 * unwrap it with !!.
 */
class senderHolder(private val myView: View, private val ionReplyUser: ChattingListAdapter.IonReplyUser, val activity: Activity, val theme: Int, val ionLikeDislikeComment: ChattingListAdapter.IonLikeDislikeComment, val campaignTextColorHexCode: Int, val active: Boolean?) :
    RecyclerView.ViewHolder(myView) {
    fun setValue(data: GroupChatListResultModel.ResponseObject.ChatMessages) {
        val constraintLayout13 = itemView.findViewById<ConstraintLayout>(R.id.constraintLayout13)
        val dateValue = itemView.findViewById<TextView>(R.id.dateValue)
        // The date header appears only for a non-blank dateGroup; a null or blank value hides it.
        if (StringUtils.isNotBlank(data.dateGroup)) {
            constraintLayout13.visibility = View.VISIBLE
            dateValue.text = data.dateGroup
        } else constraintLayout13.visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.background_lv).background = BackgroundDrawable(theme, theme, theme, 1, theme, Constants.corner_radius)
        val dateTxt = itemView.findViewById<TextView>(R.id.textView47)
        // createTime is unwrapped with !!, so a null value throws here.
        dateTxt.text = Utility.getTime(data.createTime!!)
        val pmessage = itemView.findViewById<TextView>(R.id.textView48)
        val string = "${data.commentText}"
        // The text is translated, parsed as HTML into plain text and trimmed; a null commentText
        // goes through the template and turns into the string "null".
        pmessage.text = Html.fromHtml(Utility.changeString.translate(string), Html.FROM_HTML_MODE_LEGACY).toString().trim()

        pmessage.setOnClickListener {
            Toast.makeText(activity, "" + position, Toast.LENGTH_SHORT).show()
        }
        // Highlight tagged names in the message
        if (data.tags != null) {
            if (!data.tags!!.isEmpty()) {
                val wordToSpan: Spannable = SpannableString(pmessage!!.text)
                for (tags in data.tags!!) {
                    // Pattern.quote makes a name like "a.b" match literally, and the while loop
                    // colours every occurrence of each tag, not just the first.
                    val pat = Pattern.compile(Pattern.quote("${tags.name}"))
                    val mat = pat.matcher(data.commentText!!)

                    while (mat.find()) {
                        val start: Int = mat.start()
                        val stop: Int = mat.end()
                        // Match offsets come from the raw commentText but are applied to the
                        // displayed text. The span is set only when the match end fits inside that
                        // text, which keeps setSpan from throwing on out-of-range offsets.
                        if (pmessage!!.text!!.length >= stop) {
                            wordToSpan.setSpan(ForegroundColorSpan(campaignTextColorHexCode), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            pmessage!!.setText(wordToSpan, TextView.BufferType.SPANNABLE)
                        }
                    }
                }
            }
        }


        val reply = itemView.findViewById<TextView>(R.id.textView49)
        reply.text = Utility.changeString.translate(activity.resources.getString(R.string.reply))
        reply.setOnClickListener {
            // Reply is handed to the adapter's listener only when active is true.
            if (active!!) {
                ionReplyUser.onReplyListener(data)
            }
        }
        val dislike = itemView.findViewById<ImageView>(R.id.imageView27)

        val like = itemView.findViewById<ImageView>(R.id.imageView26)
        like.setOnClickListener {
            if (active!!) {
                // The like and dislike buttons send "1" and "0" respectively, together with the
                // adapter position of this row.
                ionLikeDislikeComment.onLikeDislikeListener(data, "1", position)
            }
        }
        dislike.setOnClickListener {
            if (active!!) {
                ionLikeDislikeComment.onLikeDislikeListener(data, "0", position)
            }
        }
        // Like is the default. If any likedByUsers entry has a userGUID equal to currentJOID, the
        // row shows dislike instead, so a message the current user already liked offers the undo
        // action.
        dislike.visibility = View.GONE
        like.visibility = View.VISIBLE
        if (data.likedByUsers != null) {
            for (i in 0 until data.likedByUsers!!.size) {
                if (data.likedByUsers!![i].userGUID!! == "${data.currentJOID}") {
                    dislike.visibility = View.VISIBLE
                    like.visibility = View.GONE
                }
            }
        }

        val no_of_likes_txt = itemView.findViewById<TextView>(R.id.textView50)
        // numberOfLikes must be non-null. A count of 0 shows nothing, 1 shows "1 " plus the
        // singular word, and 3 shows "3 " plus the plural word.
        if (data.numberOfLikes!! > 0) {
            if (data.numberOfLikes!! > 1) {
                no_of_likes_txt.text = "${data.numberOfLikes} " + Utility.changeString.likes
            } else {
                no_of_likes_txt.text = "${data.numberOfLikes} " + Utility.changeString.like
            }
        } else no_of_likes_txt.text = ""
        val replyed_view = itemView.findViewById<ConstraintLayout>(R.id.replyed_view)
        val group_img = itemView.findViewById<CircleImageView>(R.id.circleImageView3)

        val user_name = itemView.findViewById<TextView>(R.id.reply_username)
        val message = itemView.findViewById<TextView>(R.id.reply_message)
        if (data.parentComment != null) {
            replyed_view.visibility = View.VISIBLE
            user_name.text = data.parentComment!!.authorName
            val html = Html.fromHtml(Utility.changeString.translate("${data.parentComment!!.commentText}"), Html.FROM_HTML_MODE_LEGACY)

            // Shorten the quoted message to 30 characters
            if (html.toString().trim().length > 30)
                // A 45-character quote keeps its first 30 characters and gets "..." appended,
                // giving 33 characters; a quote of 30 characters or fewer is shown whole.
                message.text = html.toString().trim().replaceRange(30, html.toString().trim().length, "...")
            else
                message.text = html.toString().trim()
            if (data.parentComment!!.tags != null) {
                if (!data.parentComment!!.tags!!.isEmpty()) {
                    val wordToSpan: Spannable = SpannableString(message!!.text)
                    for (tags in data.parentComment!!.tags!!) {
                        val pat = Pattern.compile(Pattern.quote("${tags.name}"))
                        val mat = pat.matcher(data.parentComment!!.commentText!!)
                        while (mat.find()) {
                            val start: Int = mat.start()
                            val stop: Int = mat.end()
                            if (message!!.text!!.length >= stop) {
                                wordToSpan.setSpan(ForegroundColorSpan(campaignTextColorHexCode), start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // The builder copies the spans from wordToSpan and then replaces
                                // everything past index 30 with "...". This repeats the same cut
                                // on the coloured text after each new span is set.
                                if (wordToSpan.length > 30)
                                    message!!.setText(SpannableStringBuilder(wordToSpan).replace(30, wordToSpan.length, "..."), TextView.BufferType.SPANNABLE)
                                else message!!.setText(wordToSpan, TextView.BufferType.SPANNABLE)
                            }
                        }
                    }
                }
            }

            // Loads the parent author's picture into the round image. authorName is unwrapped
            // here, so the quote block needs a non-null author name.
            Utility.glideImg(activity, "${data.parentComment!!.authorProfilePic}", data.parentComment!!.authorName!!, theme, group_img)
        } else replyed_view.visibility = View.GONE
    }
}
