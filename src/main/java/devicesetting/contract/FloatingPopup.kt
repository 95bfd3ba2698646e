package devicesetting.contract

import com.jaltatia.tplibcomm.bean.PushMsgBean

/**
 * A push message shown floating over the screen: the in-app popup (PushMsgPopup) or the overlay
 * banner (PushBannerPresenter). A new push is shown on the current one; dismiss takes it away.
 */
interface FloatingPopup {
    fun show(pushMsg: PushMsgBean)

    fun dismiss()
}
