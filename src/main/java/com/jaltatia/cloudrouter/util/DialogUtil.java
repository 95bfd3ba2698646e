package com.jaltatia.cloudrouter.util;

import com.jaltatia.ipc.R;
import android.view.ViewGroup;
import android.graphics.drawable.GradientDrawable;
import android.content.res.Resources;
import android.app.Dialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.RetryDialog;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.cloudrouter.widget.TextViewItem;

/**
 * Builders of the router client's standard dialogs and a size helper.
 */
public class DialogUtil {

    public static LoadingDialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, null);
    }

    /** A non-cancelable loading dialog with the message (none when null). */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        LoadingDialog dialog = LoadingDialog.create(context, false);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    public static RetryDialog createRetryDialog(Context context) {
        return new RetryDialog(context);
    }

    public static LoadingDialog2 createErrorDialog(Context context) {
        return createRetryDialog(context);
    }

    /** The page's information could not be read: the dialog offers to read it again. */
    public static LoadingDialog2 createInfoFailDialog(Context context) {
        return createRetryDialog(context);
    }

    /** The dialog that offers to run a request's task again when it fails. */
    public static LoadingDialog2 createTaskDialog(Context context) {
        return createRetryDialog(context);
    }

    public static void hideSoftInput(Activity activity, View focused) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /** A touch outside the focused text field, which then gives up the keyboard. */
    public static boolean shouldHideKeyboard(View focused, MotionEvent event) {
        if (!(focused instanceof EditText)) return false;
        int[] at = new int[2];
        focused.getLocationInWindow(at);
        return event.getX() < at[0] || event.getX() > at[0] + focused.getWidth()
                || event.getY() < at[1] || event.getY() > at[1] + focused.getHeight();
    }

    public static void hideKeyboard(android.os.IBinder token, InputMethodManager imm) {
        if (token != null) imm.hideSoftInputFromWindow(token, 0);
    }

    /** A touch on any of these views closes the keyboard. */
    public static void setupHideSoftInput(final Activity activity, View[] views) {
        for (final View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideSoftInput(activity, v);
                    }
                    return false;
                }
            });
        }
    }

    /** One click listener for several views. */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Tells the user that this router model is not supported by the app. */
    public static void showUnsupportedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("This router model is not supported by the app.")
                .setPositiveButton("OK", null)
                .show();
    }

    /** Tells the user that the phone is no longer connected to the router (its Wi-Fi was left). */
    public static void showDisconnectedTip(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("The phone is not connected to the router. Connect to its Wi-Fi and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Whether the field holds a phone number; the warning below it shows while a typed number is not one.
     */
    public static boolean checkPhoneNumber(Activity activity, TextView warning, EditText field) {
        String number = field.getText().toString().trim();
        boolean valid = Patterns.PHONE.matcher(number).matches();
        warning.setVisibility(valid || number.isEmpty() ? View.GONE : View.VISIBLE);
        return valid;
    }

    /** The field takes only these characters, with the given input type (its keyboard). */
    public static void setInputDigits(EditText field, final String digits, final int inputType) {
        field.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return digits.toCharArray();
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
    }

    public static void showSoftInput(Activity activity, View field) {
        AppNavigator.showSoftInputDelayed(field, 0);
    }

    /** The screen's warning line shows this message (from any thread). */
    public static void showWarning(Activity activity, TextView warning, int messageRes) {
        showWarningMessage(activity, warning, activity.getString(messageRes));
    }

    public static void showWarningMessage(Activity activity, final TextView warning, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                warning.setText(message);
                warning.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Shows views that the layout starts hidden. */
    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The field takes input, or shows its value locked. */
    public static void setEditable(TPCommonEditTextCombine field, boolean editable) {
        field.getClearEditText().setEnabled(editable);
    }

    /** Shows or hides a row's right-hand text (a "new" badge) from any thread. */
    public static void setRightTextVisibility(Activity activity, final TextViewItem item, final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                item.getRightTextView().setVisibility(visibility);
            }
        });
    }

    /** One choice of a list the screen builds from the router's options. */
    public static RadioButton createRadioButton(Context context) {
        return new RadioButton(context);
    }

    /** A list choice's place in its group: the group's full width, its own height. */
    public static RadioGroup.LayoutParams createRadioLayoutParams(Context context) {
        return new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Gives several views one visibility (View.VISIBLE, INVISIBLE or GONE). */
    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /** A short tip about the screen's state, such as "nothing was changed". */
    public static void showTip(Context context, int messageRes) {
        ToastUtil.showTip(context.getString(messageRes));
    }

    /** A rounded box of one colour (the rule lists' delete item), corner radius in dp. */
    public static GradientDrawable createRoundedBackground(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }

    /** The innermost visible view of the activity's window under a screen point; null for none. */
    public static View findViewAt(Activity activity, int x, int y) {
        return findViewAt(activity.getWindow().getDecorView(), x, y);
    }

    private static View findViewAt(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        return view;
    }

    /** Enables or disables a view and everything in it (a read-only settings page). */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setViewEnabled(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    /** Closes the dialog when it is showing (none for null). */
    public static void dismiss(Context context, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The row's right-hand text says that a newer version is there (shown or hidden by setRightTextVisibility). */
    public static void showNewVersionText(Activity activity, TextViewItem item) {
        item.setRightText(activity.getString(R.string.setting_download_new_version));
    }

    /** The row's right-hand text says that a feedback was answered (shown or hidden by setRightTextVisibility). */
    public static void showNewFeedbackText(Activity activity, TextViewItem item) {
        item.setRightText(activity.getString(R.string.message_menu_unread));
    }

    /** The feedback row shows its "answered" text when an answer came that was not read yet. */
    public static void setupFeedbackItem(Activity activity, TextViewItem item) {
        showNewFeedbackText(activity, item);
        item.getRightTextView().setVisibility(AppPrefs.hasNewFeedback() ? View.VISIBLE : View.INVISIBLE);
    }
}
