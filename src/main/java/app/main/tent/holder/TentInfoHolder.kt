/*
 * Builds a popup of fixed width for one tent's user. The nickname is set at construction, and the
 * content is measured once so callers know the popup's height before they show it. The fields for
 * the tent view, the user and the song are left for other code to fill. The two fade animators are
 * prepared for the playing and loading views, but they change only alpha and never visibility.
 */
package app.main.tent.holder

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.databinding.PopupTentInfoBinding
import com.dradenix.mainmodule.view.tent.CampView
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo

/**
 * The popup that shows a tent's user and the song they listen to.
 */
class TentInfoHolder(context: Context, val direction: Int, userInfo: HxUserInfo, val listener: CampView.Listener) {
    val bind = PopupTentInfoBinding.inflate(LayoutInflater.from(context))
    val popupWindow = PopupWindow(bind.root, context.resources.getDimensionPixelSize(R.dimen.tent_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT)
    var tentView: TentView? = null
    var tentUserInfo: HxUserInfo? = null
    var emMessageInfo: EMGetMusicInfo? = null

    // the popup's height: it opens above the tent
    val offsetY: Int
    val mAlphaInAnim: ObjectAnimator = ObjectAnimator.ofFloat(bind.layPlaying, View.ALPHA, 0f, 1f).setDuration(300)
    val mAlphaGoneAnim: ObjectAnimator = ObjectAnimator.ofFloat(bind.tvSongLoading, View.ALPHA, 1f, 0f).setDuration(300)

    init {
        bind.tvNickName.text = userInfo.nick
        popupWindow.isOutsideTouchable = true
        // An exact width with an unspecified height gives the content's natural height, which is
        // needed because the WRAP_CONTENT window has no height until it is shown. offsetY is not
        // measured again if the content changes later.
        bind.root.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        offsetY = bind.root.measuredHeight
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}
