package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that does not keep its screen alive: subclasses check isOwnerAlive()
 * before touching the screen.
 */
public class WeakHandler extends Handler {
    private final WeakReference<Object> owner;

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    public Object getOwner() {
        return owner.get();
    }

    /** The owner still exists and, for a screen, is not finishing. */
    public boolean isOwnerAlive() {
        Object o = owner.get();
        return o != null && !(o instanceof Activity && ((Activity) o).isFinishing());
    }
}
