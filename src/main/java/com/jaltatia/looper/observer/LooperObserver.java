/*
 * Marks Android's Looper.Observer callbacks with @Keep; the object returned by
 * messageDispatchStarting is passed back to messageDispatched or dispatchingThrewException.
 */
package com.jaltatia.looper.observer;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;

/**
 * Observe Loopers.
 */
@Keep
public interface LooperObserver extends Looper.Observer {
    @Override
    void dispatchingThrewException(Object token, Message msg, Exception exception);

    @Override
    Object messageDispatchStarting();

    @Override
    void messageDispatched(Object beginTime, Message msg);
}
