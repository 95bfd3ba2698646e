package com.jaltatia.ipc.bean;

import java.util.Arrays;

/**
 * An event the app context posts on its event bus: id is the error or event code, param0/param1 and
 * lparam (the request id) its arguments, buffer an optional payload. The nested kinds tell
 * subscribers apart; a handler is registered with the app context and gets its kind on the main
 * thread through onEventMainThread.
 */
public class IPCAppEvent {
    public int id = -1;
    public int param0;
    public int param1;
    public long lparam;
    public byte[] buffer;

    public IPCAppEvent() {
    }

    public IPCAppEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
        this.id = id;
        this.param0 = param0;
        this.param1 = param1;
        this.lparam = lparam;
        this.buffer = buffer;
    }

    public int getId() {
        return id;
    }

    public int getParam0() {
        return param0;
    }

    public int getParam1() {
        return param1;
    }

    public long getLparam() {
        return lparam;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public String toString() {
        return "IPCAppEvent{id=" + id + ", param0=" + param0 + ", param1=" + param1 + ", lparam=" + lparam
                + ", buffer=" + Arrays.toString(buffer) + '}';
    }

    public static class AppEvent extends IPCAppEvent {
        public AppEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
            super(id, param0, param1, lparam, buffer);
        }
    }

    public static class AppBroadcastEvent extends IPCAppEvent {
        public AppBroadcastEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
            super(id, param0, param1, lparam, buffer);
        }
    }

    public static class AlbumEvent extends IPCAppEvent {
        public AlbumEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
            super(id, param0, param1, lparam, buffer);
        }
    }

    public static class CommEvent extends IPCAppEvent {
        public CommEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
            super(id, param0, param1, lparam, buffer);
        }
    }

    public abstract static class AppEventHandler {
        public abstract void onEventMainThread(AppEvent event);
    }

    public abstract static class AppBroadcastEventHandler {
        public abstract void onEventMainThread(AppBroadcastEvent event);
    }

    public abstract static class AlbumEventHandler {
        public abstract void onEventMainThread(AlbumEvent event);
    }
}
