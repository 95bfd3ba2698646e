/*
 * A dialog for adding a preset, with an edit text prefilled with a default name and a picture
 * showing a snapshot. newInstance builds the arguments and onCreate reads them. setSnapshotUri
 * stores a URI and loads it into the picture. On destroy, the snapshot is deleted through the
 * application context unless setKeepSnapshot(true) was called after the content view was created,
 * because onCreateContentView resets the flag to false.
 */
package com.jaltatia.ipc.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;

import lib.common.image.loader.ImageLoadOptions;
import lib.common.image.loader.ImageLoader;
import lib.common.util.Logger;

public class PresetAddDialog extends CommonWithPicEditTextDialog {

    public static final String TAG = PresetAddDialog.class.getSimpleName();

    private long deviceId;
    private int channelId;

    private String defaultName;

    private String snapshotUri;

    private boolean keepSnapshot = false;
    private boolean supportFishEye;

    private void updateSnapshot() {
        Logger.log(TAG, "update snapshot uri: " + snapshotUri);
        // Loads with default options into the base class's picture view; picImage must already
        // exist, so the URI has to be set after the content view is created.
        ImageLoader.getInstance().loadImage(this, snapshotUri, picImage, new ImageLoadOptions());
    }

    public int confirmInput() {
        // Returns the channel id read from the arguments.
        return channelId;
    }

    public long forgotPassword() {
        // Returns the device id read from the arguments.
        return deviceId;
    }

    public String getInputText() {
        // Reads the current text from the base class's clearable edit text.
        return editTextCombine.getClearEditText().getText().toString();
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }

    public void setKeepSnapshot(boolean keep) {
        keepSnapshot = keep;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getLong("device_id");
        channelId = getArguments().getInt("channel_id");
        int index = getArguments().getInt("index");
        int listType = getArguments().getInt("list_type");
        defaultName = getArguments().getString("default_name");
        supportFishEye = getArguments().getBoolean("is_support_fish_eye");
    }

    @Override
    public void onDestroy() {
        if (!keepSnapshot) {
            // The current URI is passed for deletion unless keepSnapshot is true.
            IPCApplication.INSTANCE.getAppContext().devDeleteSnapshotIfNeed(snapshotUri);
        }
        super.onDestroy();
    }

    @Override
    protected void updateImageVisibility(int time) {
        // The picture stays visible whatever time value is passed.
        picImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        final View view = super.onCreateContentView(inflater, container);

        editTextCombine.setText(defaultName);


        // Each newly created content view starts with the snapshot marked for deletion.
        keepSnapshot = false;

        if (supportFishEye) {
            // Posted so it runs after layout, when the measured height is known; both dimensions
            // use the height, which makes the image square.
            picImage.post(new Runnable() {
                @Override
                public void run() {
                    setImageSize(picImage.getMeasuredHeight(), picImage.getMeasuredHeight());
                }
            });
        }

        return view;
    }

    public void setSnapshotUri(String snapshotUri) {
        this.snapshotUri = snapshotUri;
        updateSnapshot();
    }

    public static PresetAddDialog newInstance(@Nullable String title, long deviceId, int index, int listType, int channelId, String defaultName, boolean supportFishEye) {
        Bundle args = new Bundle();
        args.putLong("device_id", deviceId);
        args.putInt("channel_id", channelId);
        args.putInt("index", index);
        args.putInt("list_type", listType);
        args.putString("default_name", defaultName);
        args.putBoolean("is_support_fish_eye", supportFishEye);
        // The remaining keys configure the base dialog: a title, cancelable with back, not
        // cancelable by an outside touch, and dialog type 3.
        args.putString("bundle_key_title", title);
        args.putBoolean("bundle_key_cancelable", true);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", false);
        args.putInt("bundle_key_dailog_type", 3);
        PresetAddDialog dialog = new PresetAddDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
