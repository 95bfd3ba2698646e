package com.jaltatia.tpmsgimplmodule.ui

import android.content.Context
import android.content.Intent
import com.jaltatia.ipc.bean.ServiceMsgBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import commonutil.TimeFormatUtils

/**
 * The page of one text service message (one with no service page of its own): its title, its text
 * and its time, in [MessageDetailBinding]'s views.
 */
class MessageServiceTextActivity : CommonBaseActivity<MessageDetailBinding>() {

    override fun createBinding(): MessageDetailBinding = MessageDetailBinding.inflate(layoutInflater)

    override fun initView() {
        val bean = intent.getSerializableExtra(EXTRA_SERVICE_MSG) as? ServiceMsgBean ?: return
        title = bean.title
        TPViewUtils.setText(binding.messageContentTv, bean.content)
        TPViewUtils.setText(binding.messageTimeTv, TimeFormatUtils.formatMsgTime(bean.cloudTime))
    }

    companion object {
        const val EXTRA_SERVICE_MSG = "service_msg_bean"

        fun launch(context: Context, bean: ServiceMsgBean) {
            context.startActivity(Intent(context, MessageServiceTextActivity::class.java).putExtra(EXTRA_SERVICE_MSG, bean))
        }
    }
}
