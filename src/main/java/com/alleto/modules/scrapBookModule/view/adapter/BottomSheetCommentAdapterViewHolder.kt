/*
 * Holds the views of one comment row, looked up once when the holder is created, so binding
 * reaches them directly.
 */
package com.alleto.modules.scrapBookModule.view.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alleto.R
import de.hdodenhof.circleimageview.CircleImageView

class BottomSheetCommentAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every ID must exist in the inflated layout; a missing view throws here, because these
     * properties are non-null.
     */
    var userImage: CircleImageView = view.findViewById(R.id.circleImageView)
    var userName: TextView = view.findViewById(R.id.textView39)
    var date: TextView = view.findViewById(R.id.textView40)
    var commentTxt: TextView = view.findViewById(R.id.textView41)
    var editTxt: TextView = view.findViewById(R.id.textView43)
    var deleteTxt: TextView = view.findViewById(R.id.textView42)

}
