/*
 * A HandlerThread whose public Handler posts work onto the thread's own looper.
 */
package com.jaltatia.media.common;

import android.os.Handler;
import android.os.HandlerThread;

import tracelog.MethodTrace;

public class MyHandlerThread extends HandlerThread {

    /**
     * Null until start runs the thread and onLooperPrepared creates it.
     */
    public Handler mHandler;

    public MyHandlerThread(String name){
        super(name);
    }

    @Override
    public void onLooperPrepared() {
        MethodTrace.enter(49782);
        mHandler = new Handler(getLooper());
        super.onLooperPrepared();
        MethodTrace.exit(49782);
    }
}
