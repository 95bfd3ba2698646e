/*
 * Shows the recorded video segments whose download failed, one row per segment with its time
 * range, stream type, size and error message. A caller starts it through launch, which puts the
 * device id, channel ids, the failed items and a matching list of error codes into the intent.
 * onCreate reads them back and builds the list only when both lists are present and the same size.
 * Row i pairs errList.get(i) with errNoList.get(i), and the adapter reads both lists straight from
 * the activity fields.
 */
package com.jaltatia.tpplayimplement.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;

import java.text.DateFormat;
import java.util.ArrayList;

import app.ui.binding3.RecyclerViewBinding;
import app.devicehelper.AppRecoveryUtils;
import res.AnimRes;
import app.motor.DrawableRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class LANVideoDownloadErrActivity extends CommonBaseActivity  {

    public static final String TAG;
    public String deviceId;
    /**
     * Defaults to a single -1 and is replaced only when the intent carries a channel_ids array.
     */
    public int[] channelIds;

    public RecyclerView rvErrorList;
    public ErrorListAdapter adapter;

    public ArrayList<PlaybackSearchVideoItemInfo> errList; // 错误视频列表
    public ArrayList<Integer> errNoList; // 错误码列表
    /**
     * True when the recovery helper told onCreate to skip normal creation; onDestroy hands it back
     * so teardown follows the same path.
     */
    public boolean skipCreate;

    static {
        MethodTrace.enter(57237);
        TAG = LANVideoDownloadErrActivity.class.getSimpleName();
        MethodTrace.exit(57237);
    }

    public LANVideoDownloadErrActivity() {
        MethodTrace.enter(57168);
        channelIds = new int[]{-1};
        MethodTrace.exit(57168);
    }

    /**
     * The extra keys here must match the ones onCreate reads. errInfoList and errNoList must be
     * index-aligned and equally long, or the screen opens without its list.
     */
    public static void launch(Activity activity, String deviceId, int[] channelIds, ArrayList<PlaybackSearchVideoItemInfo> errInfoList, ArrayList<Integer> errNoList) {
        MethodTrace.enter(57176);
        Intent intent = new Intent(activity, LANVideoDownloadErrActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_ids", channelIds);
        intent.putParcelableArrayListExtra("error_list", errInfoList);
        intent.putIntegerArrayListExtra("error_no_list", errNoList);
        activity.startActivity(intent);
        // The enter animation here pairs with the exit animation set in finish.
        activity.overridePendingTransition(AnimRes.activity_enter, 0);
        MethodTrace.exit(57176);
    }

    /**
     * createBinding returns this binding, and onCreate casts getBinding() to RecyclerViewBinding,
     * so both must stay the same type.
     */
    public RecyclerViewBinding inflateBinding()  {
        MethodTrace.enter(57178);
        RecyclerViewBinding binding = RecyclerViewBinding.inflate(getLayoutInflater());
        MethodTrace.exit(57178);
        return binding;
    }

    @Override
    public void initView() {
        // Do nothing
    }

    @Override
    public void finish() {
        MethodTrace.enter(57199);
        super.finish();
        // Set after super.finish so this exit animation replaces the default one when the screen
        // closes.
        overridePendingTransition(0, AnimRes.activity_exit);
        MethodTrace.exit(57199);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(57229);
        TrackProxy.instance.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == ViewIds.iv_back) {
            finish();
        }
        MethodTrace.exit(57229);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(57195);
        // When this returns true, the rest of creation, including super.onCreate, is skipped.
        skipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (skipCreate)
        {
            MethodTrace.exit(57195);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because setupViews finds its views in it.
        setContentView(((RecyclerViewBinding) getBinding()).getRootLayout());
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        if (intent.getIntArrayExtra("channel_ids") != null) {
            channelIds = intent.getIntArrayExtra("channel_ids");
        }
        errList = intent.getParcelableArrayListExtra("error_list");
        errNoList = intent.getIntegerArrayListExtra("error_no_list");
        // Example: 3 items but 2 codes fails the size check, so the mismatch is logged and
        // setupViews never runs. rvErrorList and adapter then stay null.
        if (errList == null || errNoList == null || errList.size() != errNoList.size()) {
            Log.e(TAG, "error:mErrList is not match to mErrNoList.");
            MethodTrace.exit(57195);
            return;
        }
        setupViews();
        MethodTrace.exit(57195);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(57241);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipCreate))
        {
            MethodTrace.exit(57241);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(57241);
    }

    /**
     * Runs only after onCreate has checked that errList and errNoList line up. The title takes the
     * failure count, e.g. 3 failed items put 3 into the title format string.
     */
    public final void setupViews() {
        MethodTrace.enter(57224);
        ((TextView) findViewById(ViewIds.tv_title)).setText(String.format(getString(StringRes.tplay_download_err_title), errList.size()));
        findViewById(ViewIds.iv_back).setOnClickListener(this);

        rvErrorList = findViewById(ViewIds.rv_list);
        rvErrorList.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable horizontalDivider = ContextCompat.getDrawable(this, DrawableRes.list_divider);
        // If the divider drawable can't be loaded, the decoration keeps its default divider.
        if (horizontalDivider != null) {
            dividerItemDecoration.setDrawable(horizontalDivider);
        }
        rvErrorList.addItemDecoration(dividerItemDecoration);

        adapter = new ErrorListAdapter();
        rvErrorList.setAdapter(adapter);
        MethodTrace.exit(57224);
    }

    public class ErrorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Built once in the constructor and reused for every row's start and end times.
         */
        public final DateFormat timeFormat;

        public class ErrorViewHolder extends RecyclerView.ViewHolder {
            public TextView timeView;
            public TextView sizeView;
            public TextView errorView;

            public ErrorViewHolder(View itemView) {
                super(itemView);
                MethodTrace.enter(57097);
                timeView = itemView.findViewById(ViewIds.tv_time);
                sizeView = itemView.findViewById(ViewIds.tv_size);
                errorView = itemView.findViewById(ViewIds.tv_err);
                MethodTrace.exit(57097);
            }
        }

        public ErrorListAdapter() {
            super();
            MethodTrace.enter(57107);
            timeFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm:ss");
            MethodTrace.exit(57107);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(57113);
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_download_error, parent, false);
            RecyclerView.ViewHolder holder = new ErrorViewHolder(view);
            MethodTrace.exit(57113);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MethodTrace.enter(57130);
            if (holder instanceof ErrorViewHolder) {
                ErrorViewHolder errHolder = (ErrorViewHolder) holder;
                PlaybackSearchVideoItemInfo info = errList.get(position);
                // Start and end times are multiplied by 1000L to turn seconds into the
                // milliseconds DateFormat expects. The long factor keeps the product from
                // overflowing int, e.g. 3600 becomes 3600000 before formatting.
                errHolder.timeView.setText(String.format(getString(StringRes.tplay_download_time_format), timeFormat.format(info.getStartTime() * 1000L), timeFormat.format(info.getEndTime() * 1000L)));
                errHolder.sizeView.setText(formatTypeAndSize(info.getType(), info.getSize()));
                // The error code is read at the same position as the item, which relies on the
                // size check in onCreate.
                errHolder.errorView.setText(getErrorText(errNoList.get(position)));
            }
            MethodTrace.exit(57130);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(57133);
            int errListSize = errList.size();
            MethodTrace.exit(57133);
            return errListSize;
        }

        /**
         * Type 1 adds the main-stream label and type 2 the sub-stream label. Any other type adds
         * no label, so the text is just three spaces and the size string.
         */
        public final String formatTypeAndSize(int type, int size) {
            MethodTrace.enter(57147);
            StringBuilder sb = new StringBuilder();
            switch (type) {
                case 1:
                    sb.append(getString(StringRes.tplay_download_type_main));
                    break;
                case 2:
                    sb.append(getString(StringRes.tplay_download_type_sub));
                    break;
                default:
                    break;
            }
            sb.append("   ");
            sb.append(TPTransformUtils.getSizeStringFromBytes(size));
            String ret = sb.toString();
            MethodTrace.exit(57147);
            return ret;
        }

        public final String getErrorText(int errorCode) {
            MethodTrace.enter(57151);
            // The message text for the code comes from TPNetworkContext; this adapter adds no text
            // of its own.
            String bmReturn = TPNetworkContext.INSTANCE.getErrorMessage(errorCode);
            MethodTrace.exit(57151);
            return bmReturn;
        }

    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(57231);
        RecyclerViewBinding bmReturn = inflateBinding();
        MethodTrace.exit(57231);
        return bmReturn;
    }
}
