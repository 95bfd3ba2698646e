package com.jaltatia.tplibcomm.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resources5.ColorRes;

import app.track2.TrackProxy;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.util.TPTransformUtils;

import kotlin.Triple;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

/**
 * Dialog for naming a preset with a snapshot preview; settings come from the arguments Bundle read
 * in onCreate.
 */
public class PresetAddDialog extends CommonWithPicEditTextDialog {

    public static final String TAG;

    public String snapshotUri;
    public long deviceId;
    public int channelId;
    public int index;
    public int listType;
    public String defaultName;
    public boolean supportFishEye;
    public boolean nameEdited;
    public boolean coverFitCenter;

    public Triple<Integer, Long, Integer> tripleInfo;

    static {
        MethodTrace.enter(77009);
        TAG = PresetAddDialog.class.getSimpleName();
        MethodTrace.exit(77009);
    }

    public static PresetAddDialog newInstance(String title, long deviceId, int index, int listType, int channelId, String defaultName,
                                              boolean supportFishEye, boolean coverFitCenter) {
        MethodTrace.enter(76998);
        Bundle bundle = new Bundle();
        bundle.putLong("device_id", deviceId);
        bundle.putInt("channel_id", channelId);
        bundle.putInt("index", index);
        bundle.putInt("list_type", listType);
        bundle.putString("default_name", defaultName);
        bundle.putBoolean("is_support_fish_eye", supportFishEye);
        bundle.putBoolean("set_cover_fit_center", coverFitCenter);
        bundle.putString("bundle_key_title", title);
        bundle.putBoolean("bundle_key_cancelable", true);
        // Back can cancel, but a touch outside cannot, so a half-typed name isn't lost by a stray
        // tap.
        bundle.putBoolean("bundle_key_cancelable_on_touch_outside", false);
        // Fixed dialog type value read by the parent dialog class.
        bundle.putInt("bundle_key_dailog_type", 3);

        PresetAddDialog dialog = new PresetAddDialog();
        dialog.setArguments(bundle);
        MethodTrace.exit(76998);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(76942);
        View view = super.createView(inflater, container);
        // defaultName is already set here because onCreate runs before createView.
        mEditText.setText(defaultName);
        // Clearing then requesting focus moves focus back onto the field after the text is set.
        mEditText.clearFocus();
        mEditText.requestFocus();
        // Setting the default text may have fired change callbacks; this resets the flag so only
        // user edits count.
        nameEdited = false;
        if (supportFishEye) {
            // Deferred to after layout so the measured height is nonzero; both sides use the
            // height, giving a square preview for fisheye images.
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(76896);
                    resizeImageView(mImageView.getMeasuredHeight(), mImageView.getMeasuredHeight());
                    MethodTrace.exit(76896);
                }
            });
        }
        MethodTrace.exit(76942);
        return view;
    }

    public Triple<Integer, Long, Integer> getTripleInfo() {
        return tripleInfo;
    }

    public String getEditedName() {
        MethodTrace.enter(76956);
        String name = TPTransformUtils.editableToString(mEditText.getClearEditText().getText());
        MethodTrace.exit(76956);
        return name;
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }

    public void setTripleInfo(Triple<Integer, Long, Integer> triple) {
        tripleInfo = triple;
    }

    @Override
    public void initImageView(int viewHeight) {
        MethodTrace.enter(76947);
        mImageView.setVisibility(View.VISIBLE);
        MethodTrace.exit(76947);
    }

    public void setNameEdited(boolean nameEdited) {
        this.nameEdited = nameEdited;
    }

    public void setSnapshotUri(String snapshotUri) {
        MethodTrace.enter(76966);
        this.snapshotUri = snapshotUri;
        // Each new URI reloads the image at once, so mImageView must already exist when this is
        // called.
        loadSnapshot();
        MethodTrace.exit(76966);
    }

    public final void loadSnapshot() {
        MethodTrace.enter(76984);
        TPLog.d(TAG, "update snapshot uri: " + snapshotUri);
        // Fisheye keeps the whole image uncropped and unscaled up, fit-center keeps its ratio,
        // both on black; otherwise it stretches to fill.
        if (supportFishEye || coverFitCenter) {
            mImageView.setScaleType(supportFishEye ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_CENTER);
            if (getContext() != null) {
                mImageView.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black));
            }
        } else {
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        TPImageLoaderUtil.getInstance().loadImg(this, snapshotUri, mImageView, new TPImageLoaderOptions());
        MethodTrace.exit(76984);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(76929);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getLong("device_id");
            channelId = args.getInt("channel_id");
            index = args.getInt("index");
            listType = args.getInt("list_type");
            defaultName = args.getString("default_name");
            supportFishEye = args.getBoolean("is_support_fish_eye");
            coverFitCenter = args.getBoolean("set_cover_fit_center");
        } else {
            deviceId = -1;
            channelId = -1;
            index = 0;
            listType = -1;
            defaultName = "";
            supportFishEye = false;
            coverFitCenter = false;
        }
        MethodTrace.exit(76929);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(76931);
        super.onDestroy();
        MethodTrace.exit(76931);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(77010);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(77010);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(77011);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(77011);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(77013);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(77013);
    }
}
