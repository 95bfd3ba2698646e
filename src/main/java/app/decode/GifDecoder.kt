/*
 * Turns decode requests into GIFs on one IO coroutine backed by up to six pooled TPFramePlayer
 * instances. The loop waits for an idle player and takes the next event. By the bean's decodeMode,
 * it either plays the stream and builds the GIF from frames in the status callback, or builds it
 * at once from image paths. playerPool holds each player's idle flag, cleared when work starts and
 * set back by status callbacks or by delayed main-thread posts tagged with that player. Results go
 * to the listener; cancel ends the loop, whose finally block drops pending posts and releases
 * every player.
 */
package app.decode

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.devicehelper.UiHelper
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.media.jni.TPFramePlayer
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.bean.GifDecodeEventType
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class GifDecoder(
    val decodeQueue: TPLIFOBlockingDeque<GifDecodeEvent>,
    private var callback: GifDecodeListener?,
    private val useHardwareDecode: Boolean,
) {
    private var job: Job? = null
    /**
     * Maps each created player to true when idle and false while busy; entries are never removed,
     * so the pool only grows, to at most six, and 6 is just the initial capacity.
     */
    private val playerPool = ConcurrentHashMap<TPFramePlayer, Boolean>(6)
    /**
     * Frame size used in the config of players created afterwards and in saveGifToCache; changing
     * it does not reconfigure existing players.
     */
    var width = 320
    var height = 180
    /**
     * Every post on this handler uses the player as its token, so pending releases can be cleared
     * per player.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Returns an idle player, creating a new one while the pool holds fewer than six
    private fun acquirePlayer(): TPFramePlayer? {
        // Iteration order is unspecified, so any idle player may be returned; it is not marked
        // busy here and stays idle if the loop then finds no usable event.
        playerPool.forEach { (player, isIdle) ->
            if (isIdle) {
                return player
            }
        }
        if (playerPool.size < 6) {
            TPFramePlayer(
                BaseApplication.getInstance(),
                TPFramePlayer.TPFramePlayerConfigParam(
                    3,
                    width,
                    height,
                    -1f,
                    500L,
                    useHardwareDecode,
                ),
            ).also {
                playerPool[it] = true
                return it
            }
        }
        return null
    }

    fun start(scope: CoroutineScope) {
        // A second call while a job exists is ignored, so one decoder runs only one loop.
        if (job == null) {
            this.job = scope.launch(Dispatchers.IO) {
                try {
                    while (isActive) {
                        // With the pool full and every player busy, this is null and the loop
                        // sleeps 100 ms before trying again.
                        val player = acquirePlayer()
                        if (player != null) {
                            // Taken only once a player is available; a null event or a
                            // non-NEED_DECODE event gives a null bean and the loop moves on.
                            val gifDecodeEvent = decodeQueue.remove()
                            val gifDecodeBean =
                                gifDecodeEvent?.let { event ->
                                    if (event.eventType == GifDecodeEventType.NEED_DECODE) {
                                        return@let event.bean
                                    } else {
                                        // cancel() cancels the job before adding CANCEL, so on
                                        // such an event ensureActive throws and the loop exits
                                        // into finally.
                                        ensureActive()
                                        return@let null
                                    }
                                }
                            gifDecodeBean?.let { bean ->
                                when (gifDecodeBean.decodeMode) {
                                    1 -> {
                                        // Going through updatePlayerState also clears any release
                                        // still pending from this player's previous request, so an
                                        // old timer cannot free it mid-play.
                                        this@GifDecoder.updatePlayerState(player, false)
                                        ensureActive()
                                        player.stop()
                                        player.setStatusChangedListener { status, errorCode ->
                                            handleStatusChange(
                                                player,
                                                gifDecodeBean,
                                                this@GifDecoder,
                                                status,
                                                errorCode,
                                            )
                                        }
                                        ensureActive()
                                        player.play(gifDecodeBean.getOriginalPath(), 0)
                                        // Fallback: frees the player after 2 s if no status
                                        // callback does it first. An updatePlayerState call
                                        // for this player clears this pending release.
                                        mainHandler.postAtTime({
                                            this@GifDecoder.updatePlayerState(player, true)
                                        }, player, SystemClock.uptimeMillis() + 2000L)
                                    }
                                    2 -> {
                                        // Mode 2 runs synchronously on the loop: the player is
                                        // held busy only while the GIF is built from image paths.
                                        // It is set idle again after success or an IOException,
                                        // and the listener hears only of success.
                                        playerPool[player] = false
                                        try {
                                            gifDecodeBean.resultGifPath =
                                                UiHelper.saveGifToCache(
                                                    gifDecodeBean.originalPath,
                                                    TPImageLoaderUtil.getInstance()
                                                        .generateGifByPath(
                                                            gifDecodeBean.paths,
                                                            500,
                                                            gifDecodeBean.inSampleSize,
                                                        ),
                                                    this@GifDecoder.width,
                                                    this@GifDecoder.height,
                                                )
                                            callback?.onGifDecodeComplete(gifDecodeBean)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        playerPool[player] = true
                                    }
                                }
                            }
                            // Skips the delay, so the next event is handled at once while players
                            // are free.
                            continue
                        }
                        delay(100L)
                    }
                } finally {
                    // Pending posts are cleared before players are released, so none of them fires
                    // after cancellation or failure.
                    removePendingCallbacks()
                    for ((player, _) in playerPool) {
                        player.release()
                    }
                }
            }
        }
    }

    /**
     * Status 2 builds the GIF and frees the player. Status 0 with code -600813, or any status
     * other than 0 and 1, frees it at once. Otherwise, the release moves to 1 s from now,
     * replacing the 2 s fallback. For example, status 0 with code 5 delays the release, while
     * status 0 with -600813 frees immediately. Always returns 0.
     */
    private fun handleStatusChange(
        player: TPFramePlayer,
        bean: GifDecodeBean,
        decoder: GifDecoder,
        status: Int,
        errCode: Int,
    ): Int {
        val isError = (status == 0 && errCode == -600813) || (status != 1 && status != 0)

        if (status == 2) {
            // Generate the GIF from the frames taken from the stream
            player.getImagesFromTs(5)?.takeIf { it.isNotEmpty() }?.let { images ->
                try {
                    bean.resultGifPath = app.devicehelper.UiHelper.saveGifToCache(
                        bean.originalPath,
                        TPImageLoaderUtil.getInstance().generateGif(images, 500),
                        decoder.width,
                        decoder.height
                    )
                    // Reached only when frames came back and saving succeeded; with no frames the
                    // listener is skipped, yet the player is still freed below.
                    decoder.callback?.onGifDecodeComplete(bean)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            decoder.updatePlayerState(player, true)
        } else if (isError) {
            decoder.updatePlayerState(player, true)
        } else {
            // Free the player after a delay
            decoder.mainHandler.removeCallbacksAndMessages(player)
            decoder.mainHandler.postAtTime(
                {
                    decoder.updatePlayerState(player, true)
                },
                player,
                SystemClock.uptimeMillis() + 1000
            )
        }
        return 0
    }

    /**
     * Cancels the loop, posts a CANCEL event for it and drops the listener, so a decode finishing
     * after this reports to nobody.
     */
    fun cancel() {
        job?.cancel()
        decodeQueue.add(GifDecodeEvent(GifDecodeEventType.CANCEL))
        callback = null
    }

    private fun updatePlayerState(player: TPFramePlayer, state: Boolean) {
        // removeCallbacksAndMessages(player) clears only the pending releases posted for this
        // player.
        mainHandler.removeCallbacksAndMessages(player)
        playerPool[player] = state
    }

    private fun removePendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object
}
