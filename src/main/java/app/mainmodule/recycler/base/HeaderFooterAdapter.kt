/*
 * Maps adapter positions to list indexes, keeping position 0 for a header and the last position
 * for a footer when each is enabled. Subclasses create the three kinds of holder and bind every
 * position themselves.
 */
package app.mainmodule.recycler.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of T with an optional header row above and footer row below. Positions passed to
 * onBindItemViewHolder and getItem are adapter positions, header included.
 */
abstract class HeaderFooterAdapter<T>(private val hasHeader: Boolean, private val hasFooter: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<T>()

    abstract fun onCreateHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onCreateFooterViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Copies data into the adapter's own list, so a later change to the passed list shows only
     * after setData is called again.
     */
    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Subtracts the header row: with a header, adapter position 1 gives items[0]. A call for a
     * header or footer position throws.
     */
    fun getItem(position: Int): T = items[position - if (hasHeader) 1 else 0]

    override fun getItemCount() = items.size + (if (hasHeader) 1 else 0) + (if (hasFooter) 1 else 0)

    /**
     * With a header, a footer and 3 items, itemCount is 5: position 0 is the header, 1 to 3 are
     * items and 4 is the footer. Empty with both, 0 is the header and 1 the footer.
     */
    override fun getItemViewType(position: Int) = when {
        hasHeader && position == 0 -> TYPE_HEADER
        hasFooter && position == itemCount - 1 -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> onCreateHeaderViewHolder(inflater, parent)
            TYPE_FOOTER -> onCreateFooterViewHolder(inflater, parent)
            else -> onCreateItemViewHolder(inflater, parent)
        }
    }

    /**
     * Header and footer holders also arrive here, so onBindItemViewHolder must check the position
     * before it calls getItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBindItemViewHolder(holder, position)

    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
        const val TYPE_FOOTER = 3
    }
}
