/*
 * Refreshes a render view's smart-box overlay from backend frame status. A non-empty status list
 * turns the overlay on with a matcher over those statuses and FlowColorMapper for colouring. A
 * null or empty list turns it off.
 */
package app.torbetix

import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.common.RenderSmartBoxConfig
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import tracelog.MethodTrace

/**
 * 配置更新器：在收到后端帧状态时，按视图 tag 匹配判定并更新 RenderSmartBoxConfig。
 * 将 Matcher 与 Mapper 组合为最终配置，并仅在 tag 匹配时应用。
 */
class RenderConfigUpdater(
    private val view: TPTextureGLRenderView,
    private val key: String
) : (Int, List<BackendFrameStatus>?) -> Unit {

    override fun invoke(flags: Int, statuses: List<BackendFrameStatus>?) {
        MethodTrace.enter(13813)
        updateRenderConfig(flags, statuses)
        MethodTrace.exit(13813)
    }

    /**
     * 更新渲染器配置：
     * - 校验 tag 是否匹配 key
     * - 若存在帧状态，则构造匹配函数与着色函数并启用
     * - 否则禁用并清空回调
     */
    fun updateRenderConfig(flags: Int, envelope: List<BackendFrameStatus>?) {
        MethodTrace.enter(13810)
        // The config changes only when the view's tag under that id equals key. Otherwise the call
        // leaves the view untouched.
        if (view.getTag(67108863) == key) {
            view.setRenderSmartBoxConfig(if (!envelope.isNullOrEmpty()) {
                RenderSmartBoxConfig(
                    true,
                    BackendFrameStatusMatcher(envelope),
                    FlowColorMapper,
                    true
                )
            } else {
                RenderSmartBoxConfig(false)
            })
        }
        MethodTrace.exit(13810)
    }
}
