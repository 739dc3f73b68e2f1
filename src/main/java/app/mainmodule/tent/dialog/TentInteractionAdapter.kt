/*
 * Recycler adapter for a list of interaction messages, each shown with an icon, an action button,
 * a quoted title and a relative time. Pat, hug and heart types get their own icon and button text.
 * Any other type uses the song icon and hides the button. Binding stores each message in its
 * action button's tag. A tap on that button in the item holder reads it back, checks the network,
 * logs an event, and then either shows a "need tent" notice or sends the matching interaction. The
 * message's interact flag is the state that bind and click share: a click sets it, and bind turns
 * it into a grey title.
 */
package app.mainmodule.tent.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.mainmodule.dialog.control.builder.TentDialogData
import app.mainmodule.recycler.base.HeaderFooterAdapter
import app.mainmodule.tent.databinding.RvItemBinding
import app.mainmodule.tent.manager.action.TentActionManager
import app.mainmodule.util.DateUtil
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.http.msg.callback.MsgCallBack
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.data.TentActionType
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.ServerInteractionTag
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.R as ToolR
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import lib.core.stat.EventTask
import lib.core.task.pool.TaskExecutor
import lib.core.util.NetworkUtil
import lib.core.util.ToastUtil
import java.util.Calendar
import java.util.Date

/**
 * hasTent is handed to each item holder when the holder is created, so holders already made keep
 * the value they were built with.
 */
class TentInteractionAdapter(
    private var hasTent: Boolean,
    private val context: Context,
    private val viewModel: MainGlobalViewModel
) : HeaderFooterAdapter<MsgResp.DataDTO.UmsDTO>(true, false) {
    override fun onCreateFooterViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseHolder.FooterHolder(inflater.inflate(R.layout.rv_footer, parent, false))

    override fun onCreateHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseHolder.HeaderHolder(inflater.inflate(R.layout.rv_header, parent, false))

    override fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseHolder.TentItemHolder(inflater.inflate(R.layout.rv_item, parent, false), hasTent, context, viewModel)

    /**
     * Only item holders get data; the header and footer branches bind nothing.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BaseHolder.TentItemHolder -> {
                val ums = getItem(position)
                // The tag lets onClick find the message this row shows. A recycled holder that is
                // bound again gets its tag replaced, so clicks always act on the current row.
                holder.bind.tvAction.tag = ums
                // Wraps the title in double quotes: a title Rain becomes "Rain", which is then
                // placed into the per-type tip string.
                val content = buildString {
                    append("\"")
                    append(ums.title)
                    append("\"")
                }
                // The type decides the icon, the button text and the tip string. An unmatched type
                // falls to the song case with the button GONE, so that row offers no interaction
                // tap.
                val title = when {
                    ums.type == ServerInteractionTag.PAT.getTag() -> {
                        holder.bind.ivAction.setImageResource(R.drawable.list_icon_pat)
                        holder.bind.tvAction.visibility = View.VISIBLE
                        holder.bind.tvAction.text = DeviceTool.getStringById(R.string.pat)
                        DeviceTool.getStringById(R.string.others_pat_tip, content)
                    }
                    ums.type == ServerInteractionTag.HUG.getTag() -> {
                        holder.bind.ivAction.setImageResource(R.drawable.list_icon_hug)
                        holder.bind.tvAction.visibility = View.VISIBLE
                        holder.bind.tvAction.text = DeviceTool.getStringById(R.string.hug)
                        DeviceTool.getStringById(R.string.others_hug_tip, content)
                    }
                    ums.type == ServerInteractionTag.HEART.getTag() -> {
                        holder.bind.ivAction.setImageResource(R.drawable.list_icon_heart)
                        holder.bind.tvAction.visibility = View.VISIBLE
                        holder.bind.tvAction.text = DeviceTool.getStringById(R.string.show_heart)
                        DeviceTool.getStringById(R.string.others_show_heart_tip, content)
                    }
                    else -> {
                        holder.bind.tvAction.visibility = View.GONE
                        holder.bind.ivAction.setImageResource(R.drawable.list_icon_song)
                        DeviceTool.getStringById(R.string.others_liston_song_tip, content)
                    }
                }
                holder.bind.tvTitle.text = title
                holder.bind.tvTitle.setTextColor(DeviceTool.getColorById(R.color.moji_black_01))
                // Both branches set a colour, so a recycled view never keeps the grey of an item
                // it showed before.
                if (ums.interact) {
                    //已经互动过
                    holder.bind.tvTitle.setTextColor(DeviceTool.getColorById(R.color.moji_black_03))
                } else {
                    holder.bind.tvTitle.setTextColor(DeviceTool.getColorById(R.color.moji_black_01))
                }
                holder.bind.tvTime.text =
                    formatMessageTime(ums.ctime)
            }
            is BaseHolder.HeaderHolder -> {
            }
            is BaseHolder.FooterHolder -> {
            }
        }
    }

    // Relative time: just now, minutes ago, today, yesterday, this year or full date.
    private fun formatMessageTime(ctime: Long): String {
        val date = Date(ctime)
        val now = Calendar.getInstance()
        val target = Calendar.getInstance()
        now.time = Date()
        target.time = date
        // A message from another calendar year skips every relative form and gets the full
        // year-month-day pattern (with two spaces before the time).
        return if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            if (DateUtil.isToday(date)) {
                // Elapsed ms decides the form. 90,000 ms is over 60,000 and not over 3,600,000, so
                // it shows 90000/60000 = 1 plus the minute suffix (integer division truncates). A
                // future ctime gives a negative value and shows "just now".
                val elapsed = System.currentTimeMillis() - date.time
                when {
                    elapsed <= 60000L -> DeviceTool.getStringById(ToolR.string.ago_publish_just)
                    elapsed <= 3600000L -> "${elapsed / 60000L}" + DeviceTool.getStringById(ToolR.string.short_minute_ago_msg)
                    else -> DeviceTool.getStringById(ToolR.string.today) + " " + DateUtil.format(date, "HH:mm")
                }
            } else {
                // Yesterday is now minus 86,400,000 ms (24 h), compared by year, month and day. A
                // message from the last day of the old year, read on the first day of the new one,
                // already failed the year check above and gets the full-date form.
                val yesterday = Calendar.getInstance()
                val day = Calendar.getInstance()
                yesterday.time = Date(System.currentTimeMillis() - 86400000L)
                day.time = date
                if (yesterday.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && yesterday.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                    && yesterday.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)
                ) {
                    DeviceTool.getStringById(ToolR.string.yesterday) + " " + DateUtil.format(date, "HH:mm")
                } else {
                    // Same year but neither today nor yesterday: month-day and time, without the
                    // year.
                    DateUtil.format(date, "MM-dd HH:mm")
                }
            }
        } else {
            DateUtil.format(date, "yyyy-MM-dd  HH:mm")
        }
    }

    /**
     * Open base so onBindItemViewHolder can tell item, header and footer holders apart with type
     * checks.
     */
    open class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
        class TentItemHolder(
            itemView: View,
            private val joined: Boolean,
            private val context: Context,
            viewModel: MainGlobalViewModel
        ) : BaseHolder(itemView), View.OnClickListener {

            var bind: RvItemBinding

            /**
             * The action button and the content area both send clicks to onClick, which tells them
             * apart by comparing the view.
             */
            init {
                bind = RvItemBinding.bind(itemView)
                bind.tvAction.setOnClickListener(this)
                bind.layContent.setOnClickListener(this)

            }

            override fun onClick(v: View?) {
                // With no network at all, the click is dropped with no message. Only a missing
                // connection shows a toast.
                if (!NetworkUtil.isNetworkAvailable()) return
                if (!DeviceTool.isNetworkConnected()) {
                    ToastUtil.show(R.string.network_unaviable)
                    return
                }
                when (v) {
                    bind.layContent -> {
                    }
                    bind.tvAction -> {
                        // The event is logged for every action tap that passes the network checks.
                        // This happens before the tent check, so taps from users without a tent
                        // are counted too.
                        TaskExecutor.execute(EventTask(EVENT_TAG.INNO_EM_FOREST_MESSAGEPAGE_CK, 1, null),
                            ThreadType.EVENT,
                            ThreadPriority.NORMAL)
                        //判断是否有圈子，没有只能查看，有才有互动权限
                        when (joined) {
                            // Without a tent the user only gets a notice dialog: nothing is sent
                            // and the interact flag is unchanged.
                            false -> {
                                TentDialogData(context).apply {
                                    cancelable = true
                                    title(R.string.main_hint)
                                    content(R.string.need_tent)
                                    positiveText(R.string.i_know_it)
                                }.show()

                            }
                            else -> {
                                // Precondition: the row must have been bound, since the tag is set
                                // only in onBindItemViewHolder.
                                val sendInfo = bind.tvAction.tag as MsgResp.DataDTO.UmsDTO
                                // The sender id as a string is used both for the interaction limit
                                // check and as the target of the reply.
                                val sendId = "${sendInfo.fromSnsId}"
                                val content = buildString {
                                    append('"')
                                    append(sendInfo.title)
                                    append('"')
                                }
                                // The current user's nickname goes with every interaction message
                                // sent below.
                                val userName = AccountProvider.INSTANCE.getNickName()
                                //拍拍
                                when (sendInfo.type) {
                                    ServerInteractionTag.PAT.getTag() -> {
                                        // When the manager refuses, the tap ends silently: no
                                        // toast, no colour change, no send.
                                        if (!TentActionManager.instance.canInteract(sendId, TentActionType.ACTION_PAT))
                                            return
                                        //拍拍啦~~
                                        ToastUtil.show(DeviceTool.getStringById(R.string.pat_tip, content), Toast.LENGTH_SHORT)
                                        // The flag and grey colour are set before the send is
                                        // started, so the row changes at once and does not wait on
                                        // the callback.
                                        sendInfo.interact = true
                                        bind.tvTitle.setTextColor(DeviceTool.getColorById(R.color.moji_black_03))

                                        //环信互动
                                        TentInfoManager.instance
                                            .sendInteractionMessage(sendId, ServerInteractionTag.PAT, userName,
                                                sendInfo.id.toString(), PatCallback())
                                    }
                                    // Same steps as pat, checked and sent with the hug action type
                                    // and tag.
                                    ServerInteractionTag.HUG.getTag() -> {
                                        if (!TentActionManager.instance.canInteract(sendId, TentActionType.ACTION_HUG))
                                            return
                                        // 抱抱啦~~
                                        ToastUtil.show(DeviceTool.getStringById(R.string.hug_tip, content), Toast.LENGTH_SHORT)
                                        sendInfo.interact = true
                                        bind.tvTitle.setTextColor(DeviceTool.getColorById(R.color.moji_black_03))

                                        //环信互动
                                        TentInfoManager.instance
                                            .sendInteractionMessage(sendId, ServerInteractionTag.HUG, userName,
                                                sendInfo.id.toString(), HugCallback())
                                    }
                                    // Same steps as pat, using the show-heart action type and the
                                    // heart tag.
                                    ServerInteractionTag.HEART.getTag() -> {
                                        if (!TentActionManager.instance.canInteract(sendId, TentActionType.ACTION_SHOW_HEART))
                                            return
                                        //点亮啦~~
                                        ToastUtil.show(DeviceTool.getStringById(R.string.show_heart_tip, content), Toast.LENGTH_SHORT)
                                        sendInfo.interact = true
                                        bind.tvTitle.setTextColor(DeviceTool.getColorById(R.color.moji_black_03))

                                        //环信互动
                                        TentInfoManager.instance
                                            .sendInteractionMessage(sendId, ServerInteractionTag.HEART, userName,
                                                sendInfo.id.toString(), HeartCallback())
                                    }
                                }

                            }


                        }

                    }
                }
            }

            /**
             * Result handlers passed to sendInteractionMessage. These and the hug and heart ones
             * have empty bodies, so success or failure changes nothing in the list.
             */
            class PatCallback : MsgCallBack {
                override fun onSuccess(msg: MsgResp) {

                }

                override fun onFail(resp: MsgResp?) {

                }

            }

            class HugCallback : MsgCallBack {
                override fun onSuccess(msg: MsgResp) {

                }

                override fun onFail(resp: MsgResp?) {

                }

            }

            class HeartCallback : MsgCallBack {
                override fun onSuccess(msg: MsgResp) {

                }

                override fun onFail(resp: MsgResp?) {

                }

            }
        }

        /**
         * Header and footer holders hold only their inflated view; bind has nothing to set on
         * them.
         */
        class HeaderHolder(view: View) : BaseHolder(view)
        class FooterHolder(view: View) : BaseHolder(view)
    }


}
