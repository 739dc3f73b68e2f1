/*
 * Handles camp view callbacks for the scene fragment. When tent info changes, it closes a stale
 * tent popup. A tap is dropped when no network is available; otherwise the tapped tent is recorded
 * as lastTentView and the seat status is synced. Then the path splits by login and occupancy: a
 * logged-out user gets the switch dialog or a login prompt, an empty tent leads to the
 * info-setting window, a switch-tent dialog or a direct bind, the user's own tent opens
 * MyTentDialogFragment, and another user's tent opens the switch dialog.
 */
package app.tent

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.dialog.MyTentDialogFragment
import com.dradenix.mainmodule.view.tent.CampView
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mainmodule.viewmodel.CampEventTag
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence
import com.dradenix.tool.DeviceTool
import app.mainmodule.dialog.control.builder.TentDialogData
import lib.core.util.NetworkUtil
import lib.core.util.ToastUtil
import lib.core.util.drawable.PressedAlphaDrawable
import lib.core.util.log.AppLog

internal class TentClickListener(private val sceneFragment: MainSceneFragment) : CampView.Listener {

    override fun onTentInfoChanged() {
        // A null holder means no popup exists, so nothing happens.
        sceneFragment.tentInfoHolder?.let {
             // 用户信息发生变化时 关闭弹窗
            if (it.popupWindow.isShowing) {
                // If the popup has no tent view, this returns from the method and the popup stays
                // open.
                val shownTentView = it.tentView ?: return
                if (shownTentView.tentUserInfo == null) {
                    it.dismiss()
                } else {
                    val lastUserInfo = it.tentUserInfo
                    // A null stored user info keeps the popup open; it is dismissed only when both
                    // are known and their hx values differ.
                    if (lastUserInfo != null && lastUserInfo.hx != it.tentView!!.tentUserInfo!!.hx) {
                        it.dismiss()
                    }
                }
            }
        }
    }

    /**
     * 点击帐篷后的事件处理
     */
    override fun onTentClick(tentView: TentView) {
        sceneFragment.apply {
            if (!NetworkUtil.isNetworkAvailable()) {
                return@apply
            }
            AppLog.log("tentTag","帐篷: ${tentView.mTentId} 被点击")
            lastTentView = tentView
            // This second connectivity check shows a toast, and it runs after lastTentView has
            // already been updated.
            if (!DeviceTool.isNetworkConnected()) {
                ToastUtil.show(DeviceTool.getStringById(R.string.network_unaviable), Toast.LENGTH_SHORT)
                return@apply
            }
            // Used only by the empty-tent branch; a null value there leads straight to bindTent.
            val userInfo = TentInfoManager.instance.userInfo
            // Seat status follows the tent: 0 when empty, 4 for the user's own tent, 5 for an
            // offline occupant, otherwise the occupant's sex.
            if (!AccountProvider.INSTANCE.isLoggedIn()) { // 未登录时同步座位状态
                if (!tentView.isOccupied()) {
                    updateSeatStatus(0)
                } else if (tentView.isMyTent()) {
                    updateSeatStatus(4)
                } else {
                    if (tentView.tentUserInfo!!.hxUserStatus == "offline")
                        updateSeatStatus(5)
                    else
                        updateSeatStatus(tentView.tentUserInfo!!.sex)
                }
            }
            val hitTentId = tentView.mTentId
            // Logged-out taps never bind. An occupied tent opens the switch dialog, and an empty
            // one opens the login dialog.
            if (!AccountProvider.INSTANCE.isLoggedIn()) {
                if (tentView.isOccupied()) {
                    sceneFragment.showSwitchDialog(tentView)
                } else { // 未登录，弹出登录框
                    loginPromptHelper.value.showLoginDialog()
                }
            } else if (!tentView.isOccupied()) { // 空闲的帐篷
                // Seat status is set to 0 again here for logged-in users, who skipped the sync
                // above.
                sceneFragment.updateSeatStatus(0)
                if (TextUtils.isEmpty(AccountProvider.INSTANCE.getNickName())) {// 未设置昵称，弹出资料设置窗口
                    campViewModel().postCampEvent(CampEventTag.CAMP_EVENT_SHOW_INFO_SETTING_WINDOW)
                } else {//换一个帐篷
                    // Example: a status of 1 shows the switch dialog, while a status of 0 or a
                    // null userInfo binds hitTentId directly.
                    if (userInfo != null && userInfo.status == 1) {//已经有帐篷
                        val switchTentId = tentView.mTentId
                        // Without a host activity no dialog is shown, but the guide flag below is
                        // still stored.
                        val hostActivity = activity ?: return@apply
                        val dialogBuilder = TentDialogData(hostActivity)
                        val view = layoutInflater.inflate(R.layout.dialog_switch_tent, null, false)
                        val backTent: TextView? = view.findViewById(R.id.back_tent)
                        val ivClose: ImageView? = view.findViewById(R.id.iv_close)
                        val ivImage: ImageView? = view.findViewById(R.id.iv_image)
                        val switchTent: TextView? = view.findViewById(R.id.switch_tent)
                        val tvContent: TextView? = view.findViewById(R.id.tv_content)
                        // All five views are required. The exception names the first missing one
                        // in the order back_tent, iv_close, iv_image, switch_tent, tv_content.
                        if (backTent == null || ivClose == null || ivImage == null || switchTent == null || tvContent == null) {
                            // 布局缺少必需的控件
                            val missingId = when {
                                backTent == null -> R.id.back_tent
                                ivClose == null -> R.id.iv_close
                                ivImage == null -> R.id.iv_image
                                switchTent == null -> R.id.switch_tent
                                else -> R.id.tv_content
                            }
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                        }
                        // The inflated layout's root must be a FrameLayout, or this cast throws.
                        dialogBuilder.customView(view as FrameLayout)
                        dialogBuilder.themeResId = R.style.MJ_Dialog_Transparent
                        // Because the dialog is not cancelable, it is closed through the buttons
                        // wired below, each of which dismisses it.
                        dialogBuilder.cancelable = false
                        val dialog = dialogBuilder.build()
                        backTent.background = PressedAlphaDrawable(R.drawable.bg_btn_green_round_rect, 1)
                        switchTent.background = PressedAlphaDrawable(DeviceTool.getDrawableById(R.drawable.bg_btn_green_stroke_round_rect), 0.1f, 1, Color.BLACK)
                        ivClose.background = PressedAlphaDrawable(R.drawable.icon_dialog_close, 0)
                        ivClose.setOnClickListener(DialogDismissListener(dialog))
                        // The listener gets the tapped tentView so it can recheck occupancy at
                        // click time, in case the tent was taken while the dialog was open.
                        switchTent.setOnClickListener(TentSwitchClickListener(sceneFragment, tentView, switchTentId, dialog))
                        backTent.setOnClickListener(BackTentClickListener(sceneFragment, dialog))
                        dialog.show()
                    } else {
                        campViewModel().bindTent(hitTentId)
                    }
                }
            } else if (tentView.isMyTent()) { //homtent
                // lastTentView was set to tentView above, so this is the tapped tent's id. If it
                // is null, no fragment is shown, but seat status 4 is still set.
                val tentId = lastTentView?.mTentId
                var fragment: MyTentDialogFragment? = null
                if (tentId != null) {
                    fragment = MyTentDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("key_tent_id", tentId)
                    fragment.arguments = bundle
                }
                // Changes to tent widgets in the fragment trigger a camp refresh through this
                // callback.
                fragment?.listener = TentWidgetsCallback(sceneFragment)
                fragment?.show(parentFragmentManager, "mytentdialog")
                updateSeatStatus(4)
            } else {
                // For an offline occupant the status is set to 5 before the switch dialog opens;
                // for an online occupant it is set to the sex afterwards.
                if (tentView.tentUserInfo!!.hxUserStatus == "offline")
                    updateSeatStatus(5)
                sceneFragment.showSwitchDialog(tentView)
                val tentUserInfo = tentView.tentUserInfo
                if (tentUserInfo!!.hxUserStatus != "offline")
                    sceneFragment.updateSeatStatus(tentUserInfo.sex)
            }
        }

        // This always runs, even after an early exit above, because return@apply only leaves the
        // apply lambda; a tap with no network still marks the tent as clicked.
        UserGuidePrefence().put(UserGuidePrefence.KeyConstant.HAS_CLICKED_TENT, true)
    }
}
