/*
 * Callbacks from the download service to its client, each naming the task by the id that the
 * service's download call returned. The client implements Stub and hands it over through
 * setDownloadListener.
 */
package com.jaltatia.apkdownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback interface that ApkDownloadService calls with task events; the client's Stub is passed
 * to the service as the local object (same process).
 */
public interface ApkDownloadClientInterface extends IInterface {

    void onProgressUpdate(long taskId, int progress) throws RemoteException;

    void onTaskError(long taskId, int errorCode) throws RemoteException;

    void onTaskFinish(long taskId) throws RemoteException;

    void onTaskPause(long taskId) throws RemoteException;

    void onTaskStart(long taskId, int size) throws RemoteException;

    void onTaskStopping(long taskId) throws RemoteException;

    abstract class Stub extends Binder implements ApkDownloadClientInterface {
        private static final String DESCRIPTOR = "com.jaltatia.apkdownload.ApkDownloadClientInterface";

        public Stub() {
            // Registering the object under DESCRIPTOR is what lets asInterface find it through
            // queryLocalInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static ApkDownloadClientInterface asInterface(IBinder binder) {
            // Returns the object itself when it lives in this process. A binder from another
            // process has no local interface, so the result is then null, as it is for a null
            // binder.
            return binder == null ? null : (ApkDownloadClientInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
