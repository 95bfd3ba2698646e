/*
 * After each dispatched message, moves chosen pending messages forward in the main queue through
 * the engine, according to the current state. In the frame state it asks the engine to bring the
 * frame handler's message forward, either by barrier or by moving it. In the start-activity state
 * it first brings the pause message forward and, on later dispatches, the resume message. A state
 * returns to TYPE_NONE only on success, so a failed attempt is retried on the next dispatch.
 */
package app.looper

import android.os.Message
import app.log2.CommonLogger
import engine.LooperEngine
import observer.MessageObserver

/**
 * ********************************************************************************
 *
 * @ClassName: MessagePriorityModifyObserver
 * @Description: 消息优先处理Observer。
 ********************************************************************************
 */
class MessagePriorityModifyObserver(private val engine: LooperEngine?) : MessageObserver {

    /**
     * Set once the pause message has been moved; until then every attempt targets pause.
     */
    private var paused = false
    private var resumeDone = false
    private var state: OptimizeType = OptimizeType.TYPE_NONE
    /**是否使用Barrier方案进行*/
    private var useBarrier: Boolean = true
    override fun onMessageDispatched(tag: String, token: Any?, message: Message?) {
        CommonLogger.logDebug(TAG, "onMessageDispatched, message: ${message?.what}, state: ${state.name}")
        when(state) {
            OptimizeType.TYPE_OPTIMIZE_NEXT_START_ACTIVITY_MSG -> {
                optimizePauseResume()
            }
            OptimizeType.TYPE_OPTIMIZE_NEXT_DO_FRAME -> {
                optimizeDoFrame()
            }
            else -> {}
        }
    }

    override fun onMessageDispatching(tag: String) {

    }

    /**
     * 重置状态
     */
    private fun resetState() {
        state = OptimizeType.TYPE_NONE
    }

    /**
     * 帧绘制提前
     * 支持【Barrier】方案 和 【非Barrier】方案
     */
    private fun optimizeDoFrame() {
        val frameTraversalHandler = engine?.getFrameTraversalHandler()
        val queue = engine?.getMessageQueue()
        var result = false
        when {
            // With no handler or queue, result stays false and the state is kept for the next
            // dispatch.
            frameTraversalHandler == null || queue == null -> {}
            useBarrier -> {
                CommonLogger.logDebug(TAG, "使用【Barrier】方案提升帧绘制")
                result = engine?.prioritizeFrameByBarrier(frameTraversalHandler, queue) ?: false
            }
            else -> {
                CommonLogger.logDebug(TAG, "使用【非Barrier】方案提升帧绘制")
                result = engine?.prioritizeFrameByMove(frameTraversalHandler, queue, 0) ?: false
            }
        }
        // On failure the state is left as it is, so the next dispatched message triggers another
        // try.
        if(result) {
            CommonLogger.logDebug(TAG, "optimize DO_FRAME Success!!!")
            resetState()
        }
    }

    private fun optimizePauseResume() {
        val pauseResumeHandler = engine?.getPauseResumeHandler()
        val queue = engine?.getMessageQueue()

        if (!paused) {
            CommonLogger.logDebug(TAG, "检查pause消息")
            var result = false
            if (pauseResumeHandler != null && queue != null && engine != null) {
                result = engine.prioritizeMessage(pauseResumeHandler, queue, engine.getPauseMessageId())
            }
            paused = result
            if(paused) {
                CommonLogger.logDebug(TAG, "optimize toPauseActivity success!!!")
            }
            // Because of this return, the resume message is tried no earlier than the next
            // dispatch after pause succeeds.
            return
        }
        if (!resumeDone) {
            CommonLogger.logDebug(TAG, "检查resume消息")
            resumeDone = if (pauseResumeHandler != null && queue != null && engine != null) {
                engine.prioritizeMessage(pauseResumeHandler, queue, engine.getResumeMessageId())
            } else false
            if (resumeDone) {
                // Clearing both flags makes the next pass start again at the pause step.
                resumeDone = false
                paused = false
                resetState()
                CommonLogger.logDebug(TAG, "optimize toResumeActivity success!!!")
            }
        }

    }


    companion object {
        private const val TAG = "MessagePriorityModifyObserver"
    }
}
