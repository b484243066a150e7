/*
 * Feeds a RecyclerView with a scrapbook feed. Position 0 is a header row tinted with the theme
 * colour, and every other position binds one post from list. onCreateViewHolder inflates one of
 * two layouts by view type, and onBindViewHolder fills the matching holder. It wires taps on like,
 * unlike, comment, edit and delete back to the callback interfaces passed in, with the post and
 * its adapter position. updateData replaces the list and removeItemAtPosition shrinks it, and both
 * end in a full rebind. An exception thrown while binding a row is caught and printed, which
 * leaves that row partly filled.
 */
package com.alleto.modules.scrapBookModule.view.adapter

import android.app.Activity
import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.alleto.R
import com.alleto.modules.scrapBookModule.service.model.ScrapBookPostsModel.ScrapBookPostsResult
import com.alleto.utilities.Utility
import com.alleto.utilities.Utility.changeString
import java.text.DateFormatSymbols

/**
 * theme is an ARGB colour used for the header background, the delete and show-more text, the
 * unlike icon tint and the avatar helper. active decides whether delete, edit, like and unlike
 * respond to taps. Both are force-unwrapped during binding, so a null value throws inside the try
 * block of onBindViewHolder.
 */
class ScrapBookAdapter(private var list:ArrayList<ScrapBookPostsResult.PostData>?,private val activity: Activity
                       ,private val theme:Int?,
                       private val iOnDeletePost: IOnDeletePost,private val iOnShowUserLiked: IOnShowUserLiked,
                       private val iOnShowUserComment: IOnShowUserComment,
                       private val ionLikeDislike: IonLikeDislike,private val ionEditPost: IonEditPost,private val active: Boolean?,
                       val scrapBookRecyclerview: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{



    /**
     * Each callback gets the bound post and the adapter position it was bound at. That position
     * counts the header row, and it is the same index onBindViewHolder uses into list.
     */
    interface IOnDeletePost{
        fun onDeleteClickListener(item:ScrapBookPostsResult.PostData,position:Int)
    }

    interface IOnShowUserLiked{
        fun onUserLikedClickListener(item:ScrapBookPostsResult.PostData,position:Int)
    }
    interface IOnShowUserComment{
        fun onUserCommentClickListener(item:ScrapBookPostsResult.PostData,position:Int)
    }
    interface IonLikeDislike{
       /**
        * type is 1 when the like icon is tapped and 0 when the unlike icon is tapped.
        */
       fun onUserLikeDislikeListner(item:ScrapBookPostsResult.PostData,position:Int,type:Int)
    }
    interface IonEditPost{
       fun onEditPostListner(item:ScrapBookPostsResult.PostData,position:Int)
    }


    // View types: the first row is a themed header image, all others are posts
    companion object{
        /**
         * These values are returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder, so they must stay distinct.
         */
        private const val scap_img_lv_view:Int=0
        private const val scap_book_adapter_list:Int=1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the two view types from getItemViewType reach here. Any other value would leave
        // viewHolder null, and the !! below would throw.
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater: LayoutInflater = LayoutInflater.from(activity)
            when(viewType){
                scap_img_lv_view -> {
                    val v1: View = inflater.inflate(R.layout.scrap_img_lv_view, parent, false)
                    viewHolder = ScrapImageVieHolder(v1)
                }
                scap_book_adapter_list -> {
                    val v2: View = inflater.inflate(R.layout.scrapview_adapter_layoutview, parent, false)
                    viewHolder = ScrapBookAdapterViewHolder(v2)
                }
            }

        return viewHolder!!
    }

    /**
     * The reference to itemList is kept, not copied. notifyDataSetChanged then rebinds every row,
     * the header included.
     */
    fun updateData(itemList: ArrayList<ScrapBookPostsResult.PostData>) {
        this.list = itemList
        this.notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
      // This throws if list was passed in as null and never set through updateData.
      return list!!.size
    }

  override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            try {

                // The row kind depends only on the position, never on the post data.
                when (getItemViewType(position)) {
                    scap_img_lv_view ->{
                        val imageVieHolder = holder as ScrapImageVieHolder
                        // Both holder kinds are marked non-recyclable, so RecyclerView does not
                        // reuse them for other positions. The visibility and listener changes made
                        // below therefore stay with the row they were computed for.
                        imageVieHolder.setIsRecyclable(false)
                        imageVieHolder.bgImage.setBackgroundColor(theme!!)
                    }
                    scap_book_adapter_list -> {
                        val scrapBookHolder = holder as ScrapBookAdapterViewHolder
                        scrapBookHolder.setIsRecyclable(false)
                        // The same position is handed unchanged to every click callback set below.
                        val scrapBookData = list!![position]
                        scrapBookHolder.userName.text = scrapBookData.post_author!!.name
                        scrapBookHolder.personLike.text = scrapBookData.liked_by_txt
                        scrapBookHolder.personLike.setOnClickListener {
                            iOnShowUserLiked.onUserLikedClickListener(
                                scrapBookData,
                                position
                            )
                        }
                        // With zero likes otherCommentBox is revealed, otherwise commentBox is.
                        // Both get the same count text and the same click handler, and neither is
                        // hidden here, so the layout's default decides the other one.
                        if (scrapBookData.num_of_likes!! == 0) {
                            scrapBookHolder.otherCommentBox.visibility = View.VISIBLE
                        } else {
                            scrapBookHolder.commentBox.visibility = View.VISIBLE
                        }
                        scrapBookHolder.commentBox.text =
                            if ((scrapBookData.num_of_comments) == "0") "" else scrapBookData.num_of_comments
                        scrapBookHolder.commentBox.setOnClickListener {
                            iOnShowUserComment.onUserCommentClickListener(
                                scrapBookData,
                                position
                            )
                        }
                        scrapBookHolder.otherCommentBox.text =
                            if ((scrapBookData.num_of_comments) == "0") "" else scrapBookData.num_of_comments
                        scrapBookHolder.otherCommentBox.setOnClickListener {
                            iOnShowUserComment.onUserCommentClickListener(
                                scrapBookData,
                                position
                            )
                        }

                        // Requests ARGB_8888 decoding for the post image. The landscape
                        // placeholder is shown while the image loads and again if the load fails.
                        val options = RequestOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                        Glide.with(activity).load(scrapBookData.post_img_url)
                            .placeholder(R.drawable.landscape_placeholder)
                            .error(R.drawable.landscape_placeholder)
                            .apply(options)
                            .into(scrapBookHolder.scrapBookImg)


                        Utility.glideImg(
                            activity,
                            scrapBookData.post_author!!.profile_url.toString(),
                            scrapBookData.post_author!!.name.toString(),
                            theme!!,
                            scrapBookHolder.userImage
                        )
                        // Descriptions of 121 or more characters after trimming start collapsed to
                        // three lines with a show-more label, and shorter ones hide the toggle.
                        // The check measures the raw description, not the HTML-rendered text set
                        // below.
                        if (scrapBookData.description!!.trim().length >= 121) {
                            scrapBookHolder.scrapText.maxLines = 3
                            scrapBookHolder.showMoreLess.text = changeString.show_more.toString()
                        } else {
                            scrapBookHolder.showMoreLess.visibility = View.GONE
                        }

                        // The description goes through changeString.translate and is parsed as
                        // HTML. It is then flattened back to a plain string, so tags are removed
                        // but no styling is kept. The final text reads "<month> <day> - <text>".
                        val fHtml = Html.fromHtml(changeString.translate(scrapBookData.description.toString()), 0)
                        scrapBookHolder.scrapText.text = formatDate(scrapBookData.createtime.toString()) + " - "+ fHtml.toString().trim()
                        // Edit and delete visibility follows the post's own permission flags.
                        // active, applied further down, only enables or disables those views.
                        if (scrapBookData.has_edit_permission!!) {
                            scrapBookHolder.editPost.visibility = View.VISIBLE
                        } else {
                            scrapBookHolder.editPost.visibility = View.GONE
                        }

                        if (scrapBookData.has_delete_permission!!) {
                            scrapBookHolder.deletePost.visibility = View.VISIBLE
                        } else {
                            scrapBookHolder.deletePost.visibility = View.GONE
                        }
                        // When active is false, the views stay visible but ignore taps.
                        scrapBookHolder.deletePost.isEnabled = active!!
                        scrapBookHolder.deletePost.text = changeString.delete_post.toString()
                        scrapBookHolder.deletePost.setTextColor(theme!!)
                        scrapBookHolder.showMoreLess.setTextColor(theme)

                        scrapBookHolder.deletePost.setOnClickListener {
                            iOnDeletePost.onDeleteClickListener(
                                scrapBookData,
                                position
                            )
                        }

                        scrapBookHolder.showMoreLess.setOnClickListener {
                            // The toggle reads its state back from the label text, so show_more
                            // and show_less must be different strings for it to flip.
                            if (scrapBookHolder.showMoreLess.text.toString() == changeString.show_more.toString()) {
                                scrapBookHolder.scrapText.maxLines = Int.MAX_VALUE
                                scrapBookHolder.showMoreLess.text = changeString.show_less.toString()
                            } else {
                                scrapBookHolder.scrapText.maxLines = 3
                                scrapBookHolder.showMoreLess.text = changeString.show_more.toString()
                            }
                        }

                        // active was already unwrapped for deletePost, so this and the later uses
                        // see it as a non-null Boolean. theme is handled the same way.
                        scrapBookHolder.editPost.isEnabled = active
                        scrapBookHolder.editPost.setOnClickListener {
                            ionEditPost.onEditPostListner(
                                scrapBookData,
                                position
                            )
                        }

                        // Exactly one of the like and unlike icons is visible at a time. INVISIBLE
                        // keeps the hidden icon's space in the layout.
                        if (scrapBookData.liked_by_user!!) {
                            scrapBookHolder.likePost.visibility = View.INVISIBLE
                            scrapBookHolder.unLikePost.visibility = View.VISIBLE
                        } else {
                            scrapBookHolder.likePost.visibility = View.VISIBLE
                            scrapBookHolder.unLikePost.visibility = View.INVISIBLE
                        }

                        scrapBookHolder.likePost.isEnabled = active
                        scrapBookHolder.likePost.setOnClickListener {
                            ionLikeDislike.onUserLikeDislikeListner(
                                scrapBookData,
                                position,
                                1
                            )
                        }

                        scrapBookHolder.unLikePost.isEnabled = active
                        // MULTIPLY tints the unlike icon with the theme colour.
                        scrapBookHolder.unLikePost.setColorFilter(theme, PorterDuff.Mode.MULTIPLY)
                        scrapBookHolder.unLikePost.setOnClickListener {
                            ionLikeDislike.onUserLikeDislikeListner(
                                scrapBookData,
                                position,
                                0
                            )
                        }

                        scrapBookHolder.sharePost.setOnClickListener {
                          // The share text is the i_had_apperciate_screpbook string, a newline,
                          // then share_url. This runs at tap time, outside the bind-time try
                          // block.
                          val shareSubject = "${Utility.changeString.i_had_apperciate_screpbook}"+"\n"+scrapBookData.share_url!!
                            Utility.shareIntent(activity,shareSubject)
                        }

                    }
                }


            }catch (e:Exception){e.printStackTrace()}
        }


    // Turns "yyyy-MM-dd ..." into "<short month> dd"
    private fun formatDate(fDate: String): String {
        var data = ""
        // Only the part before the first space is used, and it must split on dashes into at least
        // three parts with a numeric month from 1 to 12. Otherwise the indexing or toInt throws.
        // For example, month "03" with day "15" gives "Mar 15" in an English locale.
        val leadDate = fDate.split(" ")[0]
        val dateArray = leadDate.split("-")
        var monthArray = dateArray[1]
        monthArray = getMonth(monthArray.toInt())

        data = "$monthArray ${dateArray[2]}"
        return data
    }

    /**
     * removeAt shifts every later post down one index. notifyDataSetChanged then rebinds all rows,
     * so the positions captured in click listeners match the shortened list again.
     */
    fun removeItemAtPosition(position: Int) {
        list!!.removeAt(position)
        this.notifyItemRemoved(position)
        this.notifyDataSetChanged()
    }

    private fun getMonth(month: Int): String {
        // DateFormatSymbols() uses the default locale. Month 1 maps to index 0, so month 3 returns
        // the third short name.
        return DateFormatSymbols().shortMonths[month - 1]
    }

    override fun getItemViewType(position: Int): Int {
       // getItemCount includes position 0, so the header always takes one slot of the list's size.
       when(position){
           0 -> {
               return scap_img_lv_view
           }
           else ->{
               return scap_book_adapter_list
           }
       }
    }

}
