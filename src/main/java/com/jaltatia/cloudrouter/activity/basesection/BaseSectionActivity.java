package com.jaltatia.cloudrouter.activity.basesection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.deviceadd.IdRes;

/**
 * Base of the router screens: a title bar (back action, left text button, title, right action) above the screen's
 * own layout, and a fixed order of set-up steps that the screens override:
 * onPrepare, readIntentExtras, the layout (initContentView / initContentLayout / setContentLayout),
 * initLayout, initData, the views
 * (findViews, bindViews, initViews, initView), the listeners (initListener, initListeners,
 * bindListeners), updateView, loadData.
 */
public abstract class BaseSectionActivity extends AppCompatActivity {
    /** This screen, for the listeners the screens write. */
    protected Context context = this;
    /** The same screen under the names its tasks and listeners reach it by. */
    public Activity activity = this;
    public Activity hostActivity = this;
    public Activity mActivity = this;
    public Activity currentActivity = this;
    private FrameLayout contentFrame;
    private View contentView;
    private TextView titleLeft;
    private TextView leftButton;
    private TextView titleText;
    private TextView titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        titleLeft = new TextView(this);
        titleLeft.setText("\u2039");
        titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleLeft.setId(IdRes.btn_base_title_bar_left);
        leftButton = new TextView(this);
        leftButton.setId(IdRes.btn_base_title_bar_left_2);
        leftButton.setVisibility(View.GONE);
        titleText = new TextView(this);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setText(getTitle());
        titleRight = new TextView(this);
        titleRight.setId(IdRes.btn_base_title_bar_right);
        titleRight.setVisibility(View.GONE);
        bar.addView(titleLeft);
        bar.addView(leftButton);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleRight);
        root.addView(bar);
        contentFrame = new FrameLayout(this);
        root.addView(contentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        onPrepare();
        onPreLoad();
        initParams();
        readIntentExtras();
        initExtras();
        initContentView();
        initContentLayout();
        setContentLayout();
        setLayout();
        initLayout();
        initData();
        readSupportTypes();
        findViews(contentView);
        bindViews(contentView);
        initViews(contentView);
        initViews();
        initView(contentView);
        initView();
        initUi();
        setupTitleBar();
        initViewData();
        initPage();
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        updateView();
        loadData();
        loadStatus();
        startUpdate();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Puts the screen's layout under the title bar. */
    protected void setContentLayout(int layoutResId) {
        contentFrame.removeAllViews();
        contentView = LayoutInflater.from(this).inflate(layoutResId, contentFrame, false);
        contentFrame.addView(contentView);
    }

    protected void setContentLayoutRes(int layoutResId) {
        setContentLayout(layoutResId);
    }

    protected void setLayoutRes(int layoutResId) {
        setContentLayout(layoutResId);
    }

    protected void inflateContent(int layoutResId) {
        setContentLayout(layoutResId);
    }

    @Override
    public void setContentView(int layoutResId) {
        if (contentFrame == null) {
            super.setContentView(layoutResId);
        } else {
            setContentLayout(layoutResId);
        }
    }

    protected View getContentView() {
        return contentView;
    }

    // ---- set-up steps, overridden by the screens ----
    protected void onPrepare() { }
    protected void onPreLoad() { }
    protected void initParams() { }
    protected void readIntentExtras() { }
    protected void initExtras() { }
    protected void initContentView() { }
    protected void initContentLayout() { }
    protected void setContentLayout() { }
    protected void setLayout() { }
    protected void initLayout() { }
    protected void initData() { }
    /** Reads which options the router supports before the views are set up. */
    protected void readSupportTypes() { }
    protected void findViews(View contentView) { }
    protected void bindViews(View contentView) { }
    protected void initView(View contentView) { }
    protected void initView() { }
    /** Fills the page once its views are found, before the listeners are bound. */
    protected void initPage() { }
    protected void initViewData() { }
    protected void initViews(View contentView) { }
    protected void initViews() { }
    protected void initUi() { }
    protected void initListener() { }
    protected void initListeners() { }
    protected void bindListeners() { }
    protected void setListeners() { }
    protected void updateView() { }
    protected void loadData() { }
    /** Reads the router's state that the page shows. */
    protected void loadStatus() { }
    protected void startUpdate() { }

    // ---- title bar ----

    /** Shows the title bar's back action. */
    protected void initTitleBar() {
        titleLeft.setVisibility(View.VISIBLE);
    }

    /** The screen's title (setTitle) is the title bar's text. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void setupTitleBar() {
        initTitleBar();
    }

    /** Shows the title bar's back action; the title text stays as set. */
    protected void setTitleBarStyle() {
        setupBackButton();
    }

    /** The window's status bar keeps the theme's colour; the content is laid out below it. */
    protected void initStatusBar() { }

    /** The content is put under the title bar when the screen is created; kept for the screens that call it. */
    protected void prepareContent() { }

    /** The title bar's views are bound when the screen is created; kept for the screens that call it. */
    protected void bindBaseViews() { }

    protected void setupBackButton() {
        titleLeft.setVisibility(View.VISIBLE);
    }

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected void setToolbarTitle(String title) {
        setTitleText(title);
    }

    protected void showTitleRight() {
        titleRight.setVisibility(View.VISIBLE);
    }

    public TextView getTitleLeftView() { return titleLeft; }
    public TextView getTitleLeftTv() { return titleLeft; }
    public TextView getTitleBarLeft() { return titleLeft; }
    /** The text button beside the back action (such as Cancel), hidden until a screen shows it. */
    public TextView getLeftButton() { return leftButton; }
    public TextView getBackButton() { return titleLeft; }
    public TextView getBackView() { return titleLeft; }
    public TextView getTitleView() { return titleText; }
    public TextView getTitleRightView() { return titleRight; }
    public TextView getTitleRightText() { return titleRight; }
    public TextView getRightButton() { return titleRight; }
    public TextView getRightView() { return titleRight; }
    public TextView getRightTextView() { return titleRight; }

    /** Shows a screen's loading dialog; callable from a worker thread. */
    public void showLoadingDialog(final Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /** Closes a screen's loading dialog; callable from a worker thread. */
    public void dismissLoadingDialog(final Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
