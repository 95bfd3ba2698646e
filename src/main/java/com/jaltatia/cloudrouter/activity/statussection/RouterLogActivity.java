/*
 * Shows the router's pushed system messages as a date-grouped list, refreshable by pull, tap or
 * resume, with an export to a text file. A refresh first asks the router for its uptime, then
 * fetches all push messages on a background executor. Each result is applied on the UI thread and
 * posted to a handler after 500 ms, where new messages are turned into dated items. Shared state
 * set by the uptime step (runtimeAvailable, baseRuntimeSec) decides how each message's timestamp
 * is computed, and msgIdSet keeps later refreshes from adding the same message twice. Export runs
 * in a background task that holds the activity weakly and reports progress per date group.
 */
package com.jaltatia.cloudrouter.activity.statussection;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.CloudEventAttribute;
import com.jaltatia.cloudrouter.entity.LogItemGroup;
import com.jaltatia.cloudrouter.entity.LogItemMsg;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ProgressButton;
import com.jaltatia.cloudrouter.widget.PullRefreshView;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;

import app.core.AppContext;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.main.AppExecutors;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import com.jaltatia.cloudrouter.activity.adapter.SystemLogGroupAdapter;
import com.jaltatia.cloudrouter.activity.adapter.ViewProducer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class RouterLogActivity extends BaseSectionActivity implements View.OnClickListener {

    private static final String TAG = RouterLogActivity.class.getSimpleName();
    /**
     * Set by the uptime request in refreshLogs before every fetch; when true, messages get their
     * timestamps from the router uptime rather than from their own time field.
     */
    private boolean runtimeAvailable = false;
    /**
     * Router uptime in seconds at the last successful uptime request; the reference point for
     * turning per-message uptimes into wall-clock times.
     */
    private long baseRuntimeSec = 0;
    private ProgressButton downloadProgressButton;

    private View noLogView, loadingView, errorView;
    private PullRefreshView refreshView;
    private RecyclerView recyclerView;

    private ImageView downloadIcon;
    private ImageView deleteIcon;
    private ImageView refreshIcon;

    /**
     * Ids of every message already added to the adapter; it persists across refreshes so a
     * re-fetch adds only new messages, and its emptiness tells fetchLogs whether any list exists
     * to fall back to on error.
     */
    private HashSet<String> msgIdSet;
    private SystemLogGroupAdapter logAdapter;

    // 1: stop the pull-to-refresh animation, 2: show the fetched log list
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    refreshView.stopRefresh();
                    break;
                case 2:
                    // A null or empty list (logNum was 0) shows the empty state; otherwise new
                    // items are merged into the adapter before the list is made visible.
                    if (message.obj == null || ((ArrayList) message.obj).size() == 0) {
                        showEmptyView();
                    } else {
                        processLogMsgs((ArrayList<CloudEventAttribute>) message.obj);
                        showLogList();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the push-message request off the UI thread, then reads the router's message table on
     * the UI thread and hands the result to uiHandler. A result of 0 is success and -1 is failure;
     * any other value only stops the refresh animation.
     */
    private void fetchLogs() {
        Runnable getLogRunnable = new Runnable() {
          @Override
          public void run() {
            final int result = RouterApi.requestAllPushMsg();
            Runnable resultRunnable = new Runnable() {
              @Override
              public void run() {
                  if (result == 0) {
                      // Once the messages are fetched successfully, the new-message flag is
                      // cleared.
                      AppPrefs.setFlag(AppPrefs.KEY_NEW_MESSAGE, false);
                      ArrayList<CloudEventAttribute> eventAttributes = new ArrayList<>();
                      // validArray marks which slots of the table hold a message; the loop assumes
                      // it has at least logNum entries.
                      ArrayList<Integer> validArray = AppContext.getRouterComm().slpGetValidInfo("system",
                              "all_push_msg", -1).getValidInfoList();
                      int logNum = AppContext.getRouterComm().slpGetValidInfo("system",
                              "all_push_msg", -1).getMaxNum();
                      if (logNum == 0) {
                          // Sent with no payload so handleMessage takes the empty-view branch.
                          uiHandler.sendEmptyMessageDelayed(2, 500);
                      } else {
                          Message message = Message.obtain();
                          for (int i = 0; i < logNum; ++i) {
                              // Slots with a valid marker of zero or below are skipped, so
                              // eventAttributes can be shorter than logNum.
                              if (validArray.get(i) <= 0) {
                                  continue;
                              }
                              CloudEventAttribute eventAttr = new CloudEventAttribute();
                              eventAttr.content = AppContext.getRouterComm().slpGetStringValueAt("system",
                                      "attribute", "content", i, 0).getStringValue();
                              eventAttr.time = AppContext.getRouterComm().slpGetIntValueAt("system",
                                      "attribute", "time", i, 0).getIntValue() + "";
                              eventAttr.retainedMessageBar = AppContext.getRouterComm().slpGetIntValueAt("system",
                                      "attribute", "retainedMessageBar", i, 0).getIntValue();
                              // The runtime field is read only when the uptime request succeeded,
                              // so runtime stays unset otherwise and processLogMsgs must not parse
                              // it in that case.
                              if (runtimeAvailable) {
                                  eventAttr.runtime = AppContext.getRouterComm().slpGetIntValueAt("system",
                                          "attribute", "runtime", i, 0).getIntValue() + "";
                              }
                              eventAttr.time = AppContext.getRouterComm().slpGetIntValueAt("system",
                                      "attribute", "time", i, 0).getIntValue() + "";
                              eventAttr.msgId = AppContext.getRouterComm().slpGetStringValueAt("system",
                                      "attribute", "msgId", i, 0).getStringValue();
                              eventAttributes.add(eventAttr);
                          }
                          message.obj = eventAttributes;
                          message.what = 2;
                          // The 500 ms delay matches the empty-list and stop-refresh messages, so
                          // the list and the end of the refresh animation appear together.
                          uiHandler.sendMessageDelayed(message, 500);
                      }
                  } else if (result == -1) {
                      // On failure, an existing list stays on screen; the error view is used only
                      // when nothing has ever been loaded.
                      if (msgIdSet.size() == 0) {
                          showErrorView();
                      } else {
                          showLogList();
                      }
                  }
                  // Sent on every outcome so the pull-to-refresh animation always ends.
                  uiHandler.sendEmptyMessageDelayed(1, 500);
              }
          };
          runOnUiThread(resultRunnable);
          }
        };
        AppExecutors.TaskExecutor.getInstance().execute(getLogRunnable);
    }
    
    /**
     * Entry point for every refresh. Uptime is requested before the logs because processLogMsgs
     * depends on runtimeAvailable and baseRuntimeSec being current; fetchLogs is started only
     * after they are set.
     */
    private void refreshLogs() {
        // If the list is already showing it stays visible during a pull refresh instead of
        // switching to the loading view.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            showLoading();
        }
        Runnable getRuntimeRunnable = new Runnable() {
            @Override
            public void run() {
                final int result = RouterApi.requestRuntime();
                Runnable uiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Any non-zero result falls back to each message's own time field.
                        if (result == 0) {
                            runtimeAvailable = true;
                            baseRuntimeSec = AppContext.getRouterComm().slpGetIntValue("system",
                                    "runtime", "totalsec").getIntValue();
                        } else {
                            runtimeAvailable = false;
                        }
                        fetchLogs();
                    }
                };
                runOnUiThread(uiRunnable);
            }
        };
        AppExecutors.TaskExecutor.getInstance().execute(getRuntimeRunnable);
    }

    /**
     * Builds a confirm dialog with a cancel button and a confirm button in the clear-text color.
     */
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(StringRes2.router_log_clear_dialog_title));
        dialog.setContent(getString(StringRes2.router_log_clear_dialog_content));
        dialog.getCancelButton().setText(getString(StringRes2.common_cancel));
        dialog.getConfirmButton().setText(getString(StringRes2.router_log_clear_dialog_confirm));
        dialog.getConfirmButton().setTextColor(getResources().getColor(ColorRes2.router_log_clear_text));
        dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                // Either button only closes the dialog
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each view-state method sets all four content views so exactly one of them is visible.
     */
    private void showErrorView() {
        refreshView.setEnabled(true);
        noLogView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Enables save and delete only when there is a list to act on.
     */
    private void showLogList() {
        downloadIcon.setImageResource(DrawableRes2.router_log_save_enable);
        downloadIcon.setClickable(true);
        deleteIcon.setImageResource(DrawableRes2.router_log_delete_enable);
        deleteIcon.setClickable(true);
        refreshIcon.setImageResource(DrawableRes2.router_log_refresh);
        refreshIcon.setClickable(true);

        refreshView.setEnabled(true);
        noLogView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Greys out and disables save and delete since there is nothing to export or clear; refresh
     * stays usable.
     */
    private void showEmptyView() {
        downloadIcon.setImageResource(DrawableRes2.router_log_save_disable);
        downloadIcon.setClickable(false);
        deleteIcon.setImageResource(DrawableRes2.router_log_delete_disable);
        deleteIcon.setClickable(false);
        refreshIcon.setImageResource(DrawableRes2.router_log_refresh);
        refreshIcon.setClickable(true);

        refreshView.setEnabled(true);
        noLogView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh is disabled while the loading view is up, so a second refresh can't be
     * started by pulling.
     */
    private void showLoading() {
        refreshView.setEnabled(false);
        noLogView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The progress image's drawable must be an AnimationDrawable or the cast fails.
        AnimationDrawable loadingDrawable = (AnimationDrawable) ((ImageView)
                findViewById(IdRes.router_refresh_log_progress_image)).getDrawable();
        loadingDrawable.start();
    }

    @Override
    protected void initLayout() {
        setContentLayout(LayoutRes2.activity_router_log);
        setTitle(StringRes2.router_log_title);
        initTitleBar();
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here so that fetchLogs and processLogMsgs, which run after onResume, find it
        // ready.
        msgIdSet = new HashSet<>();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.router_log_download_iv) {
            LogDownloadTask logDownloadTask = new LogDownloadTask(this);
            // Exports whatever groups the adapter currently holds.
            logDownloadTask.execute(logAdapter.getGroups());
        } else if (v.getId() == IdRes.router_log_refresh_iv) {
            showLoading();
            refreshLogs();
        } else if (v.getId() == IdRes.router_log_delete_iv) {
            showClearDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs are reloaded every time the screen becomes visible, not only on creation.
        refreshLogs();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        refreshView.setRefreshListener(new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshView refreshView) {
                refreshLogs();
            }
        });
        // Tapping the empty state triggers a new fetch.
        noLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLogs();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshView = (PullRefreshView) findViewById(IdRes.router_refresh_log);
        noLogView = findViewById(IdRes.router_no_log);
        errorView = findViewById(IdRes.router_get_log_error);
        loadingView = findViewById(IdRes.router_log_refresh);
        recyclerView = (RecyclerView) findViewById(IdRes.router_system_log_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new SystemLogGroupAdapter(new ArrayList<LogItemGroup>());
        // The footer is a blank 16 dp spacer after the last group.
        logAdapter.setFooterProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View itemView = new View(parent.getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(parent.getContext(), 16.0F)));
                return new ViewProducer.DefaultFootViewHolder(itemView);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts an 8 dp gap under every item.
                outRect.set(0, 0, 0, DensityUtil.dpToPx(parent.getContext(), 8.0F));
            }
        });
        recyclerView.setAdapter(logAdapter);
        DialogUtil.dismiss(context, null);
        downloadIcon = (ImageView) findViewById(IdRes.router_log_download_iv);
        downloadIcon.setOnClickListener(this);
        // All three icons start unclickable until showLogList or showEmptyView enables them.
        downloadIcon.setClickable(false);
        deleteIcon = (ImageView) findViewById(IdRes.router_log_delete_iv);
        deleteIcon.setOnClickListener(this);
        deleteIcon.setClickable(false);
        refreshIcon = (ImageView) findViewById(IdRes.router_log_refresh_iv);
        refreshIcon.setOnClickListener(this);
        refreshIcon.setClickable(false);

        downloadProgressButton = (ProgressButton) findViewById(IdRes.router_log_download_progress_button);
    }

    // Converts a router uptime (seconds) into a wall-clock time in milliseconds
    private String toRelativeTime(String runtime) {
        // Example: baseRuntimeSec 5000 and runtime "4000" give runtimeMilli 4,000,000 and timeDiff
        // 1,000,000, so the result is the current time minus 1000 seconds, returned as a string.
        long runtimeMilli = Long.parseLong(runtime) * 1000;
        long timeDiff = baseRuntimeSec * 1000 - runtimeMilli;
        long realMilli = System.currentTimeMillis() - timeDiff;
        return realMilli + "";
    }

    /**
     * Messages whose id starts with "3_" carry router-uptime-based timing: with uptime known they
     * are placed via the runtime field, otherwise their time is always read as seconds.
     */
    private boolean hasRuntimePrefix(String msgId) {
        return msgId != null && msgId.startsWith("3_");
    }

    /**
     * Parses the time field when no uptime is available. Example: "12345" (5 chars) becomes
     * 12,345,000 ms, while an unprefixed value longer than 10 chars such as "12345678901" is taken
     * as milliseconds unchanged.
     */
    private Date parseMsgDate(String msgId, String time) {
        long timeMilli = Long.parseLong(time);
        if (!hasRuntimePrefix(msgId) && time.length() > 10) {
        } else {
            timeMilli *= 1000;
        }
        return new Date(timeMilli);
    }

    /**
     * Same length rule as parseMsgDate for unprefixed ids, but prefixed ids are placed relative to
     * now using uptime; example: base 5000 s and runtime 4000 give now minus 1,000,000 ms.
     */
    private Date parseMsgDateWithRuntime(String msgId, String runtime, String time) {
        long runTimeMilli = Long.parseLong(runtime);
        long timeMilli = 0;
        if (hasRuntimePrefix(msgId)) {
            timeMilli = System.currentTimeMillis() - (baseRuntimeSec * 1000 - runTimeMilli * 1000);
        } else {
            timeMilli = Long.parseLong(time);
            if (time.length() > 10) {
            } else {
                timeMilli *= 1000;
            }
        }
        return new Date(timeMilli);
    }

    /**
     * Turns fetched messages into adapter items and refreshes the list once at the end. For each
     * message, the date and hhmm string (a millisecond value as text) are chosen by whether uptime
     * is available and whether the id has the "3_" prefix.
     */
    private void processLogMsgs(ArrayList<CloudEventAttribute> msgList) {
        LogUtil.d(TAG, "processLogMsg all push msg");
        for (CloudEventAttribute msgAttr : msgList) {
            // Duplicates are skipped both within this batch and against earlier refreshes.
            if (msgIdSet.contains(msgAttr.msgId)) {
                LogUtil.d(TAG, "processLogMsg id duplicated");
                continue;
            }
            // Only messages whose retainedMessageBar is 0 reach the list.
            if (msgAttr.retainedMessageBar == 0) {
                String showMsg = msgAttr.content;
                Date msgDate;
                String msgHhmm;
                LogUtil.d(TAG, "msg content byte array " + msgAttr.content.getBytes());
                if (!runtimeAvailable) {
                    // Without uptime, a message with no time or a time of "0" has no usable date
                    // and is left out.
                    if (msgAttr.time != null && !msgAttr.time.equals("0")) {
                        msgDate = parseMsgDate(msgAttr.msgId, msgAttr.time);
                        // Prefixed ids always get "000" appended, matching parseMsgDate's seconds
                        // treatment; unprefixed ids get it only when 10 chars or fewer.
                        msgHhmm = hasRuntimePrefix(msgAttr.msgId) ? msgAttr.time + "000" :
                                msgAttr.time.length() > 10 ? msgAttr.time : msgAttr.time + "000";
                        logAdapter.addLogItem(new LogItemMsg(msgDate, showMsg, msgHhmm));
                    }
                } else {
                    // In this branch an unprefixed message must have a non-null time, since its
                    // length is read.
                    msgDate = parseMsgDateWithRuntime(msgAttr.msgId, msgAttr.runtime, msgAttr.time);
                    msgHhmm = hasRuntimePrefix(msgAttr.msgId) ? toRelativeTime(msgAttr.runtime) :
                            msgAttr.time.length() > 10 ? msgAttr.time : msgAttr.time + "000";
                    logAdapter.addLogItem(new LogItemMsg(msgDate, showMsg, msgHhmm));
                }
                // The id is recorded only when the message was actually added, so a skipped
                // time-less message can still appear on a later refresh that has uptime.
                if (runtimeAvailable || msgAttr.time != null && !msgAttr.time.equals("0")) {
                    msgIdSet.add(msgAttr.msgId);
                }
            }
        }
        logAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the date groups to a text file in the background. The activity is held only weakly,
     * so it can be collected while the task runs; each callback returns early once it is gone.
     */
    static class LogDownloadTask extends AsyncTask<List<LogItemGroup>, Float, Boolean> {

        WeakReference<RouterLogActivity> activityRef;

        public LogDownloadTask(RouterLogActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            RouterLogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Runs for both outcomes, so the progress button always hides and the download icon is
            // re-enabled; only success shows a toast.
            activity.downloadProgressButton.setVisibility(View.GONE);
            activity.downloadIcon.setClickable(true);
            if (result) {
                ToastUtil.show(StringRes2.router_log_download_success);
            }
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            RouterLogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The fraction from doInBackground becomes a percent; example: the first of 4 groups
            // publishes 0.25, shown as 25.
            int progress = (int) (values[0] * 100);
            activity.downloadProgressButton.animateProgress(progress, 300);
            activity.downloadProgressButton.setText(activity.getString(StringRes2.progress_downloading, progress));
        }

        @Override
        protected Boolean doInBackground(List<LogItemGroup>... params) {
            final RouterLogActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            // doInBackground runs off the UI thread, so the progress button is reset and the
            // download icon disabled through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.downloadProgressButton.setVisibility(View.VISIBLE);
                    activity.downloadProgressButton.setText(activity.getString(
                            StringRes2.progress_downloading, 0));
                    activity.downloadProgressButton.setProgressInternal(0.0F, true);
                    activity.downloadIcon.setClickable(false);
                }
            });

            // The file is log.txt at the root of external storage.
            File downloadFile = new File(Environment.getExternalStorageDirectory() + "/log.txt");
            try {
                if (!downloadFile.exists()) {
                    downloadFile.createNewFile();
                }
            } catch (IOException e) {
                return false;
            }
            FileOutputStream fileOutputStream = null;
            try {
                // Opened with append false, so each export replaces the previous file.
                fileOutputStream = new FileOutputStream(downloadFile, false);
                List<LogItemGroup> logItemGroupList = params[0];
                for (int i = 0; i < logItemGroupList.size(); ++i) {
                    LogItemGroup group = logItemGroupList.get(i);
                    // Each group writes its date line, then one "hhmm content" line per message.
                    fileOutputStream.write(group.getYYMMDD().getBytes());
                    fileOutputStream.write("\n".getBytes());
                    StringBuilder allLogs = new StringBuilder();
                    for (LogItemMsg msg : group.getLogItems()) {
                        allLogs.append(msg.hhmm).append(" ").append(msg.content).append("\n");
                    }
                    fileOutputStream.write(allLogs.toString().getBytes());
                    publishProgress((float) (i + 1) / logItemGroupList.size());
                    // The 300 ms pause per group matches the 300 ms progress animation in
                    // onProgressUpdate.
                    Thread.sleep(300);
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    }
}
