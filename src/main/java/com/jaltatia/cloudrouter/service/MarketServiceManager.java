/*
 * Keeps one process-wide binding to MarketService on the application context, shared by the market
 * screens. getInstance creates the manager and asks for a bind on every call. The
 * ServiceConnection then fills marketService and notifies the registered listeners, and clears it
 * again on disconnect. Binding completes asynchronously, so callers check isServiceConnected or
 * wait for onServiceConnected before using getMarketService.
 */
package com.jaltatia.cloudrouter.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's one binding to MarketService for the market screens: binds it on first use,
 * hands out the bound service and tells the listeners when it connects or goes away.
 */
public class MarketServiceManager {

    public interface ServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private static MarketServiceManager instance;

    private final Context context;
    private final List<ServiceListener> listeners = new ArrayList<>();
    private boolean bound;
    public MarketService marketService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            marketService = ((MarketService.MarketBinder) service).getService();
            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (ServiceListener listener : new ArrayList<>(listeners)) {
                listener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            marketService = null;
            for (ServiceListener listener : new ArrayList<>(listeners)) {
                listener.onServiceDisconnected();
            }
        }
    };

    private MarketServiceManager(Context context) {
        // The application context is kept so the singleton does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    /** The manager, binding the service if it is not bound yet. */
    public static synchronized MarketServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new MarketServiceManager(context);
        }
        // This runs on every lookup, so a caller after unbindService binds again, and the bound
        // flag stops repeat calls from binding twice.
        instance.bindService();
        return instance;
    }

    public void addServiceListener(ServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeServiceListener(ServiceListener listener) {
        listeners.remove(listener);
    }

    public boolean isServiceConnected() {
        return marketService != null;
    }

    /** The bound service; null until it has connected. */
    public MarketService getMarketService() {
        return marketService;
    }

    public synchronized void bindService() {
        if (!bound) {
            // bound stays false when bindService returns false, so the next call retries.
            bound = context.bindService(new Intent(context, MarketService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public synchronized void unbindService() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
            // Cleared here because Android does not call onServiceDisconnected for a deliberate
            // unbind, so listeners are not told.
            marketService = null;
        }
    }
}
