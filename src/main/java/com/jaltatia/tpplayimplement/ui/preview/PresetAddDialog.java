/*
 * Shows a dialog with a name field and a snapshot preview for adding a preset. newInstance packs
 * the device, channel, index, list type, default name and fish-eye flag into the fragment
 * arguments, along with dialog settings. onCreate copies those values back into public fields.
 * createView pre-fills the name field, and for fish-eye devices it squares the preview once layout
 * is done. setSnapshotUri stores a URI and loads it into the preview. Callers read the typed name
 * and the ids through getters, and they set imageReady and saved from outside.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.util.TPTransformUtils;

import app.res.ColorRes;

import compat.ColorCompat;

import tracker.ClickTracker;

public class PresetAddDialog extends CommonWithPicEditTextDialog {

    public static final String TAG = "PresetAddDialog";
    /**
     * Null until setSnapshotUri is called, which also reloads the preview through updateSnapshot.
     */
    public String snapshotUri;
    public long deviceId;
    public int index;
    public int listType;
    public int channelId;
    public String defaultName;
    public boolean supportFishEye;

    /**
     * Reset to false on every createView; it changes otherwise only through setImageReady or
     * direct assignment.
     */
    public boolean imageReady;
    /** Set when the preset was saved, before the dialog is dismissed. */
    public boolean saved;

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * The preset values and the base-dialog keys share one bundle; the dialog can be cancelled,
     * but not by touching outside it.
     */
    public static PresetAddDialog newInstance(String title, long deviceId, int index, int listType, int channelId, String defaultName, boolean isSupportFishEye) {
        Bundle args = new Bundle();
        args.putLong(NEW_INSTANCE_DEVICE_ID, deviceId);
        args.putInt(NEW_INSTANCE_CHANNEL_ID, channelId);
        args.putInt(NEW_INSTANCE_INDEX, index);
        args.putInt(NEW_INSTANCE_LIST_TYPE, listType);
        args.putString(NEW_INSTANCE_DEFAULT_NAME, defaultName);
        args.putBoolean(NEW_INSTANCE_SUPPORT_FISH_EYE, isSupportFishEye);
        args.putString("bundle_key_title", title);
        args.putBoolean("bundle_key_cancelable", true);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", false);
        args.putInt("bundle_key_dailog_type", 3);
        PresetAddDialog dialog = new PresetAddDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shared by newInstance and onCreate, so a key renamed in one place must be renamed in the
     * other.
     */
    private static final String NEW_INSTANCE_DEVICE_ID = "device_id";
    private static final String NEW_INSTANCE_CHANNEL_ID = "channel_id";
    private static final String NEW_INSTANCE_INDEX = "index";
    private static final String NEW_INSTANCE_LIST_TYPE = "list_type";
    private static final String NEW_INSTANCE_DEFAULT_NAME = "default_name";
    private static final String NEW_INSTANCE_SUPPORT_FISH_EYE = "is_support_fish_eye";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are absent only when the fragment is built without newInstance; the ids then
        // fall back to -1, index to 0 and the name to empty.
        if (args != null) {
            deviceId = args.getLong(NEW_INSTANCE_DEVICE_ID);
            channelId = args.getInt(NEW_INSTANCE_CHANNEL_ID);
            index = args.getInt(NEW_INSTANCE_INDEX);
            listType = args.getInt(NEW_INSTANCE_LIST_TYPE);
            defaultName = args.getString(NEW_INSTANCE_DEFAULT_NAME);
            supportFishEye = args.getBoolean(NEW_INSTANCE_SUPPORT_FISH_EYE);
        } else {
            deviceId = -1L;
            channelId = -1;
            index = 0;
            listType = -1;
            defaultName = "";
            supportFishEye = false;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View root = super.createView(inflater, parent);
        mEditText.setText(defaultName);
        // On Android P and above, focus is cleared and requested again after the text is set,
        // instead of relying on the existing focus.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            mEditText.clearFocus();
            mEditText.requestFocus();
        }
        imageReady = false;
        if (supportFishEye) {
            // Posting defers the resize until after layout, when getMeasuredHeight is no longer 0;
            // the height is passed for both dimensions.
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    resizeImageView(mImageView.getMeasuredHeight(), mImageView.getMeasuredHeight());
                }
            });
        }
        return root;
    }

    /**
     * Ignores defaultImageRes and only makes the preview visible; the image itself arrives later
     * through updateSnapshot.
     */
    @Override
    public void initImageView(int defaultImageRes) {
        mImageView.setVisibility(View.VISIBLE);
    }

    public String getEditedName() {
        // Reads the inner clear-edit text and converts its Editable to a String.
        return TPTransformUtils.editableToString(mEditText.getClearEditText().getText());
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setImageReady(boolean ready) {
        this.imageReady = ready;
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }

    public void setSnapshotUri(String snapshotUri) {
        this.snapshotUri = snapshotUri;
        updateSnapshot();
    }

    /**
     * Fish-eye snapshots use CENTER_INSIDE and keep their aspect ratio, with a background colour
     * filling the rest; other snapshots are stretched by FIT_XY.
     */
    public final void updateSnapshot() {
        TPLog.d(TAG, "update snapshot uri: " + snapshotUri);
        if (supportFishEye) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The background is skipped while the fragment is detached and getContext returns
            // null, but the image still loads.
            if (getContext() != null) {
                mImageView.setBackgroundColor(ColorCompat.getColor(getContext(), ColorRes.preset_fish_eye_bg));
            }
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Passing the fragment itself ties the load to this fragment.
        TPImageLoaderUtil.getInstance().loadImg(this, snapshotUri, mImageView, new TPImageLoaderOptions());
    }

    @Override
    public void onResume() {
        // The tracker is told before the superclass handles resume; onHiddenChanged and onPause
        // follow the same order.
        ClickTracker.INSTANCE.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ClickTracker.INSTANCE.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        ClickTracker.INSTANCE.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
