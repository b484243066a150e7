package com.alleto.modules.chattingModule.view.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter backed by a list of items; subclasses only create and bind the rows.
 */
abstract class RecyclerArrayAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<M>()

    fun getItem(position: Int): M = items[position]

    fun addAll(collection: Collection<M>) {
        items.addAll(collection)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
