/*
 * Shows a cancelable tent dialog whose custom view is a list, then fills the list from a message
 * request run in the background. The dialog appears at once and stays empty until the answer
 * brings messages, or for good if it brings none.
 */
package app.mainmodule.tent.dialog

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mainmodule.dialog.control.builder.TentDialogData
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.msg.MsgListRequest
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's interaction messages (pat, hug, heart, songs) in a list, loaded when shown.
 */
class TentInteractionDialog(
    private val context: Context,
    private val hasTent: Boolean,
    private val viewModel: MainGlobalViewModel
) {
    fun show() = TentDialogData(context).apply {
        cancelable = true
        val adapter = TentInteractionAdapter(hasTent, context, viewModel)
        customView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        // An sns id that is empty or not a number is sent as 0.
        val snsId = AccountProvider.INSTANCE.getSnsId().toLongOrNull() ?: 0
        // The request runs in the view model's scope, so it continues after the dialog closes and
        // stops only when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val resp = MsgListRequest(0, snsId, AccountProvider.INSTANCE.getNickName(), 0, 0, PAGE_SIZE, "").executeSync()
            val ums = resp?.data?.ums ?: return@launch
            // setData must run on the main thread, which is why the code switches to
            // Dispatchers.Main here.
            withContext(Dispatchers.Main) { adapter.setData(ums) }
        }
    }.show()

    private companion object {
        const val PAGE_SIZE = 50
    }
}
