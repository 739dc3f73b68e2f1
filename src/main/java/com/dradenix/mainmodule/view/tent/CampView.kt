/*
 * Lays out three equal-width tents side by side for one camp page. setPage numbers them, and
 * setSeats matches each to its seat in a seats answer by that number. Clicks and seat updates go
 * out through listener.
 */
package com.dradenix.mainmodule.view.tent

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradenix.http.tent.bean.TentSeatsInfoResp

/**
 * The three tents of one camp page: seats 3 * page to 3 * page + 2.
 */
class CampView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var listener: Listener? = null
    /**
     * Created once and reused for every page; only their ids and bindings change.
     */
    private val tents = List(3) { TentView(context) }

    init {
        tents.forEachIndexed { index, tent ->
            // the popup opens towards the middle: right of the left tent, left of the right one
            tent.direction = when (index) {
                // Direction values are read by TentView: 1 opens right, 0 opens left, 2 centred.
                0 -> 1
                2 -> 0
                else -> 2
            }
            tent.setOnClickListener { listener?.onTentClick(tent) }
            addView(tent, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setPage(page: Int) {
        // For page 2 the tents get ids "6", "7" and "8".
        tents.forEachIndexed { index, tent -> tent.mTentId = (page * 3 + index).toString() }
    }

    fun setSeats(resp: TentSeatsInfoResp) {
        // A tent with no matching seat is bound to null and shows empty. setPage must run first,
        // or ids are null and every tent shows empty.
        tents.forEach { tent -> tent.bind(resp.data?.seats?.firstOrNull { it?.seatNum.toString() == tent.mTentId }) }
        listener?.onTentInfoChanged()
    }

    interface Listener {
        fun onTentClick(tentView: TentView)

        // a seat's user may have changed
        fun onTentInfoChanged()
    }
}
