/*
 * Lets the owner pick a style for their tent. On view creation it asks the view model for the
 * tent's config and the material. Once the material's styles.json is read, it fills one tab, one
 * indicator dot and one pager page per style. The pager, tabs and indicator are kept on the same
 * index through onPageShown. The use button sends the shown style's id. A successful answer makes
 * it the current style and tells listener. The styles can also arrive later through a
 * download-finished event on the bus.
 */
package com.dradenix.mainmodule.dialog

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.mainmodule.tent.dialog.BaseTentDialog
import app.mainmodule.tent.dialog.TentPageListener
import app.mainmodule.tent.dialog.TentResourceObserver
import app.mainmodule.tent.dialog.TentStylesListType
import app.tent.viewmodel.MyTentViewModel
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.http.tent.bean.TentStylesBean
import com.dradenix.http.tent.bean.TentWidgetsBean
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.databinding.DialogMyTentBinding
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.google.gson.Gson
import lib.core.bus.ObserverManager
import lib.core.util.ToastUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The owner's tent: one tab and page per style of the material, and a button that gives the tent
 * the style shown.
 */
class MyTentDialogFragment : BaseTentDialog() {
    lateinit var binding: DialogMyTentBinding
    var listener: Listener? = null
    /**
     * Scoped to this fragment, so the tent and material requests end with it.
     */
    private val viewModel by lazy { ViewModelProvider(this)[MyTentViewModel::class.java] }
    /**
     * Read by the adapter, the use button and showCurrentStyle; empty until showLocalStyle runs.
     */
    private var styles: List<TentStylesBean> = emptyList()

    // the style the tent has (from the config), and the one last sent
    private var currentStyle: String? = null
    private var chosenStyle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMyTentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty id is sent when the argument is missing.
        val tentId = requireArguments().getString("key_tent_id", "")
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tabs.listener = TentPageListener(this)
        binding.viewpager.adapter = StylePagerAdapter()
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = onPageShown(position)
        })
        binding.tvUse.setOnClickListener {
            // Does nothing while there are no styles, since the pager index has no style behind
            // it.
            val style = styles.getOrNull(binding.viewpager.currentItem) ?: return@setOnClickListener
            chosenStyle = style.id
            viewModel.modifyTentInfo(tentId, style.id)
        }
        // The config may arrive before the styles; showCurrentStyle then lands on index 0, and
        // showLocalStyle places the pager again later.
        viewModel.tentConfigLiveData.observe(viewLifecycleOwner) {
            currentStyle = it?.data?.tentInfo
            showCurrentStyle()
        }
        viewModel.tentMaterialLiveData.observe(viewLifecycleOwner, TentResourceObserver<EMMaterialResResp>(this))
        viewModel.modifyResultLiveData.observe(viewLifecycleOwner) { ok ->
            if (ok == true) {
                // Only a confirmed change moves currentStyle. A failure leaves the old style and
                // shows a toast.
                currentStyle = chosenStyle
                listener?.onTentWidgetsChanged(TentWidgetsBean().also { it.tentId = tentId; it.tentInfo = chosenStyle })
            } else {
                ToastUtil.show(R.string.my_tent_modify_failed)
            }
        }
        // Paired with the unregister in onDestroyView, so no bus event reaches a binding whose
        // view is gone.
        ObserverManager.Holder.instance.eventBus.register(this)
        viewModel.getMyTentData()
        viewModel.getTentMaterialRes()
    }

    override fun onDestroyView() {
        ObserverManager.Holder.instance.eventBus.unregister(this)
        super.onDestroyView()
    }

    /**
     * Reads the styles of the unzipped material; without one there are no tabs and no pages.
     */
    fun showLocalStyle() {
        val file = File(EMMaterialResourcesDownloadUnzipManager.getResourceDir(), "styles.json")
        // The whole file is parsed as a list of styles; a missing file gives no styles.
        styles = if (file.exists()) Gson().fromJson(file.readText(), TentStylesListType().type) else emptyList()
        binding.tabs.setTabs(styles.map { it.name })
        binding.indicator.setIndicatorTabCount(styles.size)
        // The adapter reads styles directly, so it must be told the list was replaced; it is
        // always set in onViewCreated.
        binding.viewpager.adapter!!.notifyDataSetChanged()
        showCurrentStyle()
    }

    // A download started by TentResourceObserver brings the styles once it is unzipped.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaterialStatusChanged(event: EMMaterialResDownloadStatusEvent) {
        // Only status 3, material unzipped, reloads; progress and failure events are ignored.
        if (event.emMaterialResDownloadStatus.downloadStatus == 3) showLocalStyle()
    }

    // Opens on the tent's own style, else on the first.
    private fun showCurrentStyle() {
        // With ids a, b, c and current style c this gives 2. An unknown or null style gives -1,
        // coerced to 0.
        val index = styles.indexOfFirst { it.id == currentStyle }.coerceAtLeast(0)
        // Jumps without animation; onPageShown is called by hand so the tabs and indicator follow
        // even when the page does not change.
        binding.viewpager.setCurrentItem(index, false)
        onPageShown(index)
    }

    private fun onPageShown(position: Int) {
        binding.tabs.currentTab = position
        binding.indicator.setCurrentSelectPosition(position)
        // Forces a redraw so the indicator shows the new position at once.
        binding.indicator.invalidate()
    }

    private inner class StylePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = styles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(image) {}
        }

        // The picture of a style is <id>.png beside styles.json.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A style without its picture gets an empty page.
            val picture = File(EMMaterialResourcesDownloadUnzipManager.getResourceDir(), styles[position].id + ".png")
            (holder.itemView as ImageView).setImageBitmap(if (picture.exists()) picture.inputStream().use { BitmapFactory.decodeStream(it) } else null)
        }
    }

    interface Listener {
        fun onTentWidgetsChanged(tentWidgetsBean: TentWidgetsBean)
    }
}
