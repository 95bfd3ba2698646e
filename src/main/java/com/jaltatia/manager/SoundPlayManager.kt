/*
 * Plays a sound resource on a single-stream SoundPool that is created on first use with the ring
 * stream type. stopSound releases the pool, so the next playSound builds a new one. Playback
 * starts only from the load-complete callback, because a sample cannot play before it has loaded.
 */
package com.jaltatia.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import tracelog.MethodTrace

object SoundPlayManager {
    private var soundPool: SoundPool? = null

    init {
        MethodTrace.enter(106)
        MethodTrace.exit(106)
    }

    fun playSound(context: Context, resId: Int) {
        MethodTrace.enter(126)
        if (soundPool == null) {
            val audioAttributes = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_RING)
                .build()
            soundPool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build()
        }
        soundPool?.let { pool ->
            val audioId = pool.load(context, resId, 1)
            // Each call replaces the pool's previous listener.
            pool.setOnLoadCompleteListener { loadedPool, sampleId, status ->
                playOnLoaded(pool, audioId, loadedPool, sampleId, status)
            }
        }
        MethodTrace.exit(126)
    }

    private fun playOnLoaded(soundPool: SoundPool, audioId: Int, pool: SoundPool, sampleId: Int, status: Int) {
        MethodTrace.enter(101)
        if (status == 0) {
            // A loop count of -1 repeats the sound until stopSound releases the pool; a non-zero
            // load status skips playback.
            soundPool.play(audioId, 1f, 1f, 1, -1, 1f)
        }
        MethodTrace.exit(101)
    }

    fun stopSound() {
        MethodTrace.enter(129)
        soundPool?.let {
            soundPool?.release()
            soundPool = null
        }
        MethodTrace.exit(129)
    }
}
