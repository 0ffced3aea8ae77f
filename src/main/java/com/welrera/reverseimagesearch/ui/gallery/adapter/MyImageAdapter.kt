/*
 * Keeps its own copy of MyImage items for a RecyclerView. setData replaces the whole copy and
 * redraws every row. Each row is inflated from the item layout with data binding. Binding a row
 * sets its image and a listener that hands that row's MyImage to onClick.
 */
package com.welrera.reverseimagesearch.ui.gallery.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrera.reverseimagesearch.databinding.ItemMyImageBinding
import com.welrera.reverseimagesearch.model.MyImage

/**
 * Thumbnails of the gallery; a tap hands the image to onClick.
 */
class MyImageAdapter(private val onClick: (MyImage) -> Unit) :
    RecyclerView.Adapter<MyImageAdapter.ItemViewHolder>() {
    private val list: ArrayList<MyImage> = ArrayList()

    inner class ItemViewHolder(val binding: ItemMyImageBinding) : RecyclerView.ViewHolder(binding.root)

    fun setData(newList: List<MyImage>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(ItemMyImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.binding.myImage = item
        // The listener captures the item itself, so onClick receives the MyImage object rather
        // than a position.
        holder.binding.clickListener = View.OnClickListener { onClick(item) }
        // Applies the new values at once, so a recycled row does not briefly show its previous
        // image.
        holder.binding.executePendingBindings()
    }
}
