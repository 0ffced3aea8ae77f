/*
 * Shows MyImage history entries in a RecyclerView and passes taps, long presses and checkbox
 * changes to a host through ILongClickShowCheck. setData replaces the backing list and redraws all
 * rows. bind sets each row's checkbox visibility from selectionMode and its image from the item's
 * isChecked. Checked state lives on the MyImage objects themselves, so the row clicks,
 * setAllChecked and the isCheck queries all read and write those same objects. changeSelectionMode
 * and setAllChecked do not notify the adapter, so the host must ask for a redraw before rows
 * change.
 */
package com.welrera.reverseimagesearch.ui.history.adapter

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.databinding.ItemHistoryBinding
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.history.HistoryFragment

/**
 * Selection mode is held in selectionMode: when true, rows show a checkbox and a tap toggles isChecked instead
 * of calling onClick.
 */
class HistoryAdapter(private val fragment: HistoryFragment) :
    RecyclerView.Adapter<HistoryAdapter.ItemViewHolder>() {
    /**
     * Stays null until setListener is called; every callback goes through ?. so events before then
     * are dropped.
     */
    private var listener: ILongClickShowCheck? = null
    var selectionMode: Boolean = false

    /**
     * The adapter owns this list and setData copies elements into it, so later changes to the
     * caller's list are not seen, though the MyImage objects are shared.
     */
    private var list: ArrayList<MyImage> = ArrayList()

    inner class ItemViewHolder(val binding: ItemHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MyImage) {

            binding.myImage = item
            if (selectionMode) {

                binding.checkboxImage.visibility = View.VISIBLE
                binding.executePendingBindings()
            } else {
                binding.checkboxImage.visibility = View.GONE
                binding.executePendingBindings()
            }
            // The listener is replaced on every bind so it acts on the item now bound to this
            // recycled row. It flips isChecked on the shared model object, then onCheckChanged() lets
            // the host recount.
            itemView.setOnClickListener {
                if (selectionMode) {
                    if (item.isChecked) {
                        binding.checkboxImage.setImageResource(
                            R.drawable.ic_uncheck_item
                        )
                        Log.e("HVV1312", "x1")
                        item.isChecked = false
                    } else {
                        binding.checkboxImage.setImageResource(
                            R.drawable.ic_check_item
                        )
                        Log.e("HVV1312", "2")
                        item.isChecked = true
                    }
                    Log.e("HVV1312", "x")
                    listener?.onCheckChanged()
                } else {
                    listener?.onClick(item)
                }
            }

            // Set on every bind because rows are recycled: without it a reused row would keep the
            // previous item's check mark.
            if (!item.isChecked)
                binding.checkboxImage.setImageResource(
                    R.drawable.ic_uncheck_item
                )
            else
                binding.checkboxImage.setImageResource(
                    R.drawable.ic_check_item
                )
            binding.executePendingBindings()
        }
    }

    fun setData(newList: List<MyImage>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val binding =
            ItemHistoryBinding.inflate(LayoutInflater.from(fragment.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, pos: Int) {
        val item = list[pos]
        holder.bind(item)

        holder.itemView.tag = item
        // Reports holder.adapterPosition rather than pos so the index stays current after list
        // shifts; it can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnLongClickListener {
            listener?.onLongClickShow(holder.adapterPosition)
            return@setOnLongClickListener false
        }

    }

    /**
     * Returns the value just stored; rows show the new mode only after the host triggers a redraw.
     */
    fun changeSelectionMode(selectionMode: Boolean): Boolean {
        this.selectionMode = selectionMode
        return this.selectionMode
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    /**
     * An empty list returns true, since no unchecked item is found; with three items and one
     * unchecked it returns false at that item.
     */
    fun isCheckAllAdapter(): Boolean {
        for (image in list) {
            if (!image.isChecked)
                return false
        }
        return true
    }

    /**
     * An empty list returns false, so checking "any" before "all" tells an empty history apart
     * from a fully checked one.
     */
    fun isCheckAnyAdapter(): Boolean {
        for (image in list) {
            if (image.isChecked)
                return true
        }
        return false
    }

    /**
     * Only the model changes; visible rows keep their old images until they are rebound.
     */
    fun setAllChecked(checked: Boolean) {
        for (image in list) {
            image.isChecked = checked
        }
    }

    fun setListener(iLongClickShowCheck: ILongClickShowCheck) {
        this.listener = iLongClickShowCheck
    }

    /**
     * onLongClickShow receives a position, onClick the item itself, and onCheckChanged carries no
     * data, so the host reads the counts back through isCheckAllAdapter or isCheckAnyAdapter.
     */
    interface ILongClickShowCheck {
        fun onLongClickShow(position: Int)
        fun onCheckChanged()
        fun onClick(myImage: MyImage)
    }
}
