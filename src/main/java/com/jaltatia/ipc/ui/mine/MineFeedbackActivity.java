/*
 * Lets a logged-in user write feedback text, optionally pick a problem type, attach up to three
 * images and submit them to the cloud. Images picked in ImagePickerActivity come back through
 * onActivityResult to handleSelectedMedia, which drops files over 2 MB and fills picture slots in
 * uploadPicContainer. On submit, a worker thread shrinks each selected image, writes it as a PNG
 * into the cache dir and collects the paths; then the UI thread calls
 * appManager.cloudReqUploadFeedback. appEventHandler matches the result event to the stored
 * request id; on success it clears the state, deletes the cached files and finishes. When not
 * logged in, an offline layout replaces the form.
 */
package com.jaltatia.ipc.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.ImagePickerActivity;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.ImagePreviewActivity;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.BitmapUtil;

import lib.base.util.Logger;
import lib.base.util.DisplayUtils;
import lib.base.util.ViewUtils;
import lib.base.image.loader.ImageLoadOptions;
import lib.base.image.loader.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MineFeedbackActivity extends BaseActivity implements SettingItemView.SettingItemClickListener {
    private static final String TAG = MineFeedbackActivity.class.getSimpleName();

    private TitleBar titleBar;
    private EditText inputEditText;
    private TextView contentLengthTv;
    /**
     * Applied both as the EditText length filter and as the maximum shown in the length counter.
     */
    private int maxContentLength = 500;
    private SettingItemView problemTypeItem;
    /**
     * Loaded in initData; each entry becomes one row in the problem type dialog.
     */
    private String[] problemTypes;
    /**
     * Created on first use in showProblemTypeDialog and reused after that.
     */
    private CustomLayoutDialog problemTypeDialog;

    private LinearLayout uploadPicContainer;
    /**
     * Images currently attached, in slot order: entry i belongs to child i of uploadPicContainer,
     * so one index serves both lists. It is also passed to the picker as the current selection and
     * to the preview screen.
     */
    private ArrayList<Media> selectedMedia;
    /**
     * Number of filled slots. Below three, the container holds uploadPicCount + 1 children, the
     * last being an empty slot; at three it holds exactly three.
     */
    private int uploadPicCount;
    /**
     * Id returned by cloudReqUploadFeedback; appEventHandler ignores events carrying any other id,
     * and a negative value means the request was not sent.
     */
    private int feedbackRequestId;
    private Context appContext;

    /**
     * Absolute paths of the compressed copies in the cache dir; filled on the worker thread, read
     * on the UI thread for the request, and deleted after a successful submit.
     */
    private ArrayList<String> uploadPicPaths;

    /**
     * Built on the first tap of the call entry, then reused.
     */
    private CustomLayoutDialog supportDialog;

    /**
     * Lengths 1 to 4 use the error color because the commit button needs more than 4 characters; 0
     * uses the normal color. Example: 3 characters gives the error color and the counter gets 3
     * and 500 as arguments.
     */
    private void updateContentLength(int length) {
        if (length <= 4 && length > 0) {
            contentLengthTv.setTextColor(ContextCompat.getColor(this, R.color.color_setting_err));
        } else {
            contentLengthTv.setTextColor(ContextCompat.getColor(this, R.color.black_40));
        }
        contentLengthTv.setText(getString(R.string.feedback_input_content_length, length, maxContentLength));
    }

    /**
     * Appends one empty picture slot. Its width is a third of the screen width minus twice the
     * margin, and its height is 0.5625 of the width; for example, a 1080 px screen with an 18 px
     * margin gives 360 - 36 = 324 by 182. The delete icon, the image and the slot root all send
     * clicks to onClick, which dispatches by view id.
     */
    private void addUploadPicView() {
        View view = View.inflate(this, R.layout.listitem_feedback_upload_pic, null);
        int[] screenSize = DisplayUtils.getScreenSize(this);
        int size = screenSize[0] / 3 - (int) getResources().getDimension(R.dimen.feedback_upload_pic_margin_6) * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, (int) (size * 0.5625f));
        params.rightMargin = (int) getResources().getDimension(R.dimen.feedback_upload_pic_margin_6);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.findViewById(R.id.feedback_upload_pic_delete_iv).setOnClickListener(this);
        view.findViewById(R.id.feedback_upload_pic_src_iv).setOnClickListener(this);
        view.setOnClickListener(this);
        uploadPicContainer.addView(view, params);
    }

    /**
     * The event handler registered here is unregistered in onDestroy, so every submit result
     * reaches this activity while it is alive.
     */
    private void initData() {
        appContext = this;
        appManager.registerEventListener(appEventHandler);
        problemTypes = getResources().getStringArray(R.array.feedback_problem_type_list);
        selectedMedia = new ArrayList<>();
        uploadPicPaths = new ArrayList<>();
        uploadPicCount = 0;
    }

    /**
     * Starts with the commit button disabled, a 500-character filter and a single empty picture
     * slot.
     */
    private void initView() {
        titleBar = findViewById(R.id.feedback_title_bar);
        titleBar.setCenterText(getString(R.string.feedback_title));
        titleBar.setLeftBackIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setCommitButtonEnabled(false);

        findViewById(R.id.feedback_call_right_now_tv).setOnClickListener(this);

        inputEditText = findViewById(R.id.feedback_input_edt);
        inputEditText.addTextChangedListener(new FeedbackInputWatcher());
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength)});

        contentLengthTv = findViewById(R.id.feedback_content_length_tv);
        updateContentLength(0);

        problemTypeItem = findViewById(R.id.feedback_problem_type_item);
        problemTypeItem.setRightNextVisibleAdjusted(true)
                .setRightTextPlain(getString(R.string.feedback_feedback_type_select))
                .setItemClickListener(this);

        uploadPicContainer = findViewById(R.id.feedback_upload_pic_container);
        uploadPicContainer.removeAllViews();
        addUploadPicView();

        boolean isLogin = appManager.appIsLogin();
        View appLoginView = findViewById(R.id.feedback_scrollview);
        View appOfflineView = findViewById(R.id.feedback_offline_layout);
        // Keeps the keyboard from opening on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        appLoginView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        appOfflineView.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        // Clears the title bar's right text while logged out, so no commit button shows over the
        // offline layout.
        if (!isLogin) {
            titleBar.setRightText("");
        }
    }

    /**
     * Only afterTextChanged does work: it refreshes the counter and enables commit from the fifth
     * character on; for example, 4 characters keep it disabled and 5 enable it.
     */
    private class FeedbackInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = inputEditText.getText().length();
            updateContentLength(length);
            setCommitButtonEnabled(length > 4);
        }
    }

    /**
     * Returns true only when logged in and at least one picture or character is present; this
     * drives the back-press confirmation.
     */
    private boolean hasUnsavedContent() {
        return appManager.appIsLogin() && (uploadPicCount > 0 || inputEditText.getText().length() > 0);
    }

    /**
     * Shows a loading state and then does the image work off the UI thread. Each image is
     * compressed, written to the cache dir and added to uploadPicPaths before the request is sent
     * on the UI thread. One timestamp is shared by all file names of this submit, so names differ
     * only by media id.
     */
    private void submitFeedback() {
        showLoading(getString(R.string.feedback_submit_loading_tips));
        uploadPicPaths.clear();
        final long time = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread. If an image cannot be decoded, the submit is
                // aborted and no request is sent.
                for (Media media : selectedMedia) {
                    // Turns the stored media path into a file URI and resolves it to a filesystem
                    // path for decoding.
                    String realPath = BitmapUtil.getRealPath(MineFeedbackActivity.this, Uri.parse("file://" + media.path));
                    Bitmap compressedBmp = compressBitmap(realPath);
                    if (compressedBmp == null) {
                        onSubmitFailed();
                        return;
                    }

                    // save compressed image to cache dir
                    File compressedFile = new File(getCacheDir(), getString(R.string.feedback_upload_pic_file_format,
                            media.id, time));
                    Uri savedUri = Uri.fromFile(compressedFile);
                    if (savedUri != null) {
                        OutputStream outputStream = null;
                        try {
                            outputStream = getContentResolver().openOutputStream(savedUri);
                            if (outputStream != null) {
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                compressedBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "Cannot open file: " + savedUri, e);
                            onSubmitFailed();
                            return;
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // A file that was not written or is empty is silently left out, so the request
                    // may carry fewer images than were selected.
                    if (compressedFile.exists() && compressedFile.length() > 0) {
                        uploadPicPaths.add(compressedFile.getAbsolutePath());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(getString(R.string.feedback_submit_loading_tips));
                        String content = inputEditText.getText().toString();
                        // The problem type is sent as null while the item still shows its
                        // placeholder text; the platform name, OS release and app version are sent
                        // too. The returned id is what appEventHandler later matches.
                        feedbackRequestId = appManager.cloudReqUploadFeedback(
                                getString(R.string.feedback_app_name),
                                content,
                                uploadPicPaths,
                                problemTypeItem.getRightText().equals(getString(R.string.feedback_feedback_type_select)) ? null : problemTypeItem.getRightText(),
                                "",
                                "Android",
                                Build.VERSION.RELEASE,
                                DisplayUtils.getAppVersionName(appContext));
                        // A negative id means the request never left, so the loading state is
                        // cleared here instead of waiting for an event.
                        if (feedbackRequestId < 0) {
                            hideLoading();
                            showToast(getString(R.string.feedback_submit_failure_tips));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Button 1 cancels and button 2 gives up; both dismiss, and only button 2 finishes the
     * activity and discards the draft.
     */
    private void showGiveUpDialog() {
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.feedback_give_up_upload_pic_tips), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.feedback_give_up_upload_pic_ok), R.color.blue_20)
                .setOnButtonClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int code, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (code == 2) {
                            finish();
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Tapping a row sets the item's right text to that type, and submitFeedback reads that text
     * back as the chosen problem type.
     */
    private void showProblemTypeDialog() {
        if (problemTypeDialog == null) {
            problemTypeDialog = CustomLayoutDialog.applyWindowParams();
            problemTypeDialog.setLayoutRes(R.layout.dialog_feedback_problem_type);
            problemTypeDialog.setListener(new CustomLayoutDialogCallback() {
                @Override
                public void bindView(CustomLayoutDialogViewHolder holder, final BaseCustomLayoutDialog dialog) {
                    LinearLayout listContainer = (LinearLayout) holder.getView(R.id.feedback_problem_type_list_container);
                    for (final String problemType : problemTypes) {
                        View itemView = View.inflate(listContainer.getContext(), R.layout.listitem_feedback_problem_type, null);
                        TextView titleTv = itemView.findViewById(R.id.listitem_feedback_problem_title_tv);
                        titleTv.setText(problemType);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                problemTypeItem.setRightTextPlain(problemType);
                            }
                        });
                        listContainer.addView(itemView);
                    }
                }
            });
            problemTypeDialog.setShowBottom(true);
            problemTypeDialog.setDimAmount(0.3f);
        }
        problemTypeDialog.show(getSupportFragmentManager());
    }

    /**
     * Posts to the UI thread so the worker thread in submitFeedback can call it directly.
     */
    private void onSubmitFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showToast(getString(R.string.feedback_submit_failure_tips));
            }
        });
    }

    /**
     * Decodes the image at its full size and encodes it as PNG in memory. While the result exceeds
     * 204800 bytes, it halves the target width and height and decodes the file again; for example,
     * 4000x3000 tries 2000x1500 and then 1000x750 until it fits. It then converts to RGB_565 and
     * rotates by the degree BitmapUtil reports for the file. Returns null if the first decode or
     * the conversion fails.
     */
    private Bitmap compressBitmap(String inPath) {
        int[] size = BitmapUtil.getImageSize(inPath);
        int width = size[0];
        int height = size[1];
        Bitmap bitmap = BitmapUtil.decodeBitmap(inPath, width, height, true);
        if (bitmap == null) {
            return null;
        }
        int defaultPicSize = 1024 * 200;
        // loop until compressed to limit size
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        while (baos.toByteArray().length > defaultPicSize) {
            width /= 2;
            height /= 2;
            bitmap = BitmapUtil.decodeBitmap(inPath, width, height, true);
            // Reset so the next size check measures only the newest encoding, not all attempts
            // together.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }

        bitmap = BitmapUtil.convertConfig(bitmap, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            return null;
        }

        int degree = BitmapUtil.getRotateDegree(inPath);
        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);

        return bitmap;
    }

    /**
     * Handles the cloud reply for the pending submit. param0 == 0 is success, which resets the
     * form, removes the cached compressed files and closes the screen. Any other value only shows
     * the failure toast, so the draft stays for another try.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != feedbackRequestId) {
                return;
            }
            hideLoading();
            if (event.param0 == 0) {
                showToast(getString(R.string.feedback_submit_success_tips));
                // Clearing the text also fires FeedbackInputWatcher, which disables the commit
                // button again.
                inputEditText.setText("");
                updateContentLength(inputEditText.getText().length());

                uploadPicContainer.removeAllViews();
                addUploadPicView();
                uploadPicCount = 0;
                selectedMedia.clear();
                for (String path : uploadPicPaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                uploadPicPaths.clear();

                finish();
            } else {
                showToast(getString(R.string.feedback_submit_failure_tips));
            }
        }
    };

    /**
     * Links the key checked in openImagePicker to the camera permission.
     */
    @Override
    protected void registerPermissionTips() {
        registerPermissionTipsKey("permission_tips_known_upload_photo_camera", new String[]{Manifest.permission.CAMERA});
    }

    /**
     * With camera permission, opens the picker with the current selection and a limit of 3.
     * Without it, the first time shows the explanatory tips and later times request the permission
     * directly. onPermissionGranted repeats the launch.
     */
    void openImagePicker() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            ImagePickerActivity.launch(this, selectedMedia, 3);
        } else {
            if (!isPermissionTipsKnown(this, "permission_tips_known_upload_photo_camera")) {
                showPermissionRequestTips(getString(R.string.permission_request_tips_content_camera));
            } else {
                PermissionUtils.requestPermission(this, this, Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * While a focused view is attached and the action is not UP, the EditText's parent is told not
     * to intercept, so touches reach the input field; UP releases this. On DOWN outside the field,
     * the keyboard is hidden and focus cleared. On an exception, interception is released and
     * false is returned, leaving the event unconsumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && event.getAction() != MotionEvent.ACTION_UP) {
                inputEditText.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                inputEditText.getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    // 点击非EditText区域时， 收起软键盘
                    if (isTouchOutsideEditText(inputEditText, event)) {
                        hideSoftInput(inputEditText.getWindowToken());
                        inputEditText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
            inputEditText.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Accepts only request code 1803 with result code 1 and non-null data; the new selection is
     * read from the extra_select_media_list extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1803 && resultCode == 1 && data != null) {
            ArrayList<Media> newMediaList = data.getParcelableArrayListExtra("extra_select_media_list");
            handleSelectedMedia(newMediaList);
        }
    }

    /**
     * Asks for confirmation before leaving when there is text or a picture; otherwise backs out
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedContent()) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the base handler first, then dispatches by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_call_right_now_tv:
                if (supportDialog == null) {
                    supportDialog = CustomLayoutDialog.applyWindowParams();
                    supportDialog.setLayoutRes(R.layout.dialog_feedback_support);
                    supportDialog.setListener(new CustomLayoutDialogCallback() {
                        @Override
                        public void bindView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                            holder.setOnClickListener(R.id.call_linearLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses the sheet before dialing the hotline string
                                    // resource.
                                    supportDialog.dismiss();
                                    dialPhoneNumber(getString(R.string.tel_hotline));
                                }
                            });
                        }
                    });
                    supportDialog.setShowBottom(true);
                    supportDialog.setDimAmount(0.3f);
                }
                supportDialog.show(getSupportFragmentManager());
                break;
            case R.id.feedback_upload_pic_add_container:
                openImagePicker();
                break;
            case R.id.feedback_upload_pic_delete_iv:
                // The delete icon sits directly in its slot view, so its parent is the slot to
                // remove.
                removeUploadPic((View) v.getParent());
                break;
            case R.id.feedback_upload_pic_src_iv:
                // The slot's index in the container equals the image's position in selectedMedia,
                // so the preview opens at the tapped image.
                int idx = indexOfUploadPic((View) v.getParent());
                if (idx != -1) {
                    ImagePreviewActivity.launchAtPosition(this, selectedMedia, idx);
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_feedback);

        initData();
        initView();
    }

    /**
     * Both states show the same label; the disabled state differs only by its grey color and a
     * null listener, so taps do nothing.
     */
    private void setCommitButtonEnabled(boolean enable) {
        if (enable) {
            titleBar.setRightTextWithClick(getString(R.string.feedback_commit_button),
                    getResources().getColor(R.color.theme_highlight_on_bright_bg),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitFeedback();
                        }
                    });
        } else {
            titleBar.setRightTextWithClick(getString(R.string.feedback_commit_button),
                    getResources().getColor(R.color.black_28), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appManager.unregisterEventListener(appEventHandler);
    }

    /**
     * Launches the picker only if camera permission is now actually held.
     */
    @Override
    public void onPermissionGranted(List<String> permissions) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            ImagePickerActivity.launch(this, selectedMedia, 3);
        }
    }

    /**
     * Sends the user to the settings tips only if camera permission is still missing.
     */
    @Override
    public void onPermissionDenied(List<String> permissions, boolean thisTime) {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            showPermissionSettingTips(getString(R.string.permission_go_setting_content_camera_take_photo));
        }
    }

    /**
     * problemTypeItem is the only SettingItemView wired to this listener here, so any item click
     * opens the type dialog.
     */
    @Override
    public void onItemClicked(SettingItemView item) {
        showProblemTypeDialog();
    }

    @Override
    public void onSwitchClicked(SettingItemView item) {
    }

    /**
     * Removes the image and its slot at the same index to keep both lists aligned. When all three
     * slots were full there was no empty slot, so one is appended; for example, removing one of
     * three leaves two filled slots plus a new empty one. Below three, the trailing empty slot
     * already exists.
     */
    private void removeUploadPic(View picParentView) {
        int idx = indexOfUploadPic(picParentView);
        if (idx == -1) {
            return;
        }
        selectedMedia.remove(idx);
        uploadPicContainer.removeViewAt(idx);
        if (uploadPicCount == 3) {
            uploadPicCount--;
            addUploadPicView();
        } else {
            uploadPicCount--;
        }
    }

    /**
     * available() on a local file stream gives its remaining bytes, here the file size, compared
     * against 2097152. A missing file or a read error yields false, so such images are not dropped
     * here.
     */
    private boolean isImageTooLarge(String path) {
        boolean isTooLarge = false;

        File file = new File(path);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                isTooLarge = fis.available() > 1024 * 1024 * 2;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isTooLarge;
    }

    /**
     * Does nothing if the picker returned the same selection; otherwise rebuilds all slots from
     * scratch. Each image at or under 2 MB fills the trailing empty slot, and a new empty slot is
     * added until three are filled, after which the rest are ignored. fail stays true only when no
     * image was kept, including for an empty list.
     */
    private void handleSelectedMedia(ArrayList<Media> newMediaList) {
        if (selectedMedia.equals(newMediaList)) {
            return;
        }

        uploadPicContainer.removeAllViews();
        addUploadPicView();
        uploadPicCount = 0;
        selectedMedia.clear();

        boolean fail = true;
        for (Media media : newMediaList) {
            String realPath = BitmapUtil.getRealPath(this, Uri.parse("file://" + media.path));
            if (isImageTooLarge(realPath)) {
                continue;
            }

            selectedMedia.add(media);
            // The slot at index uploadPicCount is always the trailing empty one appended by the
            // previous step.
            View itemView = uploadPicContainer.getChildAt(uploadPicCount);
            ImageView imageView = itemView.findViewById(R.id.feedback_upload_pic_src_iv);
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoadOptions options = new ImageLoadOptions();
            // Caching is off so a changed file at the same path is not shown from a stale cache.
            options.setMemoryCacheEnabled(false);
            options.setDiskCacheEnabled(false);
            imageLoader.loadImage(this, media.path, imageView, options);
            ViewUtils.setVisibility(View.VISIBLE, imageView);
            ViewUtils.setVisibility(View.VISIBLE, itemView.findViewById(R.id.feedback_upload_pic_delete_iv));
            ViewUtils.setVisibility(View.INVISIBLE, itemView.findViewById(R.id.feedback_upload_pic_add_iv));
            // Disables the filled slot itself; its image and delete icon keep their own listeners.
            itemView.setEnabled(false);
            uploadPicCount++;

            if (uploadPicCount >= 3) {
                fail = false;
                break;
            } else {
                addUploadPicView();
            }
            fail = false;
        }

        if (fail) {
            showToast(getString(R.string.feedback_upload_pic_fail));
        } else {
            // The first message is used whenever fewer images were kept than returned, whether
            // they were skipped for size or cut off at three; for example, three picks with one
            // over 2 MB report 2.
            showToast(selectedMedia.size() < newMediaList.size() ? getString(R.string.feedback_upload_pic_success_sum__with_2m, selectedMedia.size())
                    : getString(R.string.feedback_upload_pic_success_sum, selectedMedia.size()));
        }
    }


    /**
     * Compares raw screen coordinates with the view's on-screen rectangle built from its measured
     * size; points on an edge count as inside. For example, a field at top 300 that is 400 tall
     * ends at 700, so a touch at y = 750 is outside. Non-EditText views always yield false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getMeasuredHeight(),
                    right = left + v.getMeasuredWidth();
            int x = (int) event.getRawX(),
                    y = (int) event.getRawY();
            return x < left
                    || x > right
                    || y < top
                    || y > bottom;
        }
        return false;
    }

    /**
     * A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on
     * screen.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Matches by identity and returns -1 for a view that is no longer a child, such as a slot
     * already removed.
     */
    private int indexOfUploadPic(View viewHolder) {
        for (int i = 0; i < uploadPicContainer.getChildCount(); i++) {
            if (uploadPicContainer.getChildAt(i) == viewHolder) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Plain launch with no extras; the screen reads its login state and data itself.
     */
    public static void start4(Activity activity) {
        activity.startActivity(new Intent(activity, MineFeedbackActivity.class));
    }
}
