/*
 * Binds leaderboard rows into a RecyclerView, showing for each row a 1-based rank, a name, an
 * avatar, one formatted value and an optional medal. The value and medal both come from the first
 * of the row's cells whose column name is contained in colType.colName. theme colors the rank text
 * and is passed to the avatar loader.
 */
package com.alleto.modules.leaderBoardModule.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alleto.R
import com.alleto.modules.leaderBoardModule.service.model.LeaderBoardResultModel
import com.alleto.utilities.Utility
import org.apache.commons.lang.StringUtils
import kotlin.math.roundToInt

class IndLeaderBoardAdapter(
    private var list: List<LeaderBoardResultModel.LeaderBoardData.RowsData>,
    private var activity: Activity,
    private var theme: Int,
    private var colType: LeaderBoardResultModel.ColumnData
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IndLeaderBoardAdapterViewHolder(LayoutInflater.from(activity).inflate(R.layout.leaderboard_adapter_view, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is IndLeaderBoardAdapterViewHolder) {
                holder.setIsRecyclable(false)
                val data = list[position]

                val pos = position + 1
                // Pads ranks below 10 to two digits: position 0 shows 01, position 11 shows 12.
                holder.rank.text = if(pos <= 9) "0${pos}" else "$pos"
                holder.rank.setTextColor(theme)
                holder.userNameTxt.text = "${data.rowName}"
                // Keeps only cells whose column name is contained in colType.colName; only the
                // first of these is used below.
                val cells = data.data!!.filter { colType.colName!!.contains(it.colName!!) }
                Utility.glideImg(activity, "${data.rowImgUrl}", "${data.rowName}", theme, holder.userImg)
                // unitPrefix sets the order: for a value of 12.6 with unitPrefix true, the text is
                // the translated unit, a space, then the converted form of 13; when false, the
                // converted 13 comes first and the unit follows.
                holder.countTxt.text = "${
                    if (colType.unitPrefix!!) Utility.changeString.translate(
                        "${colType.unitName}"
                    ) + " " + Utility.currencyConvert((cells.get(0).colValue!! as Double).roundToInt())
                    else Utility.currencyConvert((cells.get(0).colValue!! as Double).roundToInt()) + " " + Utility.changeString.translate(
                        "${colType.unitName}"
                    )
                }"

                // A non-blank medal string is loaded into the medal image; otherwise the image is
                // hidden.
                if (StringUtils.isNotBlank("${cells.get(0).colMedal}"))
                {
                    holder.madelImg.visibility = View.VISIBLE
                    Glide.with(activity).load("${cells.get(0).colMedal}").into(holder.madelImg)
                }
                else holder.madelImg.visibility = View.GONE

            }
        } catch (e: Exception) {
            // Any failure for this row, such as no matching cell or a non-Double value, is only
            // logged, and the row keeps whatever was already set.
            e.printStackTrace()
        }
    }

}
