/*
 * Binds one received chat message to a RecyclerView row: a date header, the message text with its
 * HTML stripped and tag names coloured, the time, the author's name and avatar, the like state and
 * count, a reply action and, when the message answers another, a shortened quote of the parent.
 * setSend reads everything from one ChatMessages object and writes it straight into views looked
 * up by id. It sets each visibility explicitly, so a recycled row is fully reset on every bind.
 * Like, dislike and reply taps go to the adapter's callback interfaces, but only while active is
 * true.
 */
package com.alleto.modules.chattingModule.view.adapter

import android.app.Activity
import android.content.res.ColorStateList
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alleto.R
import com.alleto.modules.chattingModule.chatModel.GroupChatListResultModel
import com.alleto.utilities.Utility.changeString

import de.hdodenhof.circleimageview.CircleImageView

import java.util.regex.Pattern

import org.apache.commons.lang.StringUtils

/**
 * theme is an Int colour used to tint the dislike icon, the like count and the reply label.
 * campaignTextColorHexCode is the colour applied to tag names. active must be non-null by the time
 * a click arrives, because the click handlers force-unwrap it.
 */
class reciverHolder(private val myView: View,private val ionReplyUser : ChattingListAdapter.IonReplyUser,val activity : Activity,val theme : Int,val ionLikeDislikeComment : ChattingListAdapter.IonLikeDislikeComment,val campaignTextColorHexCode: Int,val active:Boolean?) :
    RecyclerView.ViewHolder(myView) {


/**
 * Called once per bind with the message for this row. Everything shown in the row comes from data,
 * so nothing from a previous message survives the call.
 */
fun setSend(data: GroupChatListResultModel.ResponseObject.ChatMessages){

    // A blank or null dateGroup hides the whole header block instead of showing an empty label.
    if (StringUtils.isNotBlank(data.dateGroup)){
        itemView.findViewById<ConstraintLayout>(R.id.constraintLayout13).visibility =View.VISIBLE
        itemView.findViewById<TextView>(R.id.dateValue).text =data.dateGroup.toString()
    } else itemView.findViewById<ConstraintLayout>(R.id.constraintLayout13).visibility =View.GONE


    // The text goes through changeString.translate and then Html.fromHtml in legacy mode, and is
    // turned into a plain trimmed String, so any HTML styling is dropped before the tag spans are
    // added.
    itemView.findViewById<TextView>(R.id.textView48).text=
    Html.fromHtml(changeString.translate(data.commentText.toString()),Html.FROM_HTML_MODE_LEGACY).toString().trim()

    // Highlight tag names found in the message text
    if(data.tags != null&&data.tags!!.isNotEmpty()){
        val spannablestring = SpannableString(itemView.findViewById<TextView>(R.id.textView48).text)
        for (i in data.tags!!) {

            val stringData = data.commentText
            // Each tag name is quoted so it matches literally against the raw commentText, and
            // every occurrence is coloured, not just the first.
            val p: Pattern = Pattern.compile(Pattern.quote(i.name.toString()))
            // Match offsets are taken from the raw commentText, while the spans are placed on the
            // stripped, displayed text.
            val m = p.matcher(stringData!!)
            while (m.find()) {
                val start: Int = m.start()
                val end: Int = m.end()
                // A match is skipped when it ends beyond the displayed text. For example, a match
                // ending at 40 is skipped when the shown text is 35 characters long.
                if (itemView.findViewById<TextView>(R.id.textView48).text!!.length >= end) {
                    spannablestring.setSpan(
                        ForegroundColorSpan(campaignTextColorHexCode),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The text is set again after each span, so the last call shows every span
                    // applied so far.
                    itemView.findViewById<TextView>(R.id.textView48).setText(spannablestring, TextView.BufferType.SPANNABLE)
                }

            }

        }
    }

    // createTime is force-unwrapped, so every message must carry a time; Utility.getTime formats
    // it.
    itemView.findViewById<TextView>(R.id.textView47).text = com.alleto.utilities.Utility.getTime(data.createTime!!)

    itemView.findViewById<TextView>(R.id.username).text =data.authorName

    com.alleto.utilities.Utility.glideImg(activity,data.authorProfilePic.toString(),
        data.authorName!!.toString(),theme,itemView.findViewById(R.id.bot_user_img))


    val like = itemView.findViewById<ImageView>(R.id.imageView26)
    like.setOnClickListener {
        run {
            if (active!!){
            // A like is sent as "1" together with the message and the holder's position.
            ionLikeDislikeComment.onLikeDislikeListener(data,"1",position)}
        }
    }
    val dislike = itemView.findViewById<ImageView>(R.id.imageView27)
    // Only the dislike icon is tinted with theme.
    dislike.imageTintList= ColorStateList.valueOf(theme)
    dislike.setOnClickListener {
        run {
            if (active!!){
            ionLikeDislikeComment.onLikeDislikeListener(data,"0",position)}
        }
    }
    // If the current user's id appears in likedByUsers, the dislike icon replaces the like icon.
    dislike.visibility= View.GONE
    like.visibility= View.VISIBLE
    if (data.likedByUsers!=null){
        for (i in 0 until  data.likedByUsers!!.size){
            // The loop has no break. Any matching userGUID leaves the dislike icon shown, and
            // later entries cannot undo it.
            if (data.likedByUsers!![i].userGUID!! == data.currentJOID.toString()){
                dislike.visibility= View.VISIBLE
                like.visibility= View.GONE
            }
        }
    }
    itemView.findViewById<TextView>(R.id.textView50).setTextColor(theme)
    // Exactly one like uses the singular label and more than one the plural; zero or fewer
    // clears the text.
    if (data.numberOfLikes!!>0){
        if (data.numberOfLikes!! >1){
            // For example, numberOfLikes 3 gives "3 " followed by the translated plural label.
            itemView.findViewById<TextView>(R.id.textView50).text="${data.numberOfLikes} ${changeString.likes}"}
        else {  itemView.findViewById<TextView>(R.id.textView50).text="${data.numberOfLikes} ${changeString.like}"}
    } else itemView.findViewById<TextView>(R.id.textView50).text=""



val replay = itemView.findViewById<TextView>(R.id.replied_user)
            // The reply label comes from a string resource and is passed through the same
            // translate call as the message text.
            replay.text= changeString.translate(activity.resources.getString(R.string.reply))
            replay.setTextColor(theme)
            replay.setOnClickListener {
                run {
                    if (active!!){
                    ionReplyUser.onReplyListener(data)}
                }
            }
            val layout = itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.replyed_view)
            val message = itemView.findViewById<TextView>(R.id.reply_message)
            val userName = itemView.findViewById<TextView>(R.id.reply_username)
            val profileImg = itemView.findViewById<CircleImageView>(R.id.circleImageView3)

            // Without a parentComment, the quoted block is hidden.
            if (data.parentComment != null){
                layout.visibility= View.VISIBLE
            userName.text = data.parentComment!!.authorName
            val spannablestring = com.alleto.utilities.Utility.changeString.translate(data.parentComment!!.commentText.toString())

            // Quoted parent message is cut to 30 characters
            if(Html.fromHtml(spannablestring,Html.FROM_HTML_MODE_LEGACY).toString().trim().length>30) {
                // For example, a stripped parent text of 45 characters keeps characters 0–29 and
                // then "...", giving 33 characters.
                message.text =Html.fromHtml(spannablestring,Html.FROM_HTML_MODE_LEGACY).toString().trim().replaceRange(30,Html.fromHtml(spannablestring,Html.FROM_HTML_MODE_LEGACY).toString().trim().length,"...").toString()
            } else {
                message.text =Html.fromHtml(spannablestring,Html.FROM_HTML_MODE_LEGACY).toString().trim()
            }
                if( data.parentComment!!.tags != null&&data.parentComment!!.tags!!.isNotEmpty()) {
                    // message.text already holds the shortened quote, so span offsets beyond it
                    // fail the length check below.
                    val spannablestring = SpannableString(message.text)
                    for (i in data.parentComment!!.tags!!){
                        val stringData = data.parentComment!!.commentText
                        val p :Pattern=
                            Pattern.compile(Pattern.quote(i.name.toString()))
                        val m = p.matcher(stringData!!)
                        while(m.find())
                        {
                            val start=m.start()
                            val end=m.end()

                            if (message.text!!.length >= end) {
                                spannablestring.setSpan(ForegroundColorSpan(campaignTextColorHexCode), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                if (spannablestring.length > 30){
                              // A quote that was already shortened is 33 characters long, so this
                              // cuts at 30 again and puts the same "..." back. Spans before offset
                              // 30 are kept.
                              val text = SpannableStringBuilder(spannablestring).replace(30,spannablestring.length,"...")
                                    message.setText(text, TextView.BufferType.SPANNABLE)
                                }else{
                                    message.setText(spannablestring, TextView.BufferType.SPANNABLE)
                                }
                            }

                        }

                    }
                }

                // The parent author's picture URL, name and the theme colour go to
                // Utility.glideImg, with the circular image view as the target.
                com.alleto.utilities.Utility.glideImg(activity,data.parentComment!!.authorProfilePic.toString(),
            data.parentComment!!.authorName!!.toString(),theme,
            profileImg)} else layout.visibility= View.GONE


}

}
