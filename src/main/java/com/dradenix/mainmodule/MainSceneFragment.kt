/*
 * Shows one camp page: it inflates the scene, requests the page's seats in the background, and
 * passes the answer, the chosen tent user and shared events to observer classes. The page number
 * comes from the arguments that newInstance sets. State about the clicked tent and its popup is
 * kept in public fields for those observers and click handlers to read.
 */
package com.dradenix.mainmodule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.main.tent.holder.TentInfoHolder
import app.mainmodule.dialog.control.builder.TentDialogData
import app.mainmodule.tent.dialog.LoginPromptHelper
import app.mainmodule.tent.dialog.TentInteractionDialog
import app.tent.MainEventObserver
import app.tent.ShowPlayerViewRunnable
import app.tent.TentClickListener
import app.tent.TentSeatsObserver
import app.tent.TentUserObserver
import app.tent.UpdateOneKeyBindDialogListener
import com.dradenix.http.tent.TentSeatsInfoRequest
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mainmodule.databinding.FragmentMainSceneBinding
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mainmodule.viewmodel.CampEventTag
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.TentInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.core.base.BaseFragment
import lib.core.module.event.ShowInteractMsgDialogEvent
import lib.core.module.player.ScenePlayerManager

/**
 * One camp page: its scene and three tents.
 */
class MainSceneFragment : BaseFragment() {
    lateinit var binding: FragmentMainSceneBinding

    // the tent whose user popup shows
    var tentView: TentView? = null
    var lastTentView: TentView? = null
    var tentInfoHolder: TentInfoHolder? = null
    /**
     * lazy here makes a Lazy object, and the helper is created on the first access to its value,
     * once the fragment has a context.
     */
    val loginPromptHelper = lazy { LoginPromptHelper(requireContext()) }

    // 0 empty, 1 or 2 the occupant's sex, 4 the user's own tent, 5 offline: of the tent clicked last
    var seatStatus = 0
        private set

    private val seats = MutableLiveData<TentSeatsInfoResp?>()
    private val tentUser = MutableLiveData<HxUserInfo?>()

    /**
     * Scoped to the activity, so every camp page shares the same view model and its events.
     */
    fun campViewModel(): MainGlobalViewModel = ViewModelProvider(requireActivity())[MainGlobalViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainSceneBinding.inflate(inflater, container, false)
        // requireArguments throws unless the fragment came from newInstance or got arguments some
        // other way.
        binding.tentView.setPage(requireArguments().getInt(KEY_PAGE))
        binding.tentView.listener = TentClickListener(this)
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed,
        // and a new view registers fresh ones.
        seats.observe(viewLifecycleOwner, TentSeatsObserver(this))
        tentUser.observe(viewLifecycleOwner, TentUserObserver(this))
        @Suppress("UNCHECKED_CAST")
        (campViewModel().mainEventLiveData as LiveData<Any>).observe(viewLifecycleOwner, MainEventObserver(this))
        campViewModel().campEventLiveData.observe(viewLifecycleOwner) {
            // a refused bind carries the server's desc: offer the one-key bind on the page shown
            if (isResumed && it?.tag == CampEventTag.CAMP_EVENT_BIND_TENT && it.desc != null) showOneKeyBindDialog(it.desc)
        }
        ScenePlayerManager.addPlayer(binding.playerViewContainer)
        // The player view is shown 300 ms after the view is created, through a runnable posted on
        // the root.
        binding.root.postDelayed(ShowPlayerViewRunnable(this), 300)
        refreshCamp()
        return binding.root
    }

    /**
     * Asks the server for this page's seats.
     */
    fun refreshCamp() {
        val page = requireArguments().getInt(KEY_PAGE)
        lifecycleScope.launch(Dispatchers.IO) {
            // postValue is used because this runs on an IO thread; a null answer is posted too and
            // reaches TentSeatsObserver.
            seats.postValue(TentSeatsInfoRequest(page).executeSync())
        }
    }

    fun refreshScene() {
        ScenePlayerManager.refreshPlayers()
        refreshCamp()
    }

    /**
     * Shows the user of an occupied tent beside it.
     */
    fun showSwitchDialog(tentView: TentView) {
        // tentView is set first because setting the value on the main thread runs TentUserObserver
        // at once, and it must see the tent.
        this.tentView = tentView
        tentUser.value = tentView.tentUserInfo
    }

    fun updateSeatStatus(status: Int) {
        seatStatus = status
    }

    @Suppress("UNUSED_PARAMETER")
    fun onShowInteractMsgDialogEvent(event: ShowInteractMsgDialogEvent) {
        // The interaction list treats the user as having a tent when TentInfoManager holds a
        // non-empty tent id.
        TentInteractionDialog(requireContext(), TentInfoManager.instance.getTentId().isNotEmpty(), campViewModel()).show()
    }

    private fun showOneKeyBindDialog(desc: String) {
        TentDialogData(requireContext()).apply {
            isCloseBtnShown = true
            content = desc
            positiveText(R.string.one_key_choose_tent)
            onPositive = UpdateOneKeyBindDialogListener(this@MainSceneFragment)
        }.show()
    }

    companion object {
        private const val KEY_PAGE = "key_page"

        /**
         * Stores the page in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(page: Int) = MainSceneFragment().apply { arguments = bundleOf(KEY_PAGE to page) }
    }
}
