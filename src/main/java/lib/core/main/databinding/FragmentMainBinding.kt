/*
 * Looks up each view of fragment_main once, when the binding is built, so the fields hold the
 * inflated views for as long as root lives. inflate is the only way to make one.
 */
package lib.core.main.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.dradenix.mjsleep.R
import lib.core.main.view.AudioDanmuView
import lib.core.main.view.BorderImageView
import lib.core.main.view.MessageBarView

/**
 * The view binding of fragment_main.xml.
 */
class FragmentMainBinding private constructor(val root: ConstraintLayout) {
    /**
     * Each lookup is assigned to a non-null typed field, so building the binding fails if the
     * layout lacks any of these ids or holds a view of another type.
     */
    val audioAni: AudioDanmuView = root.findViewById(R.id.audio_ani)
    val dayMode: LottieAnimationView = root.findViewById(R.id.day_mode)
    val ivBackToCamp: ImageView = root.findViewById(R.id.iv_back_to_camp)
    val ivMainHead: BorderImageView = root.findViewById(R.id.iv_main_head)
    val layBackToCamp: LinearLayout = root.findViewById(R.id.lay_back_to_camp)
    val layHead: LinearLayout = root.findViewById(R.id.lay_head)
    val layRightBtnArea: LinearLayout = root.findViewById(R.id.lay_right_btn_area)
    val mainIvTimer: ImageView = root.findViewById(R.id.main_iv_timer)
    val mainMsg: ImageView = root.findViewById(R.id.main_msg)
    val mainRedPoint: View = root.findViewById(R.id.main_red_point)
    val mainShare: ImageView = root.findViewById(R.id.main_share)
    val mainTvTimer: TextView = root.findViewById(R.id.main_tv_timer)
    /**
     * EmMainEventObserver fills this bar with new messages.
     */
    val messageBarView: MessageBarView = root.findViewById(R.id.message_bar_view)
    val nightMode: LottieAnimationView = root.findViewById(R.id.night_mode)
    val tvBackToCamp: TextView = root.findViewById(R.id.tv_back_to_camp)
    /**
     * EmMainStatusObserver sets this text to the signed-in user's nick name.
     */
    val tvMainNickName: TextView = root.findViewById(R.id.tv_main_nick_name)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding {
            // Inflated with attachToRoot false, so the layout's own root view comes back; parent
            // still supplies its layout params.
            val root = inflater.inflate(R.layout.fragment_main, parent, false)
            // Attached by hand only when asked; with a null parent nothing is attached.
            if (attachToParent) parent?.addView(root)
            // The layout's root must be a ConstraintLayout, or this cast fails.
            return FragmentMainBinding(root as ConstraintLayout)
        }
    }
}
