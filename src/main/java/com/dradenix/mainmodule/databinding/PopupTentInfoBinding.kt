/*
 * Gives typed access to the tent info popup: the occupant's head and nick name, an offline label,
 * and song name, hint and loading texts with two Lottie animations. Every child is looked up once,
 * when the binding is built.
 */
package com.dradenix.mainmodule.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dradenix.mainmodule.R

/**
 * The view binding of popup_tent_info.xml.
 */
class PopupTentInfoBinding private constructor(val root: LinearLayout) {
    val clOffLine: TextView = root.findViewById(R.id.cl_off_line)
    val ivHead: ImageView = root.findViewById(R.id.iv_head)
    val layPlaying: LinearLayout = root.findViewById(R.id.lay_playing)
    val lottieLoading: LottieAnimationView = root.findViewById(R.id.lottie_loading)
    val lottiePlaying: LottieAnimationView = root.findViewById(R.id.lottie_playing)
    val outLaySongName: LinearLayout = root.findViewById(R.id.out_lay_song_name)
    val tvNickName: TextView = root.findViewById(R.id.tv_nick_name)
    val tvSongHint: TextView = root.findViewById(R.id.tv_song_hint)
    val tvSongLoading: TextView = root.findViewById(R.id.tv_song_loading)
    val tvSongName: TextView = root.findViewById(R.id.tv_song_name)

    companion object {
        // With a null parent the layout's root layout attributes are not applied; the popup's own
        // window sizes the view.
        fun inflate(inflater: LayoutInflater) =
            PopupTentInfoBinding(inflater.inflate(R.layout.popup_tent_info, null, false) as LinearLayout)
    }
}
