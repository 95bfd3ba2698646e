/*
 * Runs a feedback form where a signed-in user types a description of up to 500 characters,
 * optionally picks a problem type, attaches up to three pictures and submits it through
 * HelpViewModel, which also holds the chosen media list, the count of filled picture slots and the
 * prepared upload paths. The picker result rebuilds a row of slots in which filled pictures sit
 * first and one trailing add slot stays while fewer than three are filled. Submitting shows a
 * loading tip, then re-encodes every picture on a worker thread into the cache directory. After
 * that it posts the actual submit back to the main looper. Any emitted submit result clears the
 * form and closes the screen.
 */
package com.jaltatia.superapp.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity;
import com.jaltatia.tplibcomm.ui.view.mediapicker.ImagePreviewActivity;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.filemanager.MultiMediaBean;

import viewmodel.HelpViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.jaltatia.image.PictureUtils;

import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.thread.TPThreadUtils;

/**
 * Also acts as the click listener for its own views, the picture slots and the problem type row,
 * so onClick and onItemViewClicked dispatch every tap on this screen by view id.
 */
public class MineFeedbackActivity extends BaseVMActivity<HelpViewModel, ViewBinding> implements SettingItemView.OnItemViewClickListener{

    /**
     * Pixel gap used as each slot's right margin and subtracted twice from each slot's width; it
     * is computed once, when the class is loaded.
     */
    public static final int uploadSpacing = TPScreenUtils.dp2px(6);

    public TitleBar titleBar;

    public LinearLayout uploadContainer;
    public EditText inputEdit;
    public TextView contentLengthText;
    public SettingItemView problemTypeItem;
    public CustomLayoutDialog supportDialog;//客服电话对话框
    public CustomLayoutDialog problemTypeDialog;

    public Context context;
    public String[] problemTypes;

    /**
     * Bound to the main looper so that the tasks posted from the worker thread in
     * compressAndSaveImages touch views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted only after every selected picture has been written to the cache, so the ViewModel's
     * upload path list is complete when it is read here.
     */
    public final Runnable submitTask = new Runnable() {
        @Override
        public void run() {
            String content = inputEdit.getText().toString();
            // The placeholder text still shown on the row means no type was chosen, and that case
            // is sent as an empty string.
            String problemType = problemTypeItem.getRightText().equals(getString(R.string.feedback_feedback_type_select)) ? "" : problemTypeItem.getRightText();
            getViewModel().submitFeedback(getString(R.string.feedback_app_name), content, getViewModel().getUploadPicPaths(), problemType, "", "Android", Build.VERSION.RELEASE, TPAppsUtils.getAppVersionName(context), getString(R.string.feedback_submit_loading_tips), getString(R.string.feedback_submit_success_tips), getString(R.string.feedback_submit_failure_tips));
        }
    };

    /**
     * Closes the loading tip that compressAndSaveImages opened and shows the failure tip; nothing
     * is submitted.
     */
    public final Runnable uploadFailedTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            showToast(getString(R.string.feedback_submit_failure_tips));
        }
    };


    public static final String TAG = MineFeedbackActivity.class.getSimpleName();


    @Override
    public void initData(Bundle savedInstanceState) {
        // The problem type array must be loaded here, because showProblemTypeDialog builds its
        // rows from it.
        context = this;
        problemTypes = getResources().getStringArray(R.array.feedback_problem_type_list);
    }

    @Override
    public ViewBinding createBinding() {
        // The root is inflated with no parent, and the returned lambda serves as the ViewBinding
        // whose single getRoot method hands back that root.
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        return () -> root;
    }

    public int getLayoutId() {
        return R.layout.activity_mine_feedback;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        titleBar = this.findViewById(R.id.feedback_title_bar);
        titleBar.setTitle(getString(R.string.feedback_title));
        titleBar.setLeftImageDefault(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineFeedbackActivity.this.onBackPressed();
            }
        });
        // Submit starts disabled; ContentLengthWatcher enables it once the text is longer than
        // four characters.
        setCommitButtonEnabled(false);
        findViewById(R.id.feedback_call_right_now_tv).setOnClickListener(this);

        inputEdit = this.findViewById(R.id.feedback_input_edt);
        inputEdit.addTextChangedListener(new ContentLengthWatcher());
        // The 500-character cap matches the maximum shown by updateLengthText.
        inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});

        contentLengthText = this.findViewById(R.id.feedback_content_length_tv);
        updateLengthText(0);

        problemTypeItem = this.findViewById(R.id.feedback_problem_type_item);
        problemTypeItem.updateRightTv(getString(R.string.feedback_feedback_type_select)).setOnItemViewClickListener(this);

        uploadContainer = this.findViewById(R.id.feedback_upload_pic_container);
        // Starts the picture row from a single empty add slot, the state that setSelectedMedia and
        // removeUploadPic build on.
        uploadContainer.removeAllViews();
        addUploadView();

        boolean isLogin = getViewModel().isLogin();

        View feedbackScrollView = findViewById(R.id.feedback_scrollview);
        View feedbackOfflineLayout = findViewById(R.id.feedback_offline_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Signed-out users see only the offline layout instead of the form.
        feedbackScrollView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        feedbackOfflineLayout.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        if(!isLogin) {
            // Blanking the title bar's right text removes the submit entry for signed-out users.
            titleBar.setRightText("");
        }

    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The value itself is never read, so any emission, including a failure code, resets the
        // form and finishes the screen.
        getViewModel().getSubmitResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                inputEdit.setText("");
                updateLengthText(inputEdit.getText().length());
                uploadContainer.removeAllViews();
                addUploadView();
                finish();
            }
        });
    }

    @Override
    public HelpViewModel createViewModel() {
        return new ViewModelProvider(this).get(HelpViewModel.class);
    }

    @Override
    public void onPermissionAction(String permission) {
        // Both storage permissions are requested together under the same tip key that pickImages
        // checks.
        requestPermissions("permission_tips_known_upload_photo_camera", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionGranted(List<String> grantedList) {
        // Both permissions are checked again, because the granted list may hold only one of them;
        // the picker opens only when both are held.
        if (PermissionsUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MediaPickerActivity.startForResult(MineFeedbackActivity.this, MediaPickerActivity.PickerOptions.createDefault().setImageLimit(true, 0).setSelectLimit(3), getViewModel().getSelectedMediaList());
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedList, boolean deniedForever) {
        // Runs for both plain and permanent denial, and sends the user to the settings hint
        // whenever either permission is still missing.
        if (!PermissionsUtils.hasPermissions(MineFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionDialog(getString(R.string.permission_go_setting_content_storage3));
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with text or pictures in place asks for confirmation first; otherwise the normal
        // back handling runs.
        if(hasUnsavedContent()) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    public final boolean hasUnsavedContent() {
        // Signed-out users never get the prompt, because the form is hidden from them.
        return getViewModel().isLogin() && ((getViewModel().getUploadPicCount() > 0) || inputEdit.getText().length() > 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.feedback_call_right_now_tv) {
            // The support dialog is built lazily on the first tap and reused on later taps.
            if(null == supportDialog) {
                supportDialog = CustomLayoutDialog.init();
                supportDialog.setLayoutId(R.layout.dialog_feedback_support);
                supportDialog.setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        holder.setOnClickListener(R.id.call_linearLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                supportDialog.dismiss();
                                // The dialog is dismissed before dialling, and the number comes
                                // from a string resource.
                                dialNumber(getString(R.string.tel_hotline));
                            }
                        });
                    }
                });
                supportDialog.setShowBottom(true);
                supportDialog.setDimAmount(0.3f);
            }
            supportDialog.show(getSupportFragmentManager());
        } else if(v.getId() == R.id.feedback_upload_pic_delete_iv) {
            // The delete icon's parent is taken as the slot; when it is not a child of the row,
            // the index is -1 and nothing is removed.
            removeUploadPic((View) v.getParent());
        } else if(v.getId() == R.id.feedback_upload_pic_src_iv) {
            // Slot positions line up with the selected media list, since filled slots fill the row
            // in order, so the index opens the preview at the same picture.
            int index = indexOfUploadView((View) v.getParent());
            if(index != -1) {
                ImagePreviewActivity.launch(this, getViewModel().getSelectedMediaList(), index);
            }
        } else if(v.getId() == R.id.feedback_upload_pic_add_container) {
            pickImages();
        }
    }

    public void pickImages() {
        // When both storage permissions are already held, the picker opens straight away with a
        // limit of three and the current selection.
        if (PermissionsUtils.hasPermissions(MineFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MediaPickerActivity.startForResult(MineFeedbackActivity.this, MediaPickerActivity.PickerOptions.createDefault().setImageLimit(true, 0).setSelectLimit(3), getViewModel().getSelectedMediaList());
        } else {
            // While the tip key is unset, the settings hint is shown instead of the system
            // request; once it is set, the permissions are requested directly.
            if (!getBooleanPref(MineFeedbackActivity.this, "permission_tips_known_upload_photo_camera")) {
                showPermissionDialog(getString(R.string.permission_go_setting_content_storage3));
            } else {
                PermissionsUtilsKt.requestPermission(MineFeedbackActivity.this, MineFeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        try {
            // While any view has focus, the input's parent is told not to intercept every event
            // except ACTION_UP, and each event re-evaluates this.
            inputEdit.getParent().requestDisallowInterceptTouchEvent(
                    getCurrentFocus() != null &&
                            getCurrentFocus().getWindowToken() != null &&
                            event.getAction() != MotionEvent.ACTION_UP);
            // Only a finger-down outside the input's on-screen box hides the keyboard and drops
            // focus, so a drag that begins inside the field keeps typing going.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                if ((getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
                    if (isTouchOutsideEditText(inputEdit, event)) {
                        hideKeyboard(inputEdit.getWindowToken());
                        inputEdit.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            inputEdit.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;

    }

    public final void hideKeyboard(IBinder token) {

        // A null token, for example from a view no longer attached, hides nothing.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, and the edges count as
     * inside; for a field at (40, 300) that is 1000 by 400, a touch at y 700 is inside and one at
     * y 701 is outside. A view that is not an EditText always counts as inside.
     */
    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {

        if (v instanceof EditText) {
            boolean isTouchOutsideEdit;
            int[] l = new int[2];
            v.getLocationOnScreen(l);
            int left = l[0];
            int top = l[1];
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();
            isTouchOutsideEdit = (int) event.getRawX() < left || (int) event.getRawX() > right || (int) event.getRawY() < top || (int) event.getRawY() > bottom;

            return isTouchOutsideEdit;
        }

        return false;

    }

    public final void addUploadView() {
        // add an empty view
        View addView = View.inflate(this, R.layout.listitem_feedback_upload_pic, null);
        // Three slots share the screen width. For a width of 1080 and a spacing of 18 px, the
        // width is 360 - 36 = 324 and the height is (int)(324 * 0.5625) = 182, a 9:16
        // height-to-width ratio.
        int displayWidth = TPScreenUtils.getScreenSize(this)[0];
        int itemWidth = (displayWidth/3) - (2 * uploadSpacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int)(itemWidth * 0.5625f));
        params.rightMargin = uploadSpacing;
        params.gravity = Gravity.CENTER_VERTICAL;
        // The delete icon, the picture and the slot root all route to onClick, which tells them
        // apart by id.
        addView.findViewById(R.id.feedback_upload_pic_delete_iv).setOnClickListener(this);
        addView.findViewById(R.id.feedback_upload_pic_src_iv).setOnClickListener(this);
        addView.setOnClickListener(this);
        uploadContainer.addView(addView, params);
    }

    public final void removeUploadPic(View uploadView) {
        int index = indexOfUploadView(uploadView);
        if(index != -1) {
            // The media list and the container children share the same index, so both are removed
            // at the same position.
            getViewModel().getSelectedMediaList().remove(index);
            uploadContainer.removeViewAt(index);
            // With three pictures the row has no add slot, because setSelectedMedia stopped adding
            // one, so a new one is appended; with fewer pictures the trailing add slot already
            // exists.
            if(getViewModel().getUploadPicCount() == 3) {
                getViewModel().setUploadPicCount(getViewModel().getUploadPicCount() - 1);
                addUploadView();
            } else {
                getViewModel().setUploadPicCount(getViewModel().getUploadPicCount() - 1);
            }
        }
    }

    public final int indexOfUploadView(View uploadView) {

        // The search is by identity, not equals, and returns -1 when the view is not a direct
        // child of the row.
        for(int i = 0; i < uploadContainer.getChildCount(); i++) {
            if(uploadContainer.getChildAt(i) == uploadView) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isFileTooLarge(String filePath) {
        File file = new File(filePath);
        if(file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                int fileSize;
                // The bytes available from a fresh stream are taken as the size and compared
                // against 2 * 1024 * 1024 = 2,097,152. A missing file or a read error counts as
                // small enough.
                fileSize = fis.available();
                return fileSize > 2 * 1024 * 1024;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void setCommitButtonEnabled(boolean enabled) {
        if(enabled) {
            // Only the enabled state gets a listener; the disabled state passes null, so a tap
            // does nothing.
            titleBar.setRightTextWithStyle(getString(R.string.feedback_commit_button), ContextCompat.getColor(this, R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   compressAndSaveImages();
                }
            });
        } else {
            titleBar.setRightTextWithStyle(getString(R.string.feedback_commit_button), ContextCompat.getColor(this, R.color.black_28), null);
        }
    }

    public final void compressAndSaveImages() {
        showLoading(getString(R.string.feedback_submit_loading_tips));
        // One timestamp is shared by the whole batch, so the cache names differ only by media id.
        long timestamp = System.currentTimeMillis();
        TPThreadUtils.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // The path list is rebuilt on each submit, so pictures that were removed earlier
                // do not linger.
                getViewModel().getUploadPicPaths().clear();
                for(MultiMediaBean mediaItem : getViewModel().getSelectedMediaList()) {
                    String filePath = PictureUtils.getRealPathFromUri(MineFeedbackActivity.this, Uri.parse("file://" + mediaItem.getPath()));
                    Bitmap imageBitmap = compressImage(filePath);
                    // If an image cannot be decoded, the submit is aborted and the failure is
                    // reported on the main looper.
                    if (imageBitmap == null) {
                        handler.post(uploadFailedTask);
                        return;
                    }
                    // Each picture is saved again as a full-quality PNG in the app cache, named by
                    // the format resource from the media id and the batch timestamp.
                    File imageFile = new File(getCacheDir(), getString(R.string.feedback_upload_pic_file_format, mediaItem.getId(), timestamp));
                    Uri uri = Uri.fromFile(imageFile);
                    if (uri != null) {
                        OutputStream outputStream = null;
                        try {
                            outputStream = getContentResolver().openOutputStream(uri);
                            if (outputStream != null) {
                                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            }
                        } catch (IOException e) {
                            TPLog.d(TAG, "Cannot open file: " + uri, e);
                            handler.post(uploadFailedTask);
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
                    // A file that is missing or empty is left out silently and does not stop the
                    // submit.
                    if(imageFile.exists() && imageFile.length() > 0) {
                        getViewModel().getUploadPicPaths().add(imageFile.getAbsolutePath());
                    }

                }
                // Reached after every picture has been written; with no pictures selected it
                // submits an empty path list.
                handler.post(submitTask);
            }
        });
    }

    public final Bitmap compressImage(String oldPath) {

        // The first decode asks for the full original size, since rate starts at 1.
        int[] result = PictureUtils.getImageWidthHeight(oldPath);
        int rate = 1;
        int oriWidth = result[0];
        int oriHight = result[1];
        Bitmap bitmap = PictureUtils.decodeSampledBitmapFromUrl(oldPath, oriWidth/rate, oriHight/rate, true);
        if(bitmap == null) {
            return null;
        }

        // halve the size until the PNG data is at most 200 KB
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        while (baos.toByteArray().length > 200 * 1024) {
            // Each pass doubles the divisor, so a 4000 by 3000 source is requested at 2000 by
            // 1500, then 1000 by 750, and so on, until the PNG size is within the limit.
            rate *= 2;
            bitmap = PictureUtils.decodeSampledBitmapFromUrl(oldPath, oriWidth/rate, oriHight/rate, true);
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        // The loop checks only the PNG size, and the result is then converted to RGB_565, which
        // drops the alpha channel.
        bitmap = PictureUtils.convert(bitmap, Bitmap.Config.RGB_565);
        if(bitmap == null) {
            return null;
        }
        // The rotation read from the source file is applied to the bitmap that gets returned.
        int angle = PictureUtils.getPicRotate(oldPath);
        return PictureUtils.getRotatePic(bitmap, angle);

    }

    public final void updateLengthText(int length) {
        // Counts from 1 to 4 turn red, matching the range in which submit stays disabled; 0 and 5
        // or more stay grey.
        if(length <= 4 && length > 0) {
            contentLengthText.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            contentLengthText.setTextColor(ContextCompat.getColor(this, R.color.black_40));
        }
        // The text shows the current length and the fixed 500 maximum through the format resource.
        contentLengthText.setText(getString(R.string.feedback_input_content_length, length, 500));
    }

    public final void showGiveUpDialog() {

        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.feedback_give_up_upload_pic_tips), null, false, false)
                .setButton(1, getString(R.string.common_cancel))
                .setButtonWithColor(2, getString(R.string.feedback_give_up_upload_pic_ok), R.color.theme_highlight_on_bright_bg)
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        // Button 1 only closes the dialog; button 2 discards the form by finishing
                        // without saving.
                        if(which == 2) {
                            finish();
                        }
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), TAG);

    }

    public final void showProblemTypeDialog() {

        // Built once; its rows come from problemTypes, so initData must already have run.
        if(null == problemTypeDialog) {
            problemTypeDialog = CustomLayoutDialog.init();
            problemTypeDialog.setLayoutId(R.layout.dialog_feedback_problem_type);
            problemTypeDialog.setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                @Override
                public void convertView(CustomLayoutDialogViewHolder holder, final BaseCustomLayoutDialog dialog) {

                    LinearLayout listContainer = (LinearLayout) holder.getView(R.id.feedback_problem_type_list_container);
                    for(final String problemType : problemTypes) {
                        View itemView = View.inflate(listContainer.getContext(), R.layout.listitem_feedback_problem_type, null);
                        ((TextView)itemView.findViewById(R.id.listitem_feedback_problem_title_tv)).setText(problemType);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The chosen text becomes the row's right text, and submitTask
                                // later sends it as the problem type.
                                problemTypeItem.updateRightTv(problemType);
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

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineFeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with exactly these request and result codes and non-null data is taken;
        // the list under the extra key replaces the current selection.
        if(requestCode == 1803
                && resultCode == 1
                && data != null) {
            ArrayList<MultiMediaBean> selectedPictures = data.getParcelableArrayListExtra("extra_select_media_list");
            setSelectedMedia(selectedPictures);
        }

    }

    public final void setSelectedMedia(ArrayList<MultiMediaBean> selectedPictures) {

        // An unchanged selection keeps the current slots and shows no toast.
        if(getViewModel().getSelectedMediaList().equals(selectedPictures)) {
            return;
        }

        uploadContainer.removeAllViews();
        addUploadView();

        // The row, count and list are all reset together, because the loop uses the count as the
        // index of the next empty slot.
        getViewModel().setUploadPicCount(0);

        getViewModel().getSelectedMediaList().clear();
        boolean isAllFailed = true;
        for(MultiMediaBean mediaItem : selectedPictures) {
            String filePath = PictureUtils.getRealPathFromUri(MineFeedbackActivity.this, Uri.parse("file://" + mediaItem.getPath()));
            // Files over the 2 MB check are skipped, so later pictures move up into the free
            // slots.
            if(isFileTooLarge(filePath)) {
                continue;
            }
            getViewModel().getSelectedMediaList().add(mediaItem);
            // Each filled slot is followed by a fresh add slot, so the child at index count is
            // always the current empty slot.
            View uploadItem = uploadContainer.getChildAt(getViewModel().getUploadPicCount());
            ImageView picIv = uploadItem.findViewById(R.id.feedback_upload_pic_src_iv);
            PictureUtils.loadImg(MineFeedbackActivity.this, mediaItem.getPath(), picIv);
            TPViewUtils.setVisibility(View.VISIBLE, picIv);
            TPViewUtils.setVisibility(View.VISIBLE, uploadItem.findViewById(R.id.feedback_upload_pic_delete_iv));
            TPViewUtils.setVisibility(View.INVISIBLE, uploadItem.findViewById(R.id.feedback_upload_pic_add_iv));
            // Disabling the filled slot stops a tap on it from reaching the add branch in onClick.
            uploadItem.setEnabled(false);
            getViewModel().setUploadPicCount(getViewModel().getUploadPicCount() + 1);
            isAllFailed = false;
            // At three pictures no add slot is appended and any further picks are ignored. For
            // example, three picks with the second too large fill two slots, leave one add slot
            // and show the count 2 with the size message.
            if(getViewModel().getUploadPicCount() >= 3) {
                break;
            } else {
                addUploadView();
            }
        }
        if(isAllFailed) {
            showToast(getString(R.string.feedback_upload_pic_fail));
        } else {
            // Fewer kept than picked, through size skips or the three-picture cap, selects the
            // message variant that mentions the size limit.
            boolean hasInvalidFile = getViewModel().getSelectedMediaList().size() < selectedPictures.size();
            showToast(hasInvalidFile ? getString(R.string.feedback_upload_pic_success_sum_with_2m, getViewModel().getSelectedMediaList().size()) : getString(R.string.feedback_upload_pic_success_sum, getViewModel().getSelectedMediaList().size()));
        }

    }


    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        // The only item view registered is the problem type row, so any call opens its dialog.
        showProblemTypeDialog();
    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {}

    public class ContentLengthWatcher implements TextWatcher {

        public ContentLengthWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is read from the field rather than from s; both hold the same text at
            // this point.
            int length = inputEdit.getText().length();
            updateLengthText(length);
            // Submit is enabled from five characters up, so one to four characters keep it
            // disabled while the counter shows red.
            setCommitButtonEnabled(length > 4);
        }
    }

}
