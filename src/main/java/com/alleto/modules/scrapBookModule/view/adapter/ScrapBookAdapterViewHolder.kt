/*
 * Holds the views of one scrapbook post row, looked up once when the holder is created.
 * ScrapBookAdapter's onBindViewHolder then fills them on each bind without calling findViewById
 * again.
 */
package com.alleto.modules.scrapBookModule.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import de.hdodenhof.circleimageview.CircleImageView

class ScrapBookAdapterViewHolder(view: View):RecyclerView.ViewHolder(view) {
    var userImage: CircleImageView = view.findViewById(R.id.circleImageView2)
    var userName: TextView = view.findViewById(R.id.textView32)
    var editPost:ImageView = view.findViewById(R.id.imageView24)
    var sharePost: ImageView = view.findViewById(R.id.imageView23)
    var likePost: ImageView = view.findViewById(R.id.imageView22)
    /**
     * likePost and unLikePost overlap in the row, and the adapter makes only one of them visible,
     * according to liked_by_user.
     */
    var unLikePost: ImageView = view.findViewById(R.id.imageView222)
    var personLike:TextView = view.findViewById(R.id.textView24)
    var commentBox:TextView = view.findViewById(R.id.textView33)
    /**
     * commentBox and otherCommentBox both carry the comment count, and the adapter reveals one of
     * them based on the like count.
     */
    var otherCommentBox:TextView = view.findViewById(R.id.other_comment_box)
    var scrapText: TextView = view.findViewById(R.id.textView34)
    var deletePost: TextView = view.findViewById(R.id.textView35)
    var showMoreLess:TextView = view.findViewById(R.id.textView36)
    var scrapBookImg:ImageView = view.findViewById(R.id.scrapBook_img)
}
