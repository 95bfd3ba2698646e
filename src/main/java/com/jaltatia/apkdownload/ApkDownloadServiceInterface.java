/*
 * Calls of the download service. download starts a task and returns its id, which every other task
 * call and each client callback use to name that task. Events come back through the listener given
 * to setDownloadListener.
 */
package com.jaltatia.apkdownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of ApkDownloadService. The service runs in the app's own process, so the
 * Stub is handed to the client as the local object (no parcel transactions).
 */
public interface ApkDownloadServiceInterface extends IInterface {

    long download(String url, String path) throws RemoteException;

    void stopDownload(long taskId) throws RemoteException;

    void restartDownload(long taskId) throws RemoteException;

    void setDownloadListener(ApkDownloadClientInterface listener) throws RemoteException;

    int getDownloadState(long taskId) throws RemoteException;

    boolean isDownloading(long taskId) throws RemoteException;

    boolean isError(long taskId) throws RemoteException;

    boolean isPause(long taskId) throws RemoteException;

    int getProgress(long taskId) throws RemoteException;

    void removeTask(long taskId) throws RemoteException;

    abstract class Stub extends Binder implements ApkDownloadServiceInterface {
        private static final String DESCRIPTOR = "com.jaltatia.apkdownload.ApkDownloadServiceInterface";

        public Stub() {
            // Attaching under DESCRIPTOR makes this object what asInterface returns when the
            // client binds within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ApkDownloadServiceInterface asInterface(IBinder binder) {
            // Like the client's Stub, this casts the local interface without building a proxy. It
            // yields the service object for a binder from this process, and null for a null or
            // remote binder.
            return binder == null ? null : (ApkDownloadServiceInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
