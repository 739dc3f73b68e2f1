/*
 * Draws one seat as a tent picture above a name label. bind takes a seat and sets the occupant,
 * the picture and the label. The picture is the style's png from the material folder, or else a
 * colour for empty, own or taken. An offline occupant is dimmed. Ownership is decided by comparing
 * the occupant's sns id with the signed-in account's.
 */
package com.dradenix.mainmodule.view.tent

import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mainmodule.R
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import java.io.File

/**
 * One tent: its style's picture from the material, or a plain tent coloured empty, taken or the
 * user's own, and the occupant's nick name.
 */
class TentView(context: Context) : LinearLayout(context) {
    var mTentId: String? = null
    var tentUserInfo: HxUserInfo? = null

    // where the user popup opens: 0 to the left, 1 to the right, else centred
    var direction = 2
    private val ivTent = ImageView(context)
    private val tvName = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The tent picture is a square of the tent_size dimension.
        val size = resources.getDimensionPixelSize(R.dimen.tent_size)
        addView(ivTent, LayoutParams(size, size))
        tvName.setTextColor(context.getColor(R.color.moji_black_01))
        tvName.setBackgroundResource(R.drawable.white_round_rect)
        // Padding is in raw pixels.
        tvName.setPadding(16, 4, 16, 4)
        addView(tvName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Every tent starts empty until a seat is bound.
        bind(null)
    }

    fun isOccupied() = tentUserInfo != null

    fun isMyTent(): Boolean {
        val snsId = AccountProvider.INSTANCE.getSnsId()
        // A signed-out user has an empty sns id, which never counts as owning a tent.
        return snsId.isNotEmpty() && tentUserInfo?.snsId == snsId
    }

    fun bind(seat: TentSeatsInfoResp.Seat?) {
        tentUserInfo = seat?.tentUser
        // With no seat or style the name becomes "null.png"; the check below keeps that file from
        // being used.
        val picture = File(EMMaterialResourcesDownloadUnzipManager.getResourceDir(), "${seat?.tentInfo}.png")
        if (seat?.tentInfo != null && picture.exists()) {
            ivTent.setImageBitmap(picture.inputStream().use { BitmapFactory.decodeStream(it) })
        } else {
            // A colour resource serves as the whole picture when no style png exists.
            ivTent.setImageResource(if (!isOccupied()) R.color.tent_empty else if (isMyTent()) R.color.tent_mine else R.color.tent_occupied)
        }
        // An offline occupant is drawn at 153 of 255 alpha, about 60 percent. Being occupied means
        // a seat was given, so the seat is not null here.
        ivTent.imageAlpha = if (isOccupied() && !seat!!.online) 153 else 255
        // An empty seat shows the empty_tent string instead of a nick name.
        tvName.text = tentUserInfo?.nick ?: context.getString(R.string.empty_tent)
    }
}
