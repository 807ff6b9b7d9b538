/*
 * A RecyclerView adapter that inflates one layout per row and leaves the binding of each row to a
 * subclass. It works straight on a list the caller owns.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain holder; rows are bound through its itemView.
 */
class ListRowHolder(view: View) : RecyclerView.ViewHolder(view)

/** A list of rows of one layout over the caller's list, which the caller fills and changes. */
abstract class BaseListAdapter(list: ArrayList<*>?, private val layoutId: Int) : RecyclerView.Adapter<ListRowHolder>() {
    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes show after
     * reset; a null list gives an empty list that belongs to the adapter.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField val mItems: ArrayList<Any> = (list ?: ArrayList<Any>()) as ArrayList<Any>

    /**
     * Subclasses fill layout, which is the row's itemView, from the item of data at position.
     */
    abstract fun bindRow(holder: ListRowHolder, layout: View, data: ArrayList<Any>?, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ListRowHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    /**
     * Passes the whole list plus the position, so bindRow picks out its own item.
     */
    override fun onBindViewHolder(holder: ListRowHolder, position: Int) = bindRow(holder, holder.itemView, mItems, position)

    override fun getItemCount() = mItems.size

    /**
     * Redraws every row; call it after changing the list.
     */
    fun reset() = notifyDataSetChanged()
}
