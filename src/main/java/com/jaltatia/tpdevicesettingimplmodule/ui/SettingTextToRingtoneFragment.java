/*
 * Runs a screen that turns typed text into a spoken ringtone, lets the user preview it and then
 * saves it to one of several destinations. Launch arguments read in initData choose the save path
 * (saveArea), the upload purpose (uploadFor) and whether the audio-library flow is used.
 * Generation follows one of two paths: a direct conversion that returns a download URL, or a
 * library conversion that is polled every two seconds until it reports a URL. In both cases
 * downloadAudio fetches the file, and handleDownloadSuccess then either plays it or passes it to
 * saveAudio. The flags textChanged and previewRequested, together with the last* snapshot fields,
 * decide whether Save must regenerate first or can reuse the file already downloaded.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPAudioInfo;
import com.jaltatia.media.jni.TPMediaPlayerV2;
import com.jaltatia.media.rendercomponent.TPRenderManager;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdevicesettingimplmodule.bean.CloudVoiceConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespCloudVoiceTransResult;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tplibcomm.bean.ExecuteProgressBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;

import app.res.ArrayRes;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.async.ResponseCallback;
import app.devicehelper.UiHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.binding2.EditTextFormBinding2;

import kotlin.Unit;

import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class SettingTextToRingtoneFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, TPMediaPlayerV2.OnVideoChangeListener {
    public static final String TAG = SettingTextToRingtoneFragment.class.getSimpleName();

    public EditText inputEdit;
    public TextView textCountView;
    public TextView confirmButton;
    public TextView rightText;
    public TextView typeView;
    public TextView subTypeView;
    public SeekBar seekBar;
    public TextView volumeLevelView;

    /**
     * Display names of the voice types, shown by typeView and indexed by typeIndex; subTitles
     * holds one list per type, so a typeIndex past its three entries would fail in bindViews and
     * onClick.
     */
    public List<String> titles;
    public List<List<String>> subTitles;
    /**
     * Values sent to the conversion calls, kept parallel to titles and subTitles: voiceModels is
     * indexed by typeIndex, and voiceSubModels by typeIndex and then subTypeIndex.
     */
    public List<String> voiceModels;
    public List<List<String>> voiceSubModels;

    /**
     * Current selections in the type and subtype popups; subTypeIndex is reset to 0 whenever the
     * type changes.
     */
    public int typeIndex;
    public int subTypeIndex;
    public int volumeProgress;
    /**
     * Snapshot of the type, subtype and volume used for the last generation; -1 means nothing has
     * been generated yet, so any selection or volume compares as changed.
     */
    public int lastTypeIndex;
    public int lastSubTypeIndex;
    public int lastVolume;
    /**
     * Character cap applied to inputEdit through a LengthFilter and shown in the counter; it
     * defaults to 80.
     */
    public int maxTextNum;
    public int maxFileNameLength;
    /**
     * Bytes still free on the destination, compared with the generated file size before an upload
     * when saveArea is 2; it defaults to 0.
     */
    public long multimediaSpaceLeft;
    /**
     * Chooses the branch in saveAudio (0, 1 or 2); 2 also turns on the file-name input, the 16000
     * Hz sample rate and the battery title.
     */
    public int saveArea;
    /**
     * Passed to the uploader and checked after upload: 4 goes through uploadRingtone, 5 sets the
     * config usage, and 0 becomes the boolean flag given to setVoiceEnabled.
     */
    public int uploadFor;
    /**
     * Last error code from the file-name validator; a negative value marks the name invalid and
     * keeps Save disabled while the name row is visible.
     */
    public int sanityErrorCode;

    /**
     * Local path of the last downloaded audio; generateAudio empties it while a new conversion
     * runs, and the name-mode save rewrites it after renaming the file.
     */
    public String filePath;
    /**
     * Text last submitted for generation, used as the saved audio name; the name-mode save
     * replaces it with the file name plus extension.
     */
    public String text;
    /**
     * Decimal form of the id reported by the uploader's id callback; setVoiceEnabled parses it
     * back to an int, so that callback must have run first.
     */
    public String uploadedFileId;
    /**
     * Created lazily by playAudio and nulled by releasePlayer, so a null value means the next
     * preview builds a new player.
     */
    public TPMediaPlayerV2 mediaPlayer;
    /**
     * File id returned by the direct conversion; saveArea 1 saves it, and the cancel button
     * reports it with code 2.
     */
    public String audioId;

    /**
     * True when the text, voice or volume differs from the last generated audio; Save then
     * regenerates before saving instead of reusing filePath.
     */
    public boolean textChanged;
    /**
     * Set by the Generate button (true: play after download) or by Save (false: save after
     * download); handleDownloadSuccess branches on it.
     */
    public boolean previewRequested;
    public boolean isAudioLibrary = false;
    /**
     * Id returned by the library conversion, later handed to uploadCloudVoice when saving.
     */
    public String serverFileId = "";
    public String groupId;

    /**
     * Row holding the file-name input, shown only by setupFileNameInput; afterTextChanged checks
     * its visibility to decide whether the name validity counts.
     */
    public LinearLayout nameLayout;
    public TPCommonEditTextCombine fileNameEdit;

    public final TPDownloadManager downloadManager = TPDownloadManager.INSTANCE;
    /**
     * Main-looper handler used for the two-second conversion polls; onDestroy clears it so pending
     * polls do not outlive the fragment.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * initData must run before bindViews, because binding reads titles, maxTextNum, saveArea and
     * isAudioLibrary. Methods in this class call MethodTrace.exit with the same id as their enter
     * before each return.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(103858);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        bindViews(rootView);
        MethodTrace.exit(103858);
    }

    /**
     * Shortens a name to fewer than 32 UTF-8 bytes by whole characters. A string already under 32
     * bytes is returned as it is; a string of exactly 32 bytes is still cut.
     */
    public final String truncateToBytes(String str) {
        MethodTrace.enter(103878);
        final int MAX_BYTES = 32;
        if (str.getBytes(StandardCharsets.UTF_8).length < MAX_BYTES) {
            MethodTrace.exit(103878);
            return str;
        }

        // Adds each character's UTF-8 size and stops at the first character that brings the total
        // to 32 or more; that character is left out. Eleven three-byte CJK characters (33 bytes)
        // stop at i = 10 and give 10 characters, 30 bytes. Forty ASCII letters stop at i = 31 and
        // give 31 bytes.
        int byteCount = 0;
        int i = 0;
        for (i = 0; i < str.length(); i++) {
            String charStr = str.substring(i, i + 1);
            byteCount += charStr.getBytes(StandardCharsets.UTF_8).length;
            if (byteCount >= MAX_BYTES) {
                break;
            }
        }

        String truncated = str.substring(0, i);
        MethodTrace.exit(103878);
        return truncated;
    }

    /**
     * Downloads the converted audio from url. The callback may arrive off the main thread, so each
     * outcome is posted through confirmButton to run on the UI thread.
     */
    public final void downloadAudio(String url) {
        MethodTrace.enter(103862);
        alarmSettingProvider.downloadAudioFile(url, new DownloadCallbackWithID() {
            @Override
            public void onCallback(int status, int id, long progress, String fileID, long errorCode) {
                MethodTrace.enter(103837);
                // Status 5 is handled as completion and 6 as failure; any other status, such as a
                // progress report, is ignored.
                if (status == 5) {
                    confirmButton.post(() -> handleSuccess(fileID));
                } else if (status == 6) {
                    confirmButton.post(() -> handleError(errorCode));
                }
                MethodTrace.exit(103837);
            }

            // The loading indicator is dismissed only for a preview; when saving follows,
            // saveAudio keeps managing it. The value reported as fileID is then used as the local
            // file path.
            private void handleSuccess(String fileID) {
                MethodTrace.enter(103839);
                if (previewRequested) {
                    dismissLoading();
                }
                confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
                handleDownloadSuccess(fileID);
                MethodTrace.exit(103839);
            }

            // Any download failure ends the flow: loading goes away, the button label returns to
            // Generate, and the error code is turned into a toast message.
            private void handleError(long errorCode) {
                MethodTrace.enter(103838);
                dismissLoading();
                confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
                showToast(TPNetworkContext.INSTANCE.getErrorMessage((int) errorCode));
                MethodTrace.exit(103838);
            }
        });
        MethodTrace.exit(103862);
    }

    /**
     * Clears textChanged because filePath now matches the current inputs. Then either plays the
     * file (Generate) or saves it (Save).
     */
    public final void handleDownloadSuccess(String fileID) {
        MethodTrace.enter(103863);
        textChanged = false;
        TPLog.d(TAG, "handleDownloadSuccess:" + fileID);
        filePath = fileID;
        if (previewRequested) {
            playAudio(filePath);
        } else {
            saveAudio();
        }
        MethodTrace.exit(103863);
    }

    /**
     * Shows the file-name row with a placeholder name and wires up its validation, its two display
     * states and keyboard closing. Called only in name mode (saveArea 2).
     */
    public final void setupFileNameInput() {
        MethodTrace.enter(103870);
        nameLayout.setVisibility(View.VISIBLE);
        fileNameEdit.normalEntryRegisterStyleWithLineLeftHint(getString(StringRes.device_setting_text_to_ringtone_file_name_desc), true, 0, false);
        fileNameEdit.setText(getString(StringRes.device_setting_text_to_ringtone_file_name_placeholder));
        // State 1 restores the normal underline color and hides the under-hint.
        fileNameEdit.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(103851);
                fileNameEdit.setNormalEntryUnderLineView(false, false);
                fileNameEdit.getUnderHintTv().setVisibility(View.GONE);
                if (activity != null) {
                    fileNameEdit.getUnderLine().setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.underline_normal));
                }
                MethodTrace.exit(103851);
            }
        }, 1);

        // State 2 shows the validator's errorMsg and colors the underline as an error.
        fileNameEdit.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(103852);
                fileNameEdit.setNormalEntryUnderLineView(false, false);
                fileNameEdit.setErrorView(result.errorMsg, ColorRes.error_text);
                if (activity != null) {
                    fileNameEdit.getUnderLine().setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.underline_error));
                }
                MethodTrace.exit(103852);
            }
        }, 2);

        // Also controls the Save button: Save is enabled only when the last sanity code is
        // non-negative and the main text is non-empty.
        fileNameEdit.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText view, String text) {
                MethodTrace.enter(103853);
                SanityCheckResult result = null;
                // With no length limit (0 or less), nothing is checked and the result stays null;
                // sanityErrorCode keeps its previous value, 0 at first, so the name counts as
                // valid.
                if (maxFileNameLength > 0) {
                    result = SanityCheckUtilImpl.INSTANCE.sanityCheckUploadMediaFileName(text, maxFileNameLength);
                    sanityErrorCode = result.errorCode;
                }

                boolean isValid = sanityErrorCode >= 0;
                boolean hasInput = inputEdit.getText().length() > 0;
                rightText.setEnabled(isValid && hasInput);

                MethodTrace.exit(103853);
                return result;
            }
        });

        fileNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        fileNameEdit.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(103854);
                // Treats a key-down with an unspecified action (a hardware Enter) the same as the
                // IME Done action: the keyboard is closed and the event is consumed.
                boolean keyDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && actionId == EditorInfo.IME_ACTION_UNSPECIFIED;
                boolean handled = keyDown || actionId == EditorInfo.IME_ACTION_DONE;
                if (handled) {
                    SoftKeyboardUtils.forceCloseSoftKeyboard(activity);
                    MethodTrace.exit(103854);
                    return true;
                }
                MethodTrace.exit(103854);
                return false;
            }
        });
        MethodTrace.exit(103870);
    }


    /**
     * Supplies the view binding to the base fragment by inflating the shared edit-text form layout
     * without attaching it to the container.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(103881);
        EditTextFormBinding2 binding = inflateBinding(inflater, container);
        MethodTrace.exit(103881);
        return binding;
    }

    public EditTextFormBinding2 inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(103859);
        EditTextFormBinding2 binding = EditTextFormBinding2.inflate(inflater, container, false);
        MethodTrace.exit(103859);
        return binding;
    }

    /**
     * Wires the click targets, the text input and counter, the voice pickers, the volume bar and
     * the Generate button, then switches to name mode when saveArea is 2. This must run after
     * initTitleBar has set rightText, because the listeners enable and disable it.
     */
    public final void bindViews(View root) {
        MethodTrace.enter(103867);
        initTitleBar();

        root.findViewById(ViewIds.device_setting_text_to_ringtone_type).setOnClickListener(this);
        root.findViewById(ViewIds.device_setting_text_to_ringtone_subtype).setOnClickListener(this);
        root.findViewById(ViewIds.device_setting_text_to_ringtone_minimum).setOnClickListener(this);
        root.findViewById(ViewIds.device_setting_text_to_ringtone_half).setOnClickListener(this);
        root.findViewById(ViewIds.device_setting_text_to_ringtone_max).setOnClickListener(this);

        inputEdit = root.findViewById(ViewIds.device_setting_text_to_ringtone_input);
        // The new filters are appended after the layout's own, so any filters declared in XML stay
        // active. The name filter runs before the length cap.
        InputFilter[] originalFilters = inputEdit.getFilters();
        InputFilter[] combinedFilters = new InputFilter[originalFilters.length + 2];
        System.arraycopy(originalFilters, 0, combinedFilters, 0, originalFilters.length);
        combinedFilters[originalFilters.length] = createNameFilter();
        combinedFilters[originalFilters.length + 1] = new InputFilter.LengthFilter(maxTextNum);
        inputEdit.setFilters(combinedFilters);

        textCountView = root.findViewById(ViewIds.device_setting_text_to_ringtone_count);
        // The counter starts at 0 of maxTextNum, for example "0/80" with the default cap, and
        // afterTextChanged updates it.
        textCountView.setText(getString(StringRes.device_setting_text_to_ringtone_count, 0, maxTextNum));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(103849);
                String content = s.toString();
                // Whitespace-only text counts as empty, so "   " keeps both Generate and Save
                // disabled.
                boolean isEmpty = content.isEmpty() || content.matches("\\s*");
                textCountView.setText(getString(StringRes.device_setting_text_to_ringtone_count, content.length(), maxTextNum));
                confirmButton.setEnabled(!isEmpty);

                // The file-name check only blocks Save when the name row is shown; outside name
                // mode, sanityErrorCode is ignored.
                boolean sanityInvalid = nameLayout.getVisibility() == View.VISIBLE && sanityErrorCode < 0;
                rightText.setEnabled(!isEmpty && !sanityInvalid);

                // The change is marked only after a first generation has stored text; before that,
                // text is null and the flag stays as it is.
                if (!TextUtils.isEmpty(text) && !text.equals(content)) {
                    textChanged = true;
                }
                MethodTrace.exit(103849);
            }
        });

        typeView = root.findViewById(ViewIds.device_setting_text_to_ringtone_type_text);
        subTypeView = root.findViewById(ViewIds.device_setting_text_to_ringtone_subtype_text);
        // The labels start at index 0 of both lists, matching the indices set in initData.
        typeView.setText(titles.get(typeIndex));
        subTypeView.setText(subTitles.get(typeIndex).get(subTypeIndex));

        volumeLevelView = root.findViewById(ViewIds.device_setting_text_to_ringtone_volume_level);
        seekBar = root.findViewById(ViewIds.device_setting_text_to_ringtone_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                MethodTrace.enter(103850);
                volumeProgress = i;
                // Progress is grouped into low below 30, middle from 30 to 69 and high from 70 up;
                // 50 shows middle.
                if (volumeProgress < 30) {
                    volumeLevelView.setText(StringRes.device_setting_text_to_ringtone_volume_level_low);
                } else if (volumeProgress < 70) {
                    volumeLevelView.setText(StringRes.device_setting_text_to_ringtone_volume_level_middle);
                } else {
                    volumeLevelView.setText(StringRes.device_setting_text_to_ringtone_volume_level_high);
                }
                // Because lastVolume starts at -1, any progress change before the first generation
                // sets textChanged. Moving back to the last generated volume does not clear it.
                if (volumeProgress != lastVolume) {
                    textChanged = true;
                }
                MethodTrace.exit(103850);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts the volume at 50, the same value as the half preset.
        seekBar.setProgress(50);
        seekBar.setSplitTrack(false);

        confirmButton = root.findViewById(ViewIds.device_setting_text_to_ringtone_generate);
        confirmButton.setOnClickListener(this);
        if (activity != null) {
            confirmButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.text_theme));
        }
        // Generate stays disabled until afterTextChanged sees non-whitespace text.
        confirmButton.setEnabled(false);

        nameLayout = root.findViewById(ViewIds.device_setting_text_to_ringtone_file_name_layout);
        fileNameEdit = root.findViewById(ViewIds.device_setting_text_to_ringtone_file_name);

        // Name mode runs last because it changes inputEdit, seekBar and confirmButton, which are
        // all assigned above.
        if (saveArea == 2) {
            setupFileNameMode();
        }
        MethodTrace.exit(103867);
    }

    /**
     * Adjusts the layout for name mode: the file-name input appears, the text box gets a fixed
     * height, the seek bar's top margin changes and Generate uses the primary text color.
     */
    public final void setupFileNameMode() {
        MethodTrace.enter(103869);
        setupFileNameInput();
        inputEdit.setHeight(getResources().getDimensionPixelSize(DimenRes.text_to_ringtone_input_height));
        ViewGroup.LayoutParams layoutParams = seekBar.getLayoutParams();
        // The margin is set only when the seek bar sits in a RelativeLayout; other parents keep
        // their layout unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = getResources().getDimensionPixelSize(DimenRes.text_to_ringtone_seek_bar_top_margin);
        }
        if (activity != null) {
            confirmButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.text_primary));
        }
        MethodTrace.exit(103869);
    }

    /**
     * Loads the display lists and the value lists from resources. The three subtitle lists and the
     * three value lists are added in the same order, so the same indices select matching entries.
     */
    public final void loadArrayResources() {
        MethodTrace.enter(103866);
        titles = Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_type));
        subTitles = new ArrayList<>();
        subTitles.add(Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_voice_cn)));
        subTitles.add(Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_voice_en)));
        subTitles.add(Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_voice_other)));

        voiceModels = Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_model));
        voiceSubModels = new ArrayList<>();
        voiceSubModels.add(Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_voice_cn_values)));
        voiceSubModels.add(Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_voice_en_values)));
        voiceSubModels.add(Arrays.asList(getResources().getStringArray(ArrayRes.device_setting_text_to_ringtone_voice_other_values)));
        MethodTrace.exit(103866);
    }

    /**
     * Reads launch options from the arguments, loads the option lists and resets the selection and
     * the snapshot. With no arguments, the defaults match the getInt fallbacks: saveArea 1,
     * uploadFor 4, 80 characters, no space and no name limit.
     */
    public final void initData() {
        MethodTrace.enter(103865);
        Bundle args = getArguments();
        if (args != null) {
            saveArea = args.getInt("extra_text_to_voice_save_area", 1);
            uploadFor = args.getInt("extra_text_to_voice_upload_for", 4);
            maxTextNum = args.getInt("extra_text_to_voice_max_text_num", 80);
            multimediaSpaceLeft = args.getLong("extra_text_to_voice_multimedia_space_left", 0);
            maxFileNameLength = args.getInt("extra_text_to_voice_max_file_name_length", 0);
            isAudioLibrary = args.getBoolean("extra_text_to_voice_is_audio_library", false);
            groupId = args.getString("extra_text_to_voice_group_id");
        } else {
            saveArea = 1;
            uploadFor = 4;
            maxTextNum = 80;
            multimediaSpaceLeft = 0;
            maxFileNameLength = 0;
        }

        loadArrayResources();

        typeIndex = 0;
        subTypeIndex = 0;

        // A snapshot of -1 cannot equal any real index or volume, so the first generation never
        // matches the cached file.
        lastTypeIndex = -1;
        lastSubTypeIndex = -1;
        lastVolume = -1;
        sanityErrorCode = 0;
        MethodTrace.exit(103865);
    }

    /**
     * Sets the title and the left control for each mode: a cancel text for the library and battery
     * (saveArea 2) modes, otherwise a back image. The right text becomes a Save button that starts
     * disabled. isAudioLibrary is checked first, so it wins over saveArea 2.
     */
    public final void initTitleBar() {
        MethodTrace.enter(103868);
        rightText = (TextView) titleBar.getRightText();
        if (isAudioLibrary) {
            titleBar.updateLeftText(getString(StringRes.common_cancel), this)
                    .updateCenterText(getString(StringRes.device_setting_text_to_ringtone_audio_library_title));
            if (activity != null) {
                rightText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.text_primary));
            }
        } else if (saveArea == 2) {
            titleBar.updateLeftText(getString(StringRes.common_cancel), this)
                    .updateCenterText(getString(StringRes.device_setting_text_to_ringtone_battery_title));
            if (activity != null) {
                rightText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.text_primary));
            }
        } else {
            titleBar.updateLeftImage(this).updateCenterText(getString(StringRes.device_setting_text_to_ringtone_title));
            if (activity != null) {
                rightText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorRes.text_theme));
            }
        }
        // Save starts disabled; the text watcher and the name validator enable it once input is
        // valid.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(StringRes.common_save);
        rightText.setOnClickListener(this);
        rightText.setEnabled(false);
        MethodTrace.exit(103868);
    }

    /**
     * Routes every click in the screen, including the title bar, pickers, volume presets, Generate
     * and cancel. Volume presets only move the seek bar, and its listener then updates the level
     * label and textChanged.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(103871);
        TrackProxy.INSTANCE.onViewClicked(v);
        int viewId = v.getId();
        // Cancel reports a generated audioId with code 2 and no callback before closing with
        // result 0.
        if (viewId == ViewIds.reply_info_left_text) {
            if (!TextUtils.isEmpty(audioId)) {
                alarmSettingProvider.getAudioStatus(audioId, 2, null);
            }
            activity.setResult(0);
            activity.finish();
        } else if (viewId == ViewIds.reply_info_right_text) {
            onPreviewToggle();
        } else if (viewId == ViewIds.device_setting_text_to_ringtone_type) {
            OptionPopupWindow popupWindow = new OptionPopupWindow(
                    activity,
                    getString(StringRes.device_setting_text_to_ringtone_type_hint),
                    titles,
                    typeIndex,
                    new OptionPopupWindow.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int index) {
                            MethodTrace.enter(103855);
                            typeIndex = index;
                            typeView.setText(titles.get(index));
                            // Each type has its own subtitle list, so the subtype resets to 0 to
                            // stay in range.
                            subTypeIndex = 0;
                            subTypeView.setText(subTitles.get(typeIndex).get(subTypeIndex));
                            // Sets textChanged when the pick differs from the last generation.
                            // Picking the old values again does not clear a flag that is already
                            // set.
                            if (typeIndex != lastTypeIndex || subTypeIndex != lastSubTypeIndex) {
                                textChanged = true;
                            }
                            MethodTrace.exit(103855);
                        }
                    }
            );
            popupWindow.showAtLocation(rightText, Gravity.BOTTOM, 0, 0);
        } else if (viewId == ViewIds.device_setting_text_to_ringtone_subtype) {
            OptionPopupWindow popupWindow = new OptionPopupWindow(
                    activity,
                    getString(StringRes.device_setting_text_to_ringtone_subtype_hint),
                    subTitles.get(typeIndex),
                    subTypeIndex,
                    new OptionPopupWindow.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(int index) {
                            MethodTrace.enter(103856);
                            subTypeIndex = index;
                            subTypeView.setText(subTitles.get(typeIndex).get(subTypeIndex));
                            if (typeIndex != lastTypeIndex || subTypeIndex != lastSubTypeIndex) {
                                textChanged = true;
                            }
                            MethodTrace.exit(103856);
                        }
                    }
            );
            popupWindow.showAtLocation(rightText, Gravity.BOTTOM, 0, 0);
        } else if (viewId == ViewIds.device_setting_text_to_ringtone_minimum) {
            seekBar.setProgress(0);
        } else if (viewId == ViewIds.device_setting_text_to_ringtone_half) {
            seekBar.setProgress(50);
        } else if (viewId == ViewIds.device_setting_text_to_ringtone_max) {
            seekBar.setProgress(100);
        } else if (viewId == ViewIds.device_setting_text_to_ringtone_generate) {
            previewRequested = true;
            generateAudio();
        } else if (viewId == ViewIds.device_setting_cloud_voice_transfer_cancel) {
            activity.setResult(0);
            activity.finish();
        }
        MethodTrace.exit(103871);
    }

    /**
     * Stops playback and drops any pending conversion polls after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(103860);
        super.onDestroy();
        TPLog.d(TAG, "audio_lib onDestroy");
        releasePlayer();
        mainHandler.removeCallbacksAndMessages(null);
        MethodTrace.exit(103860);
    }

    @Override
    public void onVideoViewAdd(TPTextureGLRenderView view, TPMediaPlayerV2 player, int sessionID) {
    }

    @Override
    public void onVideoViewRemove() {
    }

    /**
     * Releasing at the end makes the next preview build a new player through playAudio.
     */
    @Override
    public void onVideoFinished(int i) {
        MethodTrace.enter(103880);
        releasePlayer();
        MethodTrace.exit(103880);
    }

    @Override
    public void onVideoProgressUpdate(long total, long playing) {
    }

    @Override
    public void onVideoUTCTimeUpdate(long utcInSecond) {
    }

    /**
     * Handles Save. If the inputs changed since the last generation, it regenerates with
     * previewRequested false, and handleDownloadSuccess then calls saveAudio. Otherwise it saves
     * the existing file right away.
     */
    public final void onPreviewToggle() {
        MethodTrace.enter(103874);
        if (textChanged) {
            previewRequested = false;
            generateAudio();
        } else {
            saveAudio();
        }
        MethodTrace.exit(103874);
    }

    /**
     * Builds a filter that removes characters UiHelper reports as invalid XML characters from
     * typed or pasted text. When the source carries spans, the result is returned as a
     * SpannableString.
     */
    public final InputFilter createNameFilter() {
        MethodTrace.enter(103879);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                MethodTrace.enter(103848);
                StringBuffer builder = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char ch = source.charAt(i);
                    if (!UiHelper.isInvalidXmlChar(ch)) {
                        builder.append(ch);
                    } else {
                        i++;
                    }
                }
                // Spans are copied only when the source range fits inside the filtered text, which
                // avoids out-of-range offsets once characters have been removed.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(builder);
                    if (start <= sp.length() && end <= sp.length() && start <= end) {
                        TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    }
                    MethodTrace.exit(103848);
                    return sp;
                } else {
                    MethodTrace.exit(103848);
                    return builder;
                }
            }
        };
        MethodTrace.exit(103879);
        return filter;
    }

    /**
     * Handles the result of the saveArea 0 upload. On success, uploadFor 4 sends the uploaded id
     * and name through uploadRingtone on a worker thread; any other uploadFor uses
     * setVoiceEnabled. Both end in finishWithResult. On failure, known result codes map to
     * specific toasts and others go to the network error text.
     */
    public final void onUploadStatusChange(boolean success, int result) {
        MethodTrace.enter(103876);
        TPLog.d(TAG, "audio_lib onUploadStatusChange:" + success + "-" + result);
        // Ignores late results once the activity is finishing, so no toast or result is set on a
        // closing screen.
        if (activity.isFinishing()) {
            MethodTrace.exit(103876);
            return;
        }
        if (success) {
            if (uploadFor == 4) {
                // One-element lists: the id from the upload's id callback and the spoken text cut
                // below 32 UTF-8 bytes.
                ArrayList<String> list = new ArrayList(1);
                list.add(uploadedFileId);
                ArrayList<String> names = new ArrayList(1);
                names.add(truncateToBytes(text));
                TPThreadUtils.INSTANCE.execute(() -> uploadRingtone(list, names));
            } else {
                // uploadFor 0 is sent as true and any other value as false; the id must be
                // numeric, because parseInt throws otherwise.
                alarmSettingProvider.setVoiceEnabled(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, uploadFor == 0, Integer.parseInt(uploadedFileId), truncateToBytes(text), new ResponseCallback<Unit>() {
                    @Override
                    public void onRequest() {
                    }

                    @Override
                    public void callback(int err, Unit data, String msg) {
                        MethodTrace.enter(103846);
                        finishWithResult(err);
                        MethodTrace.exit(103846);
                    }
                });
            }
        } else {
            dismissLoading();
            // These result codes map to fixed messages; any other code falls back to the generic
            // network error text.
            if (result == -52409 || result == -600713) {
                showToast(getString(StringRes.device_setting_upload_failed));
            } else if (result == -52420) {
                showToast(getString(StringRes.multimedia_memory_upload_file_format_error));
            } else if (result == -52421) {
                showToast(getString(StringRes.multimedia_memory_upload_file_size_error));
            } else if (result == -52422) {
                showToast(getString(StringRes.multimedia_memory_upload_file_space_not_enough_delete_tip));
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
            }
        }
        MethodTrace.exit(103876);
    }

    /**
     * Runs on a TPThreadUtils worker, because the provider call returns its error code directly
     * instead of through a callback.
     */
    private void uploadRingtone(ArrayList<String> uuids, ArrayList<String> names) {
        MethodTrace.enter(103882);
        int err = alarmSettingProvider.deleteAudioFiles(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, uuids, names);
        // Posts back through rightText so that finishWithResult touches the views and the activity
        // on the UI thread.
        rightText.post(() -> finishWithId(err));
        MethodTrace.exit(103882);
    }

    private void finishWithId(int err) {
        MethodTrace.enter(103883);
        finishWithResult(err);
        MethodTrace.exit(103883);
    }

    /**
     * Plays the file at path and creates the player on first use. A player that is still alive is
     * reused, so the source set at creation stays in effect until onVideoFinished or onDestroy
     * releases it.
     */
    public final void playAudio(String path) {
        MethodTrace.enter(103864);
        if (mediaPlayer == null) {
            // The sample rate matches the 16000 Hz that generateAudio requests in name mode
            // (saveArea 2); other modes play at 8000 Hz.
            int sampleRate = saveArea == 2 ? 16000 : 8000;
            TPAudioInfo audioInfo = new TPAudioInfo(210, sampleRate, 1, 16);
            mediaPlayer = new TPMediaPlayerV2(this, getContext(), true);
            // Library audio is opened as a URI source, while other audio is opened as raw data
            // described by audioInfo.
            if (isAudioLibrary) {
                mediaPlayer.setDataSourceUri(path, 9, true, -1);
            } else {
                mediaPlayer.setAudioDataSource(path, 4, audioInfo, true, -1);
            }
            // Plays without a video surface: a render handle is created, and -1 is passed for the
            // other two values.
            mediaPlayer.setRenderHandle(
                    -1,
                    new int[]{-1},
                    new long[]{TPRenderManager.createRenderHandle()}
            );
        }
        mediaPlayer.play(false);
        MethodTrace.exit(103864);
    }

    /**
     * Starts a text-to-speech conversion for the current input. If nothing changed since the last
     * run, it replays the cached file instead. Otherwise it records the new snapshot and calls
     * either the library conversion or the direct conversion.
     */
    public final void generateAudio() {
        MethodTrace.enter(103872);
        String text = inputEdit.getText().toString();
        // Empty input does nothing, which keeps the snapshot and the cached file as they are.
        if (TextUtils.isEmpty(text)) {
            MethodTrace.exit(103872);
            return;
        }
        // Cache hit: same text, same type, subtype and volume, and a downloaded file exists, so
        // the file is replayed whatever previewRequested says.
        if (this.text != null && this.text.equals(text) && !TextUtils.isEmpty(filePath)
                && typeIndex == lastTypeIndex
                && subTypeIndex == lastSubTypeIndex
                && volumeProgress == lastVolume) {
            textChanged = false;
            playAudio(filePath);
            MethodTrace.exit(103872);
            return;
        }

        // The snapshot is stored before the request starts, so a failed request still counts these
        // inputs as current; only an empty filePath then prevents a false cache hit.
        this.text = text;
        lastTypeIndex = typeIndex;
        lastSubTypeIndex = subTypeIndex;
        lastVolume = volumeProgress;
        // The path is cleared until the new download finishes, so a conversion that fails cannot
        // reuse the old audio.
        filePath = "";
        textChanged = true;

        // Settings only change for purpose 5 (usage "2") and for name mode (16000 Hz sample rate).
        CloudVoiceConfigBean configBean = CloudVoiceConfigBean.getDefault();
        if (uploadFor == 5) {
            configBean.setUsage("2");
        }
        if (saveArea == 2) {
            configBean.setSampleRate(16000);
        }

        // The library path shows loading right away; the direct path shows it in onRequest, where
        // name mode keeps the button label unchanged.
        if (isAudioLibrary) {
            showLoading(null);
            confirmButton.setText(StringRes.device_setting_text_to_ringtone_generating);
            alarmSettingProvider.transferCloudVoice(this.text, voiceSubModels.get(typeIndex).get(subTypeIndex), voiceModels.get(typeIndex), volumeProgress, (errorCode, data) -> {
                return onVoiceConvertResult(errorCode, data);
            });
        } else {
            alarmSettingProvider.submitCloudVoiceTrans(UiHelper.getOrCreateUuid(getActivity()),
                    this.text,
                    voiceModels.get(typeIndex),
                    voiceSubModels.get(typeIndex).get(subTypeIndex),
                    volumeProgress,
                    configBean,
                    new ResponseCallback<RespCloudVoiceTransResult>() {
                        @Override
                        public void onRequest() {
                            MethodTrace.enter(103840);
                            showLoading(null);
                            if (saveArea != 2) {
                                confirmButton.setText(StringRes.device_setting_text_to_ringtone_generating);
                            }
                            MethodTrace.exit(103840);
                        }

                        @Override
                        public void callback(int err, RespCloudVoiceTransResult data, String msg) {
                            MethodTrace.enter(103841);
                            // A successful response gives a file id, kept for saving, and a voice
                            // URL that is downloaded next.
                            if (err == 0 && data != null) {
                                audioId = data.getFileId();
                                downloadAudio(data.getVoiceUrl());
                            } else {
                                dismissLoading();
                                confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                            }
                            MethodTrace.exit(103841);
                        }
                    });
        }
        MethodTrace.exit(103872);
    }

    /**
     * Handles the start of a library conversion: error code 0 stores the returned id for
     * uploadCloudVoice and starts status polling; any other code resets the button and shows the
     * error.
     */
    private Unit onVoiceConvertResult(Integer errorCode, String data) {
        MethodTrace.enter(103894);
        if (errorCode == 0) {
            serverFileId = data;
            queryConvertStatus(data);
        } else {
            dismissLoading();
            confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(103894);
        return Unit.INSTANCE;
    }

    /**
     * Asks for the progress of conversion data with query type 1; the answer goes to
     * onProgressResult.
     */
    public final void queryConvertStatus(String data) {
        MethodTrace.enter(103873);
        alarmSettingProvider.getExecuteProgress(data, 1, (errorCode, resp) -> {
            return onProgressResult(data, errorCode, resp);
        });
        MethodTrace.exit(103873);
    }

    /**
     * Handles a progress answer. Status -1 fails, 0 downloads resp's URL, and any other status
     * polls again two seconds later through mainHandler. The loop only stops on -1, on 0, on an
     * error or when onDestroy clears the handler.
     */
    private Unit onProgressResult(String data, Integer errorCode, ExecuteProgressBean resp) {
        MethodTrace.enter(103892);
        if (errorCode == 0) {
            if (resp == null) {
                dismissLoading();
                confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
                showToast(getString(StringRes.device_setting_text_to_ringtone_generate_failed));
            } else {
                switch (resp.getStatus()) {
                    case -1:
                        dismissLoading();
                        confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
                        showToast(getString(StringRes.device_setting_text_to_ringtone_generate_failed));
                        break;
                    case 0:
                        downloadAudio(resp.getUrl());
                        break;
                    default:
                        mainHandler.postDelayed(() -> pollDownloadStatus(data), 2000);
                        break;
                }
            }
        } else {
            dismissLoading();
            confirmButton.setText(StringRes.device_setting_text_to_ringtone_generate);
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(103892);
        return Unit.INSTANCE;
    }

    /**
     * Runs on the main looper after the delay and asks for the same conversion again.
     */
    private void pollDownloadStatus(String data) {
        MethodTrace.enter(103893);
        queryConvertStatus(data);
        MethodTrace.exit(103893);
    }

    /**
     * Saves the generated audio in the way the launch arguments chose. The library flow uploads
     * serverFileId into groupId. saveArea 1 confirms audioId and returns it with the text.
     * saveArea 0 uploads filePath to the device and continues in onUploadStatusChange. saveArea 2
     * renames the file after the typed name and uploads it with its MD5.
     */
    public final void saveAudio() {
        MethodTrace.enter(103875);
        if (isAudioLibrary) {
            // Loading is shown only when textChanged is false. handleDownloadSuccess clears that
            // flag before calling here, so the regenerate-then-save path also shows it.
            if (!textChanged) {
                showLoading(null);
            }
            // The library upload always uses this fixed name, not the typed text.
            final String name = "文本1";
            alarmSettingProvider.uploadCloudVoice(name, serverFileId, groupId, (errorCode, resp) -> {
                return onSaveResult(errorCode, resp);
            });
            MethodTrace.exit(103875);
            return;
        }
        switch (saveArea) {
            case 1:
                // Code 1 is sent for the generated audioId; when the call succeeds, the activity
                // returns that id and the text with result 1.
                alarmSettingProvider.getAudioStatus(audioId, 1, new ResponseCallback<Unit>() {
                    @Override
                    public void onRequest() {
                        MethodTrace.enter(103843);
                        showLoading(null);
                        MethodTrace.exit(103843);
                    }

                    @Override
                    public void callback(int err, Unit data, String msg) {
                        MethodTrace.enter(103844);
                        dismissLoading();
                        if (err == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("setting_audio_lib_audio_id", audioId);
                            intent.putExtra("setting_audio_lib_audio_name", text);
                            activity.setResult(1, intent);
                            activity.finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                        }
                        MethodTrace.exit(103844);
                    }
                });
                break;
            case 0:
                if (!textChanged) {
                    showLoading(null);
                }
                TPLog.d(TAG, "uploadRingtoneFile " + this.filePath);
                // Two callbacks are registered: the first stores the upload id in uploadedFileId,
                // the second reports progress and the end of the upload.
                downloadManager.uploadPhotoFile(deviceForSetting.getDevID(), deviceForSetting.getChannelID(), deviceChannelId, filePath, uploadFor, -1, (id) -> onUploadIdReceived(id), (status, index, id, objectId, result) -> onUploadCallback(status, index, id, objectId, result));
                break;
            case 2:
                if (!textChanged) {
                    showLoading(null);
                }
                // Name mode needs a downloaded file, an existing file on disk and a non-empty
                // cleaned-up name; if any is missing it stops with the upload-failed toast.
                if (TextUtils.isEmpty(filePath)) {
                    dismissLoading();
                    showToast(getString(StringRes.device_setting_text_to_ringtone_upload_failed));
                    MethodTrace.exit(103875);
                    return;
                }
                File ringtoneFile = new File(filePath);
                TPFileUtils fileUtils = TPFileUtils.INSTANCE;
                String validFilename = fileUtils.toValidFileName(fileNameEdit.getText());
                if (!ringtoneFile.exists() || TextUtils.isEmpty(validFilename)) {
                    dismissLoading();
                    showToast(getString(StringRes.device_setting_text_to_ringtone_upload_failed));
                    MethodTrace.exit(103875);
                    return;
                }
                // toIntExact throws for files over Integer.MAX_VALUE bytes; that case fails the
                // save instead of passing a wrapped size.
                int fileSize;
                try {
                    fileSize = Math.toIntExact(ringtoneFile.length());
                } catch (ArithmeticException exception) {
                    TPLog.e(TAG, exception.toString());
                    dismissLoading();
                    showToast(getString(StringRes.device_setting_text_to_ringtone_upload_failed));
                    MethodTrace.exit(103875);
                    return;
                }

                // A file larger than the space reported at launch is rejected before uploading;
                // with the default of 0, any non-empty file is rejected.
                if (fileSize > multimediaSpaceLeft) {
                    dismissLoading();
                    showToast(getString(StringRes.multimedia_disk_space_not_enough_voice_tip));
                    MethodTrace.exit(103875);
                    return;
                }

                // The checksum is taken before the rename so it describes the bytes being
                // uploaded.
                String md5 = fileUtils.getFileMD5(ringtoneFile);
                // The new path keeps the folder and swaps in the typed name with a .g711
                // extension, for example "ring" becomes <dir>/ring.g711.
                String validPath = ringtoneFile.getParent() + File.separator + validFilename + ".g711";
                fileUtils.renameFileIfExist(filePath, validPath);
                // From here on, text holds the saved file name, and it is passed to the uploader
                // as the remote name.
                this.text = validFilename + ".g711";
                this.filePath = validPath;
                // This upload targets the cloud device id with channel -1, and completion goes to
                // onUploadStatus.
                downloadManager.uploadFileWithMd5(deviceForSetting.getCloudDeviceID(), -1, deviceChannelId, this.filePath, md5, this.text, fileSize, (status, index, id, objectId, result) -> onUploadStatus(status, index, id, objectId, result));
                break;
        }
        MethodTrace.exit(103875);
    }

    /**
     * Finishes the library save: error code 0 closes with result 1 and no data; any other code
     * keeps the screen open with the error message.
     */
    private Unit onSaveResult(Integer errorCode, String resp) {
        MethodTrace.enter(103891);
        dismissLoading();
        if (errorCode == 0) {
            activity.setResult(1);
            activity.finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(103891);
        return Unit.INSTANCE;
    }

    /**
     * Progress callback for the saveArea 0 upload. Status 5 counts as success and 6 as failure;
     * the second value is forwarded as the result code and posted to the UI thread through
     * rightText.
     */
    private void onUploadCallback(int statusCode, int status, long progress, String fileId, long result) {
        MethodTrace.enter(103887);
        TPLog.d(TAG, "download callback status:" + statusCode + "-" + status + " thread:" + Thread.currentThread().getName());
        if (statusCode == 5) {
            rightText.post(() -> onUploadSuccess(status));
        } else if (statusCode == 6) {
            rightText.post(() -> onUploadFailure(status));
        }
        MethodTrace.exit(103887);
    }

    /**
     * Stores the upload id as text; onUploadStatusChange reads it once the upload succeeds.
     */
    private void onUploadIdReceived(int id) {
        MethodTrace.enter(103890);
        TPLog.d(TAG, "id callback  uploadRingtoneFile id ->" + id + " thread:" + Thread.currentThread().getName());
        uploadedFileId = String.valueOf(id);
        MethodTrace.exit(103890);
    }

    private void onUploadSuccess(int id) {
        MethodTrace.enter(103889);
        onUploadStatusChange(true, id);
        MethodTrace.exit(103889);
    }

    private void onUploadFailure(int id) {
        MethodTrace.enter(103888);
        onUploadStatusChange(false, id);
        MethodTrace.exit(103888);
    }

    /**
     * Completion callback for the name-mode upload. Status 5 finishes with success; status 6 shows
     * an error chosen from the index value.
     */
    private void onUploadStatus(int statusCode, int index, long progress, String fileId, long result) {
        MethodTrace.enter(103884);
        // After the fragment is detached, results are dropped so no views or activity are touched.
        if (isDetached()) {
            MethodTrace.exit(103884);
            return;
        }
        if (statusCode == 5) {
            rightText.post(() -> finishWithSuccess());
        } else if (statusCode == 6) {
            rightText.post(() -> showUploadError(index));
        }
        MethodTrace.exit(103884);
    }

    /**
     * Ends a name-mode upload: it shows the success toast and closes with result 1 and no extras.
     */
    private void finishWithSuccess() {
        MethodTrace.enter(103886);
        dismissLoading();
        showToast(getString(StringRes.device_setting_upload_success));
        activity.setResult(1, null);
        activity.finish();
        MethodTrace.exit(103886);
    }

    /**
     * These two codes get dedicated messages; any other failure shows the generic upload-failed
     * text.
     */
    private void showUploadError(int index) {
        MethodTrace.enter(103885);
        dismissLoading();
        String errorMsg;
        if (index == -52450) {
            errorMsg = getString(StringRes.multimedia_disk_space_not_enough_voice_tip);
        } else if (index == -52402) {
            errorMsg = getString(StringRes.device_setting_multimedia_memory_upload_file_format_error);
        } else {
            errorMsg = getString(StringRes.device_setting_text_to_ringtone_upload_failed);
        }
        showToast(errorMsg);
        MethodTrace.exit(103885);
    }

    /**
     * Common end of the saveArea 0 flow. Code 0 returns the uploaded id and a name cut below 32
     * UTF-8 bytes with result 1; any other code shows the error and keeps the screen open.
     */
    public final void finishWithResult(int errorCode) {
        MethodTrace.enter(103877);
        dismissLoading();
        if (errorCode == 0) {
            Intent intent = new Intent();
            intent.putExtra("setting_audio_lib_audio_id", uploadedFileId);
            intent.putExtra("setting_audio_lib_audio_name", truncateToBytes(text));
            activity.setResult(1, intent);
            activity.finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(103877);
    }

    /**
     * Stops and releases the player only if one exists, then nulls it so playAudio rebuilds it,
     * which makes repeated calls harmless.
     */
    public final void releasePlayer() {
        MethodTrace.enter(103861);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MethodTrace.exit(103861);
    }
}
