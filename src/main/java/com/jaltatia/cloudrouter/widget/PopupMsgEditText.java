/*
 * EditText that shows an error message in a HintPopupWindow placed under its right edge instead of
 * the platform error bubble. Error state lives in errorMsg, hasError and errorIcon, recorded by
 * setErrorMessage and its wrappers; showHintPopup creates the popup once, sizes it to the text and
 * positions it with getPopupX and getPopupY. Focus changes, layout passes and text edits then show
 * or dismiss it, with onLayout re-showing it after a 300 ms delay through handler and
 * showHintRunnable. onFocusChange and afterTextChanged run only once a caller registers this view
 * as its own focus listener and text watcher; the constructors do not.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.res.DimenRes2;
import app.common.base.DrawableRes2;
import app.core.base.LayoutRes2;

public class PopupMsgEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * When true, onLayout leaves a showing popup open instead of dismissing it before the delayed
     * re-show.
     */
    private boolean alwaysShow = false;

    private Runnable showHintRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecks the state after the delay, since focus or the error may have changed; a
            // null window token means the view is detached and no popup can be anchored.
            if (focused && hasError && errorMsg != null && getWindowToken() != null) {
                showHintPopup(errorMsg);
                invalidate();
            }
        }
    };

    /**
     * showAsDropDown takes x relative to the view's left edge: the popup's right edge lands at the
     * middle of the right drawable, then moves right by 16 dp, or 25 dp when above the anchor.
     * isAboveAnchor here reflects the previous showing, because showHintPopup calls this before
     * showAsDropDown. Example at density 2, width 600, popup 300, right padding 20, drawable 40:
     * 600 - 300 - 20 - 20 + 32 = 292.
     */
    private int getPopupX() {
        int x;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float offsetXdp = this.hintPopup.isAboveAnchor() ? 25 : 16;
        float offsetX = offsetXdp * metrics.density + 0.5f;

        Drawable[] drawables = this.getCompoundDrawables();
        //0 is left drawable, 2 is right drawable


        x =  this.getWidth() //View 宽度
                - hintPopup.getWidth()  //popup 宽度
                - this.getPaddingRight() - //右padding
                ( drawables[2] == null ? 0 : drawables[2].getIntrinsicWidth() )/2 //dw
                + (int)(offsetX);

        return x;
    }

    private int getPopupY() {
        int y = 0;
        int paddingVertical = getCompoundPaddingTop() + getCompoundPaddingBottom();
        int availableVertical = this.getBottom() - this.getTop() - paddingVertical;
        Drawable[] drawables = this.getCompoundDrawables();

        // This is the top of the right drawable when centered in the content area; the next step
        // turns it into an offset from the view's bottom, where showAsDropDown measures y.
        y = getCompoundPaddingTop() +
                (availableVertical - (drawables[2] == null ? 0 : drawables[2].getIntrinsicHeight())) / 2;

        //向下偏移2dp
        float offsetYdp = 2;
        float offsetY = offsetYdp * getResources().getDisplayMetrics().density + 0.5f;

        // The popup top ends 2 dp below the drawable's bottom. Example at density 2, height 100,
        // compound padding 10 and 10, drawable 40: 10 + (80 - 40) / 2 = 30, then 30 + 40 - 100 + 4
        // = -26, so the top is 74, which is 70 plus 4.
        y += (drawables[2] == null ? 0 : drawables[2].getIntrinsicHeight()) - this.getHeight() + (int) offsetY;


        return y;
    }

    /**
     * Created lazily by showHintPopup and then reused for every message.
     */
    private HintPopupWindow hintPopup;

    /**
     * True only while errorMsg is non-null; afterTextChanged clears it but leaves errorMsg, so
     * showErrorHint can still show that message.
     */
    private boolean hasError = false;

    private String errorMsg;

    private String popupMsg;

    private boolean focused;

    /**
     * Overwritten by whatever icon setErrorMessage gets, including null, so showErrorWithIcon
     * loads the default icon again after a call without one.
     */
    private Drawable errorIcon;

    /**
     * new Handler() binds to the Looper of the constructing thread, normally the main thread, so
     * showHintRunnable runs there.
     */
    private Handler handler;

    private int windowHeight;

    public PopupMsgEditText(Context context) {
        this(context, null);
    }

    public PopupMsgEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText styling for the shorter constructors.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PopupMsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (!hasFocus) {
            if (hintPopup != null && hintPopup.isShowing()){
                hintPopup.dismiss();
            }
            //未获得焦点，未弹出Popup,错误状态显示的图标
            if ( hasError ){
                // Losing focus while in error puts errorIcon in the right slot and keeps the left,
                // top and bottom drawables.
                this.setCompoundDrawables(this.getCompoundDrawables()[0],
                        this.getCompoundDrawables()[1],
                        errorIcon,
                        this.getCompoundDrawables()[3]);
            }
        }
        if (hasFocus && hasError && errorMsg != null) {
            int[] loc = {0, 0};
            // The window-relative top is compared with the root height: with a 1920 px window and
            // a 100 px view, any top of 1820 or more skips the popup.
            getLocationInWindow(loc);
            windowHeight = getRootView().getHeight();
            // Skip the popup when the field is not fully inside the window's height.
            if (loc[1] >= (windowHeight - this.getHeight()))
                return;
            showHintPopup(errorMsg);
        }
    }

    public PopupMsgEditText showErrorWithIcon(String msg){
        if (errorIcon == null) {
            errorIcon = this.getResources().getDrawable(DrawableRes2.icon_edit_error);
            // setCompoundDrawables draws with the bounds as given, so they are set here, shifted
            // down 2 px.
            errorIcon.setBounds(0, 2, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight() + 2);
        }
        return setErrorMessage(msg, this.errorIcon);
    }

    public PopupMsgEditText showErrorWithoutIcon(String msg){
        return setErrorMessage(msg, null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On each layout pass while focused in error, the popup is closed (unless alwaysShow) and
        // re-shown 300 ms later; the sleep runs on a new thread so the UI thread is not blocked,
        // and the show is posted back through handler because popups must be shown on the UI
        // thread.
        if (focused && hasError && errorMsg != null) {
            if (hintPopup != null && hintPopup.isShowing() && !alwaysShow)
                hintPopup.dismiss();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(showHintRunnable);
                }
            }).start();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAlwayShow(boolean show) {
        alwaysShow = show;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending re-show so it cannot fire after detach, then closes the popup so it does
        // not outlive the view's window.
        handler.removeCallbacks(showHintRunnable);
        if (hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setError(CharSequence error) {
        // A non-null message takes the default icon and shows the popup at once; null clears the
        // error state but leaves a popup that is already showing.
        this.showErrorWithIcon(error != null ? error.toString() : null)
            .showErrorHint();
    }

    public void setErrorWithoudIcon(CharSequence error){
        this.showErrorWithoutIcon(error != null ? error.toString() : null).showErrorHint();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        this.setErrorMessage(error != null ? error.toString() : null, icon).showErrorHint();
    }

    /**
     * Only records the state and returns this for chaining; nothing is shown until showErrorHint,
     * a focus gain or a layout pass. The icon is stored only for a non-null message.
     */
    public PopupMsgEditText setErrorMessage(String msg, Drawable icon){
        this.errorMsg = msg;
        if (msg == null) {
            hasError = false;
            return this;
        }
        else { // has error
            errorIcon = icon;
            hasError = true;
            return this;
        }
    }

    public void showErrorHint(){
        // Shows the stored message regardless of focus or hasError.
        if(errorMsg != null){
            showHintPopup(errorMsg);
        }
    }

    public void showHintPopup(CharSequence msg) {
        if (hintPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            TextView contentView = (TextView)inflater.inflate(LayoutRes2.textview_hint, null);

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            float widthDp = 200;
            // The 200 by 50 dp size only sets up the popup; measureHintWindow resizes it before
            // every showing.
            float widthPixel = widthDp * metrics.density + 0.5f;

            float heightDp = 50;
            float heightPixel = heightDp * metrics.density + 0.5f;

            hintPopup = new HintPopupWindow(contentView, (int) widthPixel, (int) heightPixel);
            // The popup is not focusable, so the field keeps focus and keyboard input while it is
            // shown.
            hintPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            hintPopup.setFocusable(false);
        }

        TextView contentView = (TextView)hintPopup.getContentView();

        // Sizing happens before showing because getPopupX reads the width that measureHintWindow
        // has just set.
        measureHintWindow(hintPopup, msg, contentView);

        contentView.setText(msg);
        hintPopup.showAsDropDown(this, getPopupX(), getPopupY());
        // The arrow follows the side chosen for this showing, which can flip when there is no room
        // below.
        hintPopup.updateArrow(hintPopup.isAboveAnchor());
    }

    /**重新设置PopupWindow的大小
     * @param view window
     * @param msg  contentText
     * @param contentView contentView
     */
    private void measureHintWindow(PopupWindow view, CharSequence msg, TextView contentView) {

        // Width is the widest wrapped line plus horizontal padding, and height is the layout
        // height plus vertical padding: with padding 10 + 10 and a widest line of 123.4 px, the
        // width is 20 + 124 + 5 = 149.
        int horizontalMenkuan = contentView.getPaddingLeft() + contentView.getPaddingRight();

        //根据文字长度计算宽度
        int verticalMenkuan = contentView.getPaddingTop() + contentView.getPaddingBottom();
        int availableWidth = getResources().getDimensionPixelSize(DimenRes2.textview_error_popup_default_width);
        // Wraps msg at the fixed default popup width, so no line is wider than availableWidth.
        Layout layout = new StaticLayout(msg,contentView.getPaint(),availableWidth
                , Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F ,true);

        float maxTextWidth = 0;

        for (int i = 0; i < layout.getLineCount(); i ++) {
            maxTextWidth = Math.max(maxTextWidth, layout.getLineWidth(i));
        }

        //多加5像素
        view.setWidth(horizontalMenkuan + (int) Math.ceil(maxTextWidth) + 5);
        view.setHeight(verticalMenkuan + layout.getHeight());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edit while the popup is up ends the error state. The icon is removed only if the
        // right slot still holds errorIcon, so another right drawable stays; with no popup
        // showing, both the icon and hasError are kept.
        if (hasError && hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
            //恢复图标显示
            if(this.getCompoundDrawables()[2] == errorIcon) {
                this.setCompoundDrawables(this.getCompoundDrawables()[0],this.getCompoundDrawables()[1]
                        , null, this.getCompoundDrawables()[3]);
            }
            hasError = false;
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPopupMsg() {
        return popupMsg;
    }
}
