/*
 * Connects a TransferView to a TransferRequester. loadDevices and transfer each start a request
 * whose callback shows loading on onRequest, then reports success when the error code is 0 and the
 * error otherwise. The view is the only mutable state. recycle clears it, and every method and
 * callback checks it first, so results that arrive after recycle are dropped.
 */
package transfer;

import app.async.ResponseCallback;

import tracelog.MethodTrace;

public class TransferPresenterImpl implements TransferPresenter {
    public TransferView view;
    public final TransferRequester requester;

    public TransferPresenterImpl(TransferView view, TransferRequester requester) {
        this.view = view;
        this.requester = requester;
    }

    /**
     * Nothing happens at start; requests begin only when loadDevices or transfer is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void loadDevices(boolean refresh) {
        MethodTrace.begin(82489);
        // Once recycle has run, no request is sent at all.
        if (view == null) {
            MethodTrace.end(82489);
            return;
        }
        requester.fetchDevices(refresh, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(82462);
                if (view == null) {
                    MethodTrace.end(82462);
                    return;
                }
                view.showLoading("");
                MethodTrace.end(82462);
            }

            // typedData is ignored; only the error code chooses between onDevicesLoaded and
            // showError.
            public void handleResult(int errorCode, Integer typedData, String msg) {
                MethodTrace.begin(82463);
                if (view == null) {
                    MethodTrace.end(82463);
                    return;
                }
                if (errorCode == 0){
                    view.onDevicesLoaded();
                }else {
                    view.showError(msg);
                }
                MethodTrace.end(82463);
            }

            // This is the entry the requester invokes, and it goes straight to handleResult.
            @Override
            public void callback(int errorCode, Integer typedData, String msg) {
                MethodTrace.begin(82465);
                handleResult(errorCode, typedData, msg);
                MethodTrace.end(82465);
            }

        });
        MethodTrace.end(82489);
    }

    /**
     * deviceMapChannel is forwarded as the requester's source channel argument.
     */
    @Override
    public void transfer(String targetDeviceId, int targetChannelId, String deviceId, int deviceMapChannel) {
        MethodTrace.begin(82493);
        if (view == null) {
            MethodTrace.end(82493);
            return;
        }
        requester.transfer(targetDeviceId, targetChannelId, deviceId, deviceMapChannel, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(82472);
                if (view == null) {
                    MethodTrace.end(82472);
                    return;
                }
                view.showLoading("");
                MethodTrace.end(82472);
            }

            public void handleResult(int errorCode, Integer typedData, String msg) {
                MethodTrace.begin(82478);
                if (view == null) {
                    MethodTrace.end(82478);
                    return;
                }
                // Unlike a load failure, a transfer failure also hands the error code to the view.
                if (errorCode == 0) {
                    view.onTransferSuccess();
                } else {
                    view.onTransferError(errorCode, msg);
                }
                MethodTrace.end(82478);
            }

            @Override
            public void callback(int errorCode, Integer typedData, String msg) {
                MethodTrace.begin(82480);
                handleResult(errorCode, typedData, msg);
                MethodTrace.end(82480);
            }

        });
        MethodTrace.end(82493);
    }

    @Override
    public void recycle() {
        // Only the view reference is dropped, so callbacks still in flight become no-ops.
        view = null;
    }

}
