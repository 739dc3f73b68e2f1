/*
 * Receives seat-list updates, casts each to TentSeatsInfoResp and acts only on non-null OK
 * responses. If at least one seat user has a non-empty hx id, every seat user's hxUserStatus is
 * set from that seat's online flag, and the response then goes to the fragment's tent view.
 */
package app.tent

import androidx.lifecycle.Observer
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.mainmodule.MainSceneFragment

class TentSeatsObserver<T>(private val fragment: MainSceneFragment) : Observer<T> {
    override fun onChanged(seatsInfo: T) {
        val resp = seatsInfo as TentSeatsInfoResp?
        if (resp != null && resp.OK()) {
            val huanxinIds = arrayListOf<String>()
            resp.data.seats.forEach {
                it?.tentUser?.hx?.let { hx ->
                    if (hx.isNotEmpty()) {
                        huanxinIds.add(hx)
                    }
                }
            }

            if (huanxinIds.isNotEmpty()) {
                resp.data?.seats?.forEach {
                    if (it?.tentUser != null) {
                        it.tentUser.hxUserStatus = if (it.online) "online" else "offline"
                    }
                }
            }
            fragment.binding.tentView.setSeats(resp)
        }

    }
}
