/*
 * Queries the cloud for this account's terminal login records and shows them as a spaced vertical
 * list, or shows a placeholder when the list is empty or the query fails. onCreate inflates the
 * layout and looks up the views, then requestLoginLogs registers the event handler, shows a
 * loading dialog and issues the request, keeping its id. Results come back as app events through
 * appEventHandler into onAppEvent, which acts only on the event whose id matches that request. On
 * success the records are read from appContext into loginLogs, which the inner adapter and view
 * holder read directly. The handler is unregistered in onDestroy.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.TerminalLoginLogBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MineTerminalLoginLogsActivity extends BaseActivity {

    private static final String TAG = MineTerminalLoginLogsActivity.class.getSimpleName();

    /**
     * Location value that bindLog replaces with "-" rather than showing it as text.
     */
    private static final String LOCATION_UNDEF = "IPV4_LOC_UNDEF";

    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    private List<TerminalLoginLogBean> loginLogs;

    /**
     * Id returned when the login-log request is issued; onAppEvent ignores events carrying any
     * other id, and a negative value means the request could not be started.
     */
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_terminal_login_logs);

        initViews();

        // Views are looked up first because the result handling in onAppEvent changes the
        // visibility of emptyLayout and recyclerView.
        requestLoginLogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops this destroyed activity from receiving further app events; it is paired with the
        // registration in requestLoginLogs.
        appContext.unregisterEventListener(appEventHandler);
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.terminal_login_logs_empty_rl);
        recyclerView = (RecyclerView) findViewById(R.id.terminal_login_logs_recyclerview);
        TitleBar titleBar = (TitleBar) findViewById(R.id.terminal_login_logs_bar);
        titleBar.setTitleText(getString(R.string.terminal_login_logs));

        // Routes clicks on the title bar's back icon to this activity's onClick, which finishes
        // it.
        ViewUtils.setOnClickListener(this, new View[] { findViewById(R.id.title_bar_left_back_iv) });
    }

    private void requestLoginLogs() {
        // The handler is registered before the request is sent, so it is already listening when
        // the result event is posted.
        appContext.registerEventListener(appEventHandler);
        showLoading(getString(R.string.terminal_login_logs_is_querying));
        requestId = appContext.cloudReqGetTerminalLoginLogs();
        // A negative id counts as an immediate failure: the loading dialog is dismissed and the
        // error text for that code is shown, while the handler stays registered.
        if (requestId < 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    /**
     * Forwards every app event to onAppEvent, which does the filtering by request id.
     */
    private IPCAppEvent.AppEventHandler appEventHandler =
            new IPCAppEvent.AppEventHandler() {
                @Override
                public void onEventMainThread(IPCAppEvent.AppEvent event) {
                    onAppEvent(event);
                }
            };

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        if (requestId == event.id) {
            dismissLoading();
            // param0 equal to 0 marks success; on failure the error code for getErrorMessage is
            // taken from param1, not param0.
            if (event.param0 == 0) {
                loginLogs = appContext.cloudGetTerminalLoginLogs();
                if (loginLogs.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // The adapter, layout manager and spacing decoration are set up only once data
                    // exists; an empty result shows the placeholder and hides the list instead.
                    adapter = new LoginLogAdapter();
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Adds vertical spacing of one activity_vertical_margin: the first row gets it above and
     * below, every other row only below. With a 16 px margin the list starts 16 px down and each
     * pair of rows is 16 px apart, not 32.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemSpacingDecoration(Context context) {
            this.spacing = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }

    /**
     * Adapter over the activity's loginLogs list, with one view type (0) and one row layout per
     * record.
     */
    private class LoginLogAdapter extends BaseRecyclerAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return createLoginLogHolder(parent, viewType);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLoginLogHolder((LoginLogViewHolder) holder, position);
        }

        @Override
        public int getDataItemCount() {
            return loginLogs.size();
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        public LoginLogViewHolder createLoginLogHolder(ViewGroup parent, int viewType) {
            View loginLogView = LayoutInflater.from(MineTerminalLoginLogsActivity.this).inflate(R.layout.listitem_mine_terminal_login_log, parent, false);
            return new LoginLogViewHolder(loginLogView);
        }

        public void bindLoginLogHolder(LoginLogViewHolder holder, int position) {
            holder.bindLog(loginLogs.get(position));
        }

    }

    private class LoginLogViewHolder extends RecyclerView.ViewHolder {

        TextView loginIpView;
        TextView locationView;
        TextView loginAtView;
        TextView modelView;

        private LoginLogViewHolder(View itemView) {
            super(itemView);

            loginIpView = (TextView) itemView.findViewById(R.id.listitem_login_log_loginIP_tv);
            loginAtView = (TextView) itemView.findViewById(R.id.listitem_login_log_loginAt_tv);
            locationView = (TextView) itemView.findViewById(R.id.listitem_login_log_location_tv);
            modelView = (TextView) itemView.findViewById(R.id.listitem_login_log_model_tv);
        }

        /**
         * Fills one row from a record, wrapping each value in its string resource; the location
         * shows "-" when it equals LOCATION_UNDEF.
         */
        private void bindLog(TerminalLoginLogBean log) {
            loginIpView.setText(getString(R.string.terminal_login_logs_loginIP, log.getLoginIP()));
            modelView.setText(getString(R.string.terminal_login_logs_model, log.getModel()));
            if (log.getLocation().equals(LOCATION_UNDEF)) {
                locationView.setText(getString(R.string.terminal_login_logs_location, "-"));
            } else {
                locationView.setText(getString(R.string.terminal_login_logs_location, log.getLocation()));
            }
            try {
                // The stored time is read as weekday name, month name, day, time, a literal CST
                // and year, using Locale.US so English names parse whatever the device language
                // is. It is rewritten as yyyy-MM-dd HH:mm:ss; both formats use the default time
                // zone, so the clock digits are carried over unchanged.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat sourceDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'CST' yyyy", Locale.US);
                loginAtView.setText(getString(R.string.terminal_login_logs_loginAt, dateFormat.format(sourceDateFormat.parse(log.getLoginAt()))));
            } catch (ParseException e) {
                // Text that does not match the source pattern shows "-" as the login time, and the
                // parse message is logged.
                loginAtView.setText(getString(R.string.terminal_login_logs_loginAt, "-"));
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineTerminalLoginLogsActivity.class);
        activity.startActivity(intent);
    }

}
