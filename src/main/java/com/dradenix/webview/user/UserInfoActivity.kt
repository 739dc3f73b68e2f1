/*
 * Asks the user to grant a partner, described by the partner_id, partner_icon and
 * partner_instructions extras. Cancel finishes with RESULT_CANCELED, while grant saves the updated
 * grant list and finishes with RESULT_OK.
 */
package com.dradenix.webview.user

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import lib.core.util.NetworkUtil
import app.main.webview.databinding.ActivityUserInfoBinding
import app.main.webview.user.PartnerGrantStore
import app.main.webview.user.UserInfoViewModel
import com.dradenix.base.MJActivity
import com.dradenix.imageview.RoundCornerImageView
import com.dradenix.tool.AppDelegate
import com.dradenix.webview.R
import com.bumptech.glide.Glide

class UserInfoActivity : MJActivity() , View.OnClickListener {
    private lateinit var binding: ActivityUserInfoBinding

    private val mViewModel : UserInfoViewModel by lazy { ViewModelProvider(this).get(UserInfoViewModel::class.java) }

    /**
     * Set in onCreate before the click listeners are attached, so onClick never sees the empty
     * default.
     */
    private var partnerId = ""

    override fun onClick(v: View?) {
        // Without a network both buttons do nothing and the screen stays open.
        if (v == null || !NetworkUtil.isNetworkAvailable()) {
            return
        }

        if (v == binding.btnCancel) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else if (v == binding.btnGrant) {

            // The view model's list, with this partner appended, is written back in full through
            // PartnerGrantStore.
            val grantList = mViewModel.getGrantList()
            grantList.add(partnerId)

            val grantStore = PartnerGrantStore(AppDelegate.getAppContext())
            grantStore.saveGrantList(grantList)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent and then set as the content view.
        binding = ActivityUserInfoBinding.bind(layoutInflater.inflate(R.layout.activity_user_info, null, false))
        setContentView(binding.root)

        // A missing or empty id closes the screen before any listener is set.
        val partnerId = intent.getStringExtra("partner_id")
        if (partnerId.isNullOrEmpty()) {
            finish()
            return
        }

        this.partnerId = partnerId

        val partnerIcon = intent.getStringExtra("partner_icon")
        val partnerInstructions = intent.getStringExtra("partner_instructions")

        if(!partnerIcon.isNullOrBlank()){
            val iconView: RoundCornerImageView = binding.ivPartnerIcon
            val defaultIcon = R.drawable.default_third_app_icon
            // 所在页面已关闭时不再加载图标
            val context = iconView.context
            // Glide is skipped when the view's context is an Activity that is already finishing or
            // destroyed; any other non-null context may load.
            val canLoad = when (context) {
                null -> false
                is Activity -> !context.isFinishing && !context.isDestroyed
                else -> true
            }
            if (canLoad) {
                if (!TextUtils.isEmpty(partnerIcon)) {
                    // The default icon shows while the URL loads.
                    Glide.with(iconView).asDrawable().load(partnerIcon).placeholder(defaultIcon).into(iconView)
                } else {
                    iconView.setImageResource(defaultIcon)
                }
            }
        }

        // A missing instructions extra passes null to the text view.
        binding.mInstructionView.text = partnerInstructions

        binding.btnCancel.setOnClickListener(this)
        binding.btnGrant.setOnClickListener(this)
    }


    override fun useDefaultPendingTransition(): Boolean {
        return false
    }
}
