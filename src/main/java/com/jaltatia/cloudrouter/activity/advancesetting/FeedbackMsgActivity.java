/*
 * Shows the feedback conversation with the cloud service, lets the user send a new message, and
 * reloads messages on pull-to-refresh. Network calls run on TaskExecutor and post their outcome
 * back with runOnUiThread, where it is handed to feedbackHandler, the current state object.
 * FeedbackMsgHandler is the idle state that accepts sends. A refresh swaps in UnreadCheckHandler,
 * which disables the send button, asks for the unread count, loads either a full or an incremental
 * page, and then swaps a fresh FeedbackMsgHandler back in. loadedCount is shared by both states:
 * it tracks how many server messages the list holds and sets the offset of the next incremental
 * page.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.bean.FeedbackFetchBean;
import com.jaltatia.cloudrouter.bean.FeedbackFetchResultBean;
import com.jaltatia.cloudrouter.bean.FeedbackMsgItemBean;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ClearEditText;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.PullRefreshView;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;
import app.router.main.ui.adapter.FeedbackMsgAdapter;

import java.util.ArrayList;

public class FeedbackMsgActivity extends BaseSectionActivity {
    /** A touch outside the input also takes the focus from it (not only the keyboard). */
    private final boolean clearFocusOnTouchOutside = true;
    private PullRefreshView refreshView;
    private ClearEditText inputEdit;
    private Button sendButton;
    private ListView msgListView;
    private FeedbackMsgAdapter msgAdapter;
    private DoubleTextImageViewItem contactItem;
    private LoadingDialog waitDialog;
    private ConfirmDialog successDialog;
    private ConfirmDialog failDialog;
    private FeedbackHandler feedbackHandler;
    /**
     * Number of server messages added to the list so far. It is the start offset for an
     * incremental page and grows by the size of each appended page. The local welcome item is
     * never counted in it.
     */
    private int loadedCount = 0;

    // Current screen state; the handler is swapped between idle and refreshing.
    private abstract class FeedbackHandler {
        /**
         * Each method is called either from a runOnUiThread block or from a view listener, and
         * none of them switches threads itself.
         */
        public abstract void onMsgsLoaded(FeedbackFetchBean feedbackFetchBean);
        public abstract void onSendResult(int error);
        public abstract void onRefresh();
        public abstract void onSend();
        public abstract void onUnreadResult(FeedbackFetchBean feedbackFetchBean);
    }

    // Idle state: sending is allowed, a refresh switches to UnreadCheckHandler.
    private class FeedbackMsgHandler extends FeedbackHandler {
        /**
         * When true, a failed or empty first page adds the fixed welcome item. The flag is cleared
         * once that item is added, so one handler adds it at most once.
         */
        private boolean needFailTip = false;

        /**
         * Used only for the first load in onCreate. Unlike the no-argument constructor, it leaves
         * the send button's enabled state as it is.
         */
        public FeedbackMsgHandler(boolean needFailTip) {
            this.needFailTip = needFailTip;
        }

        /**
         * Used when leaving the refreshing state, so it re-enables the send button that
         * UnreadCheckHandler disabled.
         */
        public FeedbackMsgHandler() {
            enableSendButton();
        }

        @Override
        public void onMsgsLoaded(FeedbackFetchBean result) {
            // Dismisses the activity-level dialog created in initData. The dialog shown by
            // submitFeedback is a separate local one.
            waitDialog.dismiss();

            if (result.error_code == 0) {
                // Example: a first page with 0 messages adds only the welcome item and loadedCount
                // stays 0. A page with 5 messages appends them, loadedCount goes from 0 to 5, and
                // the list jumps to the last row.
                if (needFailTip && result.result.fbMsgs.size() <= 0) {
                    msgAdapter.addMessage(createWelcomeMessage());
                    needFailTip = false;
                } else {
                    msgAdapter.addMessages(result.result.fbMsgs);
                    loadedCount += result.result.fbMsgs.size();
                    // Selecting the last index scrolls the newest row into view.
                    msgListView.setSelection(msgAdapter.getCount() - 1);
                }
            } else {
                // A failed load leaves the list as it is, apart from the welcome item when this is
                // the first load.
                if (needFailTip) {
                    msgAdapter.addMessage(createWelcomeMessage());
                    needFailTip = false;
                }
            }
        }

        @Override
        public void onSendResult(int error) {
            // The input is cleared for both outcomes, so a message that failed must be typed
            // again.
            inputEdit.setText("");

            if (error == 0) {
                showSuccessDialog();
                // Fetches one entry from offset 0 after a successful send. The result reaches
                // onMsgsLoaded of this same handler, which appends it and grows loadedCount by the
                // number of entries returned.
                fetchFeedbackPage(0, 1);
            } else {
                waitDialog.dismiss();
                showFailDialog();
            }
        }

        @Override
        public void onRefresh() {
            // The state is switched first so the refresh result is routed to UnreadCheckHandler,
            // whose constructor disables the send button.
            feedbackHandler = new UnreadCheckHandler();
            feedbackHandler.onRefresh();
        }

        @Override
        public void onSend() {
            String content = inputEdit.getText().toString();
            // Empty or whitespace-only input shows a tip toast and sends nothing.
            if(content.trim().equals("")) {
                ToastUtil.showToast(getResources().getString(R.string.app_settings_feedback_msg_tip));
                return;
            }
            String contact = AppPrefs.getContact();
            String systemVersion = Build.VERSION.RELEASE + "";
            String appVersion = AppUtil.getVersionName();
            // The fixed platform string, the OS release and the app version name go with the
            // message. The device model and versions are added inside submitFeedback.
            submitFeedback(content, contact, "Android",
                    systemVersion, appVersion);
        }

        /**
         * Only UnreadCheckHandler.onRefresh starts an unread check, so the idle state has nothing
         * to do with its result.
         */
        @Override
        public void onUnreadResult(FeedbackFetchBean result) {
            // NOOP
        }
    }

    // Refreshing state: sending is disabled until the refresh finishes.
    private class UnreadCheckHandler extends FeedbackHandler {
        /**
         * Set by onUnreadResult and read by onMsgsLoaded to choose between replacing the list and
         * appending to it.
         */
        private boolean hasUnread = false;

        public UnreadCheckHandler() {
            disableSendButton();
        }

        @Override
        public void onMsgsLoaded(FeedbackFetchBean result) {
            // Both branches end the refresh animation and install a new idle handler, which turns
            // sending back on.
            if (result.error_code == 0) {
                // Example: with 10 loaded and unread messages, the page from offset 0 asks for up
                // to 20. The list is cleared and loadedCount becomes the size returned, e.g. 12.
                // With none unread, a page from offset 10 that returns 3 items is appended and
                // loadedCount becomes 13.
                if (hasUnread) {
                    msgAdapter.clearMessages();
                    loadedCount = result.result.fbMsgs.size();
                } else {
                    loadedCount += result.result.fbMsgs.size();
                }
                msgAdapter.addMessages(result.result.fbMsgs);
                refreshView.stopRefresh();
                feedbackHandler = new FeedbackMsgHandler();
            } else {
                refreshView.stopRefresh();
                feedbackHandler = new FeedbackMsgHandler();
            }
        }

        @Override
        public void onSendResult(int error) {
            // NOOP
        }

        @Override
        public void onRefresh() {
            // Starts the check; its result comes back through onUnreadResult.
            checkUnreadFeedback();
        }

        @Override
        public void onSend() {
            // NOOP
        }

        @Override
        public void onUnreadResult(FeedbackFetchBean result) {
            if (result.error_code == 0) {
                // With unread messages, everything loaded so far plus 10 is fetched again from
                // offset 0 so existing rows can be replaced. Otherwise only the next 10 after the
                // loaded ones are requested.
                if (result.result.unread > 0) {
                    hasUnread = true;
                    fetchFeedbackPage(0, loadedCount + 10);
                } else {
                    hasUnread = false;
                    fetchFeedbackPage(loadedCount, 10);
                }
            } else {
                // A failed check with any code other than -1 ends the refresh without loading. The
                // -1 case is handled in checkUnreadFeedback and never reaches here.
                refreshView.stopRefresh();
                feedbackHandler = new FeedbackMsgHandler();
            }
        }
    }

    private void enableSendButton() {
        sendButton.setEnabled(true);
    }

    private void disableSendButton() {
        sendButton.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // needFailTip is true for the first handler, so an empty or failed first page shows the
        // welcome item. The handler must exist before loadFeedbackPage runs, because the page
        // result is handed to feedbackHandler.
        feedbackHandler = new FeedbackMsgHandler(true);

        // loadedCount is 0 here, so the first page is up to 10 entries from offset 0.
        loadFeedbackPage(loadedCount, 10);

        // Clears the flag stored under "newFeedback" as soon as the screen opens.
        AppContext.setNewFlag(false, "newFeedback");
    }

    /**
     * Posted to the UI thread. The dialog is built on first use and reused afterwards, and show is
     * skipped while it is already visible, so repeated failures don't stack it.
     */
    private void showFailDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failDialog != null) {
                    if (!failDialog.isShowing()) {
                        failDialog.show();
                    }
                } else {
                    failDialog = new ConfirmDialog(FeedbackMsgActivity.this);
                    failDialog.setMessage(R.string.feedback_fail);
                    failDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                    failDialog.setIconVisibility(1);

                    failDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            failDialog.dismiss();
                        }
                    });
                    failDialog.show();
                }
            }
        });
    }


    /**
     * Local item with from 1 and time 0, built with the same (message, from, time) constructor as
     * the parsed server items.
     */
    private FeedbackMsgItemBean createWelcomeMessage() {
        return new FeedbackMsgItemBean("欢迎您对ExampleBrand产品提出宝贵建议。我们会对您的建议尽快作出答复，谢谢。",
                1, 0);
    }

    /**
     * Uses the same lazy build-and-reuse pattern as showFailDialog.
     */
    private void showSuccessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (successDialog != null) {
                    if (!successDialog.isShowing()) {
                        successDialog.show();
                    }
                } else {
                    successDialog = new ConfirmDialog(FeedbackMsgActivity.this);
                    final String prefix = getResources().getString(R.string.feedback_succeed);
                    String link = "<a href='http://v2.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID'>在线客服</a>。";
                    // The resource text followed by an HTML anchor is parsed into styled text.
                    // Setting LinkMovementMethod on the content view is what makes the anchor
                    // clickable.
                    CharSequence content = Html.fromHtml(prefix + link);
                    successDialog.setMessage(content);
                    successDialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
                    successDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                    successDialog.setIconVisibility(1);
                    successDialog.getIconView().setImageDrawable(getResources().getDrawable(R.drawable.icon_right));
                    successDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            successDialog.dismiss();
                        }
                    });
                    successDialog.show();
                }
            }
        });
    }

    /**
     * Requests count entries from offset startId on TaskExecutor and hands the parsed list to the
     * current handler on the UI thread. Unlike loadFeedbackPage, it shows no loading dialog of its
     * own. The same Runnable is registered as the retry task, so a retry repeats the whole
     * request.
     */
    private void fetchFeedbackPage(final int startId, final int count) {
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final int error = CloudApi.fetchFeedbackList(
                        "WirelessRouter_AndroidPhone",
                        startId, count, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error of -1 shows the retry dialog and stops any refresh animation.
                        // The handler is not called, so the state in force is kept.
                        if (error == -1) {
                            retryDialog.show();
                            refreshView.stopRefresh();
                        } else {
                            FeedbackFetchBean fetchResult = new FeedbackFetchBean();
                            fetchResult.error_code = error;
                            fetchResult.result = new FeedbackFetchResultBean();
                            fetchResult.result.fbMsgs = new ArrayList<FeedbackMsgItemBean>();

                            if (error == 0) {
                                // This count shadows the parameter. It is the number of entries in
                                // the response, which can be fewer than were requested.
                                int count = AppContext.getRouterComm().cloudNumInstanceForPropertyInGet("fetchFeedback", "msg");
                                for (int i = 0; i < count; ++i) {
                                    String msg = AppContext.getRouterComm().cloudGetStringValueAt("fetchFeedback", "msg", i).getStringValue();
                                    // A null message becomes an empty string, so every item
                                    // carries non-null text.
                                    if (msg == null) {
                                        msg = "";
                                    }
                                    int from = AppContext.getRouterComm().cloudGetIntValueAt("fetchFeedback", "from", i).getIntValue();
                                    // The time arrives as a string. Integer.parseInt throws
                                    // NumberFormatException for a null or non-numeric value.
                                    int time = Integer.parseInt(AppContext.getRouterComm().cloudGetStringValueAt("fetchFeedback", "time", i).getStringValue());
                                    FeedbackMsgItemBean item = new FeedbackMsgItemBean(msg, from, time);
                                    fetchResult.result.fbMsgs.add(item);
                                }
                            } else {
                                // Any other non-zero code is reported through handleErrorCode and
                                // still forwarded as an empty list carrying that code, so the
                                // handler can end its state.
                                AppUtil.handleErrorCode(FeedbackMsgActivity.this, error);
                            }
                            feedbackHandler.onMsgsLoaded(fetchResult);
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        TaskExecutor.getExecutor().execute(task);
    }

    /**
     * Shows its own loading dialog and sends the message with the current device's model, hardware
     * and firmware versions on TaskExecutor. Then, on the UI thread, it dismisses that dialog and
     * either offers a retry for -1, or reports the code and passes it to onSendResult.
     */
    private void submitFeedback(final String content, final String contact, final String platform,
                                final String systemVersion, final String appVersion) {
        final LoadingDialog waitDialog = DialogUtil.createLoadingDialog(this, (String) null);
        waitDialog.show();
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // deviceInfo is dereferenced without a check, so a current device must be set
                // before a send.
                final CloudDeviceInfoBean deviceInfo = AppContext.currentDevice;
                final int error = CloudApi.sendFeedback(
                        "WirelessRouter_AndroidPhone", content, deviceInfo.deviceModel,
                        deviceInfo.deviceHwVer, deviceInfo.fwVer,
                        contact, platform, systemVersion, appVersion);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        if (error == -1) {
                            retryDialog.show();
                        } else {
                            // handleErrorCode is called for every code other than -1, including 0.
                            AppUtil.handleErrorCode(FeedbackMsgActivity.this, error);
                            feedbackHandler.onSendResult(error);
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        TaskExecutor.getExecutor().execute(task);
    }

    /**
     * On each press that starts outside any EditText or Button, this hides the keyboard when
     * DialogUtil.shouldHideKeyboard agrees and moves focus to the content view. The rest repeats
     * the platform's default dispatch, so normal touch handling carries on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!(DialogUtil.findViewAt(this,(int) ev.getRawX(),(int) ev.getRawY()) instanceof EditText)
                    && !(DialogUtil.findViewAt(this, (int) ev.getRawX(), (int) ev.getRawY()) instanceof Button)) {
                View v = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (DialogUtil.shouldHideKeyboard(v, ev)) {
                    DialogUtil.hideKeyboard(v.getWindowToken(), imm);
                    // Giving the content view focus takes it away from the input. In touch mode
                    // the InTouchMode variants are needed, because a plain requestFocus fails
                    // there for a view that is not focusable in touch mode.
                    if (clearFocusOnTouchOutside) {
                        if (getContentView().isInTouchMode()) {
                            getContentView().setFocusableInTouchMode(true);
                            getContentView().requestFocusFromTouch();
                        } else {
                            getContentView().setFocusable(true);
                            getContentView().requestFocus();
                        }
                    }
                }
            }
        }
        // onUserInteraction, then the window's dispatch, then onTouchEvent is the same sequence as
        // Activity.dispatchTouchEvent, which this method never calls through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the label is refreshed after returning from
        // FeedbackContactActivity. TextUtils.isEmpty treats both null and "" as not filled.
        contactItem.setRightText(TextUtils.isEmpty(AppPrefs.getContact()) ? R.string.feedback_not_fill_contact : R.string.feedback_fill_contact);
    }

    @Override
    protected void initListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackMsgActivity.this.onBackPressed();
            }
        });
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.startActivity(FeedbackMsgActivity.this, FeedbackContactActivity.class);
            }
        });
        refreshView.setRefreshListener(new PullRefreshView.RefreshListener() {

            @Override
            public void onRefresh(PullRefreshView pullRefreshView) {
                // Refresh and send both go through whichever handler is current. During a refresh,
                // onSend does nothing.
                feedbackHandler.onRefresh();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackHandler.onSend();
            }
        });
    }

    @Override
    protected void initUi() {
        getBackButton().setVisibility(View.VISIBLE);
        setTitleText(StringUtil.getString(R.string.app_settings_feedback));
        msgListView.setClickable(false);
        msgListView.setItemsCanFocus(false);
        // Caps the message at 300 characters, whether typed or pasted.
        inputEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(300)
        });
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_feedback);
    }

    @Override
    protected void initData() {
        loadedCount = 0;
        msgAdapter = new FeedbackMsgAdapter(this);
        msgListView.setAdapter(msgAdapter);
        // Not cancelable, so back presses don't close it; only dismiss calls in the handlers do.
        waitDialog = LoadingDialog.create(this, false);
        waitDialog.setCancelable(false);
    }

    @Override
    protected void initViews(View parentView) {
        inputEdit = (ClearEditText) findViewById(R.id.edt_feedback_msg);
        sendButton = (Button) findViewById(R.id.feedback_send_msg);
        msgListView = (ListView) findViewById(R.id.listvu_feedback_msg);
        contactItem = (DoubleTextImageViewItem) findViewById(R.id.tiv_feedback_contact);
        refreshView = (PullRefreshView) findViewById(R.id.prvu_feedback_msg);
    }

    /**
     * Used only for the first page, from onCreate. It does the same request and parsing as
     * fetchFeedbackPage, plus a loading dialog. The show is posted before the request and the
     * dismiss after it, so both reach the UI thread in that order.
     */
    private void loadFeedbackPage(final int startId, final int count) {
        final LoadingDialog waitingDialog = DialogUtil.createLoadingDialog(this, (String) null);

        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(this);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        waitingDialog.show();
                    }
                });
                final int error = CloudApi.fetchFeedbackList(
                        "WirelessRouter_AndroidPhone",
                        startId, count, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();

                        if (error == -1) {
                            retryDialog.show();
                            refreshView.stopRefresh();
                        } else {
                            FeedbackFetchBean fetchResult = new FeedbackFetchBean();
                            fetchResult.error_code = error;
                            fetchResult.result = new FeedbackFetchResultBean();
                            fetchResult.result.fbMsgs = new ArrayList<FeedbackMsgItemBean>();

                            if (error == 0) {
                                // This count shadows the parameter and holds the number of entries
                                // actually returned.
                                int count = AppContext.getRouterComm().cloudNumInstanceForPropertyInGet("fetchFeedback", "msg");
                                for (int i = 0; i < count; ++i) {
                                    String msg = AppContext.getRouterComm().cloudGetStringValueAt("fetchFeedback", "msg", i).getStringValue();
                                    if (msg == null) {
                                        msg = "";
                                    }
                                    int from = AppContext.getRouterComm().cloudGetIntValueAt("fetchFeedback", "from", i).getIntValue();
                                    int time = Integer.parseInt(AppContext.getRouterComm().cloudGetStringValueAt("fetchFeedback", "time", i).getStringValue());

                                    FeedbackMsgItemBean item = new FeedbackMsgItemBean(msg, from, time);
                                    fetchResult.result.fbMsgs.add(item);
                                }
                            } else {
                                AppUtil.handleErrorCode(FeedbackMsgActivity.this, error);
                            }
                            feedbackHandler.onMsgsLoaded(fetchResult);
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(task);
        TaskExecutor.getExecutor().execute(task);
    }

    /**
     * Asks the service for the unread count on TaskExecutor. On the UI thread, -1 shows the retry
     * dialog and ends the refresh. Any other code is reported and passed to onUnreadResult, with
     * unread read from the cloud results.
     */
    private void checkUnreadFeedback() {
        final LoadingDialog2 loadingDialog = DialogUtil.createRetryDialog(this);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final int error = CloudApi.checkUnreadFeedback("WirelessRouter_AndroidPhone");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == -1) {
                            loadingDialog.show();
                            refreshView.stopRefresh();
                        } else {
                            AppUtil.handleErrorCode(FeedbackMsgActivity.this, error);
                            FeedbackFetchBean fetchResult = new FeedbackFetchBean();
                            fetchResult.error_code = error;
                            fetchResult.result = new FeedbackFetchResultBean();
                            // unread is read even for a non-zero code. UnreadCheckHandler ignores
                            // it in that case.
                            fetchResult.result.unread = AppContext.getCloudResults().getIntResult("checkUnreadFeedback", "unread").getIntValue();

                            feedbackHandler.onUnreadResult(fetchResult);
                        }
                    }
                });
            }
        };
        loadingDialog.setRetryTask(task);
        TaskExecutor.getExecutor().execute(task);
    }

}
