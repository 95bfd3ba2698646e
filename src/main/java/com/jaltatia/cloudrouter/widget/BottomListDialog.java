/*
 * Shows a list of string options in a dialog pinned to the bottom of the screen, with an optional
 * title and optional cancel and confirm buttons under the list. Callers create it through
 * newInstance or show, which put the options into the arguments bundle; onCreate reads them back,
 * and onCreateView sizes the window and builds the views. The setters for the title, the buttons
 * and the button row write into the arguments before the fragment is added and straight into the
 * views after; bindArguments applies the stored values when the views are built. Row and button
 * taps go to the DialogListener, if one is set.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.cloudrouter.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表对话框
 */
public class BottomListDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys under which the setters store settings while the fragment is not yet added;
     * bindArguments reads them back with its own defaults.
     */
    private static final String ARGS_TITLE_TEXT = "ARGS_TITLE_TEXT";
    private static final String ARGS_TITLE_VISIBLE = "ARGS_TITLE_VISIBLE";
    private static final String ARGS_CANCEL_VIEW_TEXT = "ARGS_CANCEL_VIEW_TEXT";
    private static final String ARGS_CANCEL_VIEW_VISIBLE = "ARGS_CANCEL_VIEW_VISIBLE";
    private static final String ARGS_CONFIRM_VIEW_TEXT = "ARGS_CONFIRM_VIEW_TEXT";
    private static final String ARGS_CONFIRM_VIEW_VISIBLE = "ARGS_CONFIRM_VIEW_VISIBLE";
    private static final String ARGS_BOTTOM_OPTION_VISIBLE = "ARGS_BOTTOM_OPTION_VISIBLE";
    public static final String TAG = BottomListDialog.class.getSimpleName();
    /**
     * Replaced in onCreate by the list from the arguments; the adapter built in initViews shows
     * this list.
     */
    private List<String> options = new ArrayList<>();
    private TextView titleView;
    private ListView listView;
    public static final String ARGS_OPTIONS = "ARGS_OPTIONS";
    private View cancelView, confirmView;
    /**
     * Kept only in this field, not in the arguments, and may be null, so every callback checks it
     * first.
     */
    private DialogListener listener;
    private TextView cancelText;
    private TextView confirmText;
    private View optionContainer;

    /**
     * Stores the options under ARGS_OPTIONS; the setters add their keys to this same bundle, so a
     * dialog made here always has arguments.
     */
    public static BottomListDialog newInstance(ArrayList<String> options) {

        BottomListDialog dialog = new BottomListDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARGS_OPTIONS, options);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; neither branch dismisses the dialog, so closing it
        // after a button tap is left to the listener.
        int id = v.getId();
        if (id == AppResources.id.tv_dialog_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == AppResources.id.tv_dialog_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, AppResources.style.BottomDialog);
        // Expects the arguments set by newInstance; the list stored there is what the adapter
        // shows.
        options = getArguments().getStringArrayList(ARGS_OPTIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Drops the title bar and places the window at the bottom at full width before the content
        // view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        View v = inflater.inflate(AppResources.layout.dialog_bottom_list, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onStart() {

        super.onStart();
        // Applied again once the dialog starts, giving full width with the height wrapping the
        // content, and the window background is removed.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(null);
    }

    public static BottomListDialog show(Activity activity, String tag, ArrayList<String> options) {

        // Reuses a fragment already registered under the tag; in that case the options argument is
        // ignored and the existing fragment keeps its own list.
        FragmentManager fragmentManager = activity.getFragmentManager();
        BottomListDialog dialogFragment = (BottomListDialog) fragmentManager.findFragmentByTag(tag);
        if (dialogFragment == null) {
            dialogFragment = BottomListDialog.newInstance(options);
        }
        // Adds only while the activity is not finishing and the fragment is not yet added, so two
        // calls with the same tag show one dialog; commitAllowingStateLoss lets the add go through
        // even after the activity's state was saved.
        if (!activity.isFinishing() && null != dialogFragment && !dialogFragment.isAdded()) {
            fragmentManager.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
        }
        return dialogFragment;
    }

    /**
     * Needs the dialog to exist already, since it calls getDialog directly instead of storing the
     * value in the arguments as the other setters do.
     */
    public BottomListDialog setTouchOutsideCancelable(boolean cancelable) {

        getDialog().setCanceledOnTouchOutside(cancelable);
        return this;
    }

    private void initViews(View v) {

        titleView = v.findViewById(AppResources.id.dialog_title);
        optionContainer = v.findViewById(AppResources.id.view_container_option);
        cancelView = v.findViewById(AppResources.id.view_dialog_cancel);
        cancelText = v.findViewById(AppResources.id.tv_dialog_cancel);
        cancelText.setOnClickListener(this);
        confirmView = v.findViewById(AppResources.id.view_dialog_confirm);
        confirmText = v.findViewById(AppResources.id.tv_dialog_confirm);
        confirmText.setOnClickListener(this);
        // Runs after the title, button and container views are found, because the setters it calls
        // write into those views once the fragment is added, which it is during onCreateView.
        bindArguments();
        listView = v.findViewById(AppResources.id.dialog_listview);
        listView.setDivider(new ColorDrawable(getResources().getColor(AppResources.color.color_divider)));
        listView.setDividerHeight(AppNavigator.dpToPx(0.5f));
        // Each row uses the item_dialog_bottom_list layout; the row position later passed to
        // onOptionSelected is the index into options.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), AppResources.layout.item_dialog_bottom_list, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (null != listener) {
                    listener.onOptionSelected(position);
                }
            }
        });
    }

    private void bindArguments() {

        // Defaults when a key is missing: title shown with no text, cancel shown with the common
        // cancel string, confirm hidden with the common ok string, bottom row shown.
        setTitle(getArguments().getBoolean(ARGS_TITLE_VISIBLE, true), getArguments().getString(ARGS_TITLE_TEXT));
        setCancelView(getArguments().getBoolean(ARGS_CANCEL_VIEW_VISIBLE, true),
                            getArguments().getString(ARGS_CANCEL_VIEW_TEXT, getString(AppResources.string.common_cancel)));
        setConfirmView(getArguments().getBoolean(ARGS_CONFIRM_VIEW_VISIBLE, false),
                getArguments().getString(ARGS_CONFIRM_VIEW_TEXT, getString(AppResources.string.common_ok)));
        setBottomOptionVisible(getArguments().getBoolean(ARGS_BOTTOM_OPTION_VISIBLE, true));
    }

    public BottomListDialog setCancelView(boolean visible, String btnTxt) {

        // Once added, the views exist and are changed directly; before that the values go into the
        // arguments so bindArguments can apply them when the views are built.
        if (this.isAdded()) {
            cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
            cancelText.setText(btnTxt);
        } else {
            getArguments().putBoolean(ARGS_CANCEL_VIEW_VISIBLE, visible);
            getArguments().putString(ARGS_CANCEL_VIEW_TEXT, btnTxt);
        }
        return this;
    }

    public BottomListDialog setConfirmView(boolean visible, String btnTxt) {

        if (this.isAdded()) {
            confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
            confirmText.setText(btnTxt);
        } else {
            getArguments().putBoolean(ARGS_CONFIRM_VIEW_VISIBLE, visible);
            getArguments().putString(ARGS_CONFIRM_VIEW_TEXT, btnTxt);
        }
        return this;
    }

    public BottomListDialog setTitle(boolean visible, String s) {

        if (this.isAdded()) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleView.setText(s);
        } else {
            getArguments().putBoolean(ARGS_TITLE_VISIBLE, visible);
            getArguments().putString(ARGS_TITLE_TEXT, s);
        }

        return this;
    }

    public BottomListDialog setBottomOptionVisible(boolean visible) {

        if (this.isAdded()) {
            // Toggles the option container as a whole; the visibility each button setter gives its
            // own view is kept separately.
            optionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            getArguments().putBoolean(ARGS_BOTTOM_OPTION_VISIBLE, visible);
        }
        return this;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the dialog: onOptionSelected gets the tapped row's index, onConfirm and
     * onCancel the taps on the two buttons.
     */
    public interface DialogListener {

        void onOptionSelected(int position);

        void onConfirm();

        void onCancel();
    }
}
