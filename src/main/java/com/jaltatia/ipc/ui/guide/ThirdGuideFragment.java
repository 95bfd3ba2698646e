/*
 * Last page of the app guide, with a finish control that ends the guide. onCreate decodes the
 * page's GIF into the inherited gifDrawable, and onCreateView inflates the layout and binds the
 * finish control and logo view. A click on finish starts a background thread that deletes .apk
 * files under IPCAppConstants.APK_DIR_PATH. It then notifies AppGuideActivity and closes the
 * activity, without waiting for the deletion to end.
 */
package com.jaltatia.ipc.ui.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppConstants;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ThirdGuideFragment extends BaseGuideFragment implements View.OnClickListener {
    public static final String TAG = ThirdGuideFragment.class.getSimpleName();

    @Override
    public int[] getLogoIds() {
        return new int[]{R.id.app_guide_fragment3_logo_gif_iv};
    }

    @Override
    public int getPageId() {
        return R.id.app_guide_third_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On an IOException the error is only logged and gifDrawable keeps whatever value it
            // had.
            gifDrawable = new GifDrawable(getResources(), R.drawable.app_guide_third_logo);
        } catch (IOException e) {
            LogUtils.e(TAG, getString(R.string.device_add_find_gif_error));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_guide_3rd, container, false);
        // Wires the finish control to this fragment's onClick and stores the logo view in the
        // inherited field.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.app_guide_fragment3_finish_tv).setOnClickListener(this);
        logoGifView = (GifImageView) rootView.findViewById(R.id.app_guide_fragment3_logo_gif_iv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.app_guide_fragment3_finish_tv:
                // The file walk runs on its own thread so it does not block the UI, and the
                // activity closes while it may still be running.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File rootFile = new File(IPCAppConstants.APK_DIR_PATH);
                        deleteRecursively(rootFile);
                    }
                }).start();

                ((AppGuideActivity) getActivity()).onGuideFinished();
                // The host is told the guide finished before the activity itself is closed.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    // Deletes every .apk file below the given file or directory
    private boolean deleteRecursively(File file) {
        // A path that no longer exists is skipped, and the call still returns true.
        if (file.exists()) {
            if (file.isFile()) {
                // Matches ".apk" anywhere in the name, so "a.apk.tmp" is deleted too; the result
                // of delete is not checked.
                if (file.getName().contains(".apk")) {
                    file.delete();
                }
            } else if (file.isDirectory()) {
                // listFiles can return null, for example on an I/O error, and such a directory is
                // then skipped.
                File childFile[] = file.listFiles();
                if (childFile != null) {
                    for (File f : childFile) {
                        deleteRecursively(f);
                    }
                }
            }
        }
        // Returns true whatever the deletions did, and the recursive calls ignore it.
        return true;
    }
}
