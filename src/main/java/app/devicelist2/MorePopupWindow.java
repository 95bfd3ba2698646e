/*
 * Builds a drop-down action menu for one device list item. The constructor inflates the layout and
 * runs initViews once. initViews fills texts and icons from status, actionType, title,
 * showSceneManage and the network state at that moment, and wires every button. Each button calls
 * the matching MorePopupListener method when a listener is set, then dismisses the popup. Handlers
 * read the listener field at click time, so setListener can be called any time before a tap.
 * showAtAnchor applies the animation and shows the popup under the anchor.
 */
package app.devicelist2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import tracelog.MethodTrace;

/**
 * Popup window with the more actions of a device list item.
 *
 * Shown as a drop-down below an anchor view. Contains different options
 * depending on the network status, the status and the action type.
 */
public class MorePopupWindow extends PopupWindow {

    public final int status;
    public final int actionType;
    public final String title;
    public final boolean showSceneManage;
    public MorePopupListener listener;
    /**
     * Set by the first dismiss call and never cleared, so only that first call on this instance
     * reaches PopupWindow.dismiss.
     */
    public boolean dismissed;

    public interface MorePopupListener {
        void onRetry();
        void onConfirm();
        void onCancel();
        /**
         * removeRed is true only when the new-feature marker was showing when this popup was
         * built, which is the tap that clears it.
         */
        void onSmartSearchToggled(boolean removeRed);
        void onTroubleshootClicked();
        void onSceneManageClicked();
    }

    public MorePopupWindow(Context context, int status, int actionType, String title, boolean showSceneManage) {
        // Inflated with no parent, sized to its content, and created focusable so the popup takes
        // input focus while shown.
        super(LayoutInflater.from(context).inflate(LayoutRes.popupwindow_more, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        MethodTrace.enter(58024);
        dismissed = false;
        this.status = status;
        this.actionType = actionType;
        this.title = title;
        this.showSceneManage = showSceneManage;
        initViews();
        MethodTrace.exit(58024);
    }

    public final void initViews() {
        MethodTrace.enter(58081);
        View root = getContentView();
        root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // An empty, non-null background is combined with outside touch so a tap outside the popup
        // can close it without painting a backdrop.
        this.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        TextView repairOption = root.findViewById(IdRes.more_repair_tv);
        TextView repairPromptTv = root.findViewById(IdRes.more_repair_prompt_tv);
        TextView deleteOption = root.findViewById(IdRes.more_delete_tv);
        TextView deletePromptTv = root.findViewById(IdRes.more_delete_prompt_tv);
        TextView titleTv = root.findViewById(IdRes.more_title_tv);
        titleTv.setText(title);

        // Read once here; the options keep this state until a new popup is built, even if the
        // network changes while it is shown.
        boolean hasNetwork = TPNetworkUtils.hasNetworkConnection(root.getContext());

        // Set repair option icon, text, color, and visibility based on status
        if (status == 1) {
            repairOption.setCompoundDrawablesWithIntrinsicBounds(
                    hasNetwork ? DrawableRes.selector_btn_edit : DrawableRes.selector_btn_edit_disable, 0, 0, 0);
            TPViewUtils.setText(repairOption, root.getContext().getString(ResourceIds.more_edit_text));
            TPViewUtils.setText(repairPromptTv, root.getContext().getString(ResourceIds.more_edit_prompt));
        } else {
            repairOption.setCompoundDrawablesWithIntrinsicBounds(
                    hasNetwork ? DrawableRes.selector_btn_repair : DrawableRes.selector_btn_repair_disable, 0, 0, 0);
            TPViewUtils.setText(repairOption, root.getContext().getString(ResourceIds.more_repair_text));
            TPViewUtils.setText(repairPromptTv, root.getContext().getString(ResourceIds.more_repair_prompt));
        }
        TPViewUtils.setTextColor(repairOption,
                ContextCompat.getColor(root.getContext(),
                        hasNetwork ? ColorRes.common_text_10 : ColorRes.popup_item_disable_text));
        // Offline, the option stays visible but greyed, its prompt is removed, and the button
        // neither enables nor takes clicks, so onRetry cannot fire.
        TPViewUtils.setVisibility(hasNetwork ? View.VISIBLE : View.GONE, repairPromptTv);
        root.findViewById(IdRes.more_repair_btn).setEnabled(hasNetwork);
        root.findViewById(IdRes.more_repair_btn).setClickable(hasNetwork);

        // Set delete option icon and text based on action type
        if (actionType == 1) {
            deleteOption.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.selector_btn_edit_color, 0, 0, 0);
            TPViewUtils.setText(deleteOption, root.getContext().getString(ResourceIds.more_unbind_text));
            TPViewUtils.setText(deletePromptTv, root.getContext().getString(ResourceIds.more_unbind_prompt));
        } else {
            deleteOption.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.selector_btn_delete, 0, 0, 0);
            TPViewUtils.setText(deleteOption, root.getContext().getString(ResourceIds.more_delete_text));
            TPViewUtils.setText(deletePromptTv, root.getContext().getString(ResourceIds.more_delete_prompt));
        }

        root.findViewById(IdRes.more_repair_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57934);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onRetry();
                }
                // Each handler notifies the listener first, then dismisses; with no listener set,
                // a tap just closes the popup.
                dismiss();
                MethodTrace.exit(57934);
            }
        });

        root.findViewById(IdRes.more_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57943);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                MethodTrace.exit(57943);
            }
        });

        TextView sceneManageTV = root.findViewById(IdRes.scene_more_tv);
        // GONE rather than INVISIBLE so the hidden row takes no space in the wrap-content popup.
        sceneManageTV.setVisibility(showSceneManage ? View.VISIBLE : View.GONE);
        sceneManageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57951);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onSceneManageClicked();
                }
                dismiss();
                MethodTrace.exit(57951);
            }
        });

        root.findViewById(IdRes.more_troubleshoot_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57961);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onTroubleshootClicked();
                }
                dismiss();
                MethodTrace.exit(57961);
            }
        });

        // Defaults to true, so the red new-feature icon shows until a smart-search tap stores
        // false; the value is read once per popup and captured by the handler.
        boolean remindSmartSearch = SPUtils.getBoolean(BaseApplication.instance, "remind_new_function_NVR_smart_search", true);
        TextView smartSearch = root.findViewById(IdRes.more_smart_search_tv);
        if (remindSmartSearch) {
            smartSearch.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.more_smart_search_red_new_icon, 0, 0, 0);
        }
        smartSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57984);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (remindSmartSearch) {
                    // Stores false so popups built later show the plain icon, and swaps this
                    // popup's icon to match.
                    SPUtils.putBoolean(BaseApplication.instance, "remind_new_function_NVR_smart_search", false);
                    smartSearch.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.more_smart_search_icon, 0, 0, 0);
                }
                if (listener != null) {
                    listener.onSmartSearchToggled(remindSmartSearch);
                }
                dismiss();
                MethodTrace.exit(57984);
            }
        });

        root.findViewById(IdRes.cloud_btn_more_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57998);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                MethodTrace.exit(57998);
            }
        });
        MethodTrace.exit(58081);
    }

    public void setListener(MorePopupListener listener) {
        this.listener = listener;
    }

    public void showAtAnchor(View anchor) {
        MethodTrace.enter(58033);
        // Set before showing because PopupWindow picks up the animation style when it is shown.
        this.setAnimationStyle(StyleRes.popup_more_anim);
        this.showAsDropDown(anchor,
            TPScreenUtils.dp2px(12, anchor.getContext()) * -1,
            TPScreenUtils.dp2px(0, anchor.getContext()));
        MethodTrace.exit(58033);
    }

    @Override
    public void dismiss() {
        MethodTrace.enter(58038);
        // Repeat calls return at once, so a button's own dismiss and any later dismiss do not run
        // the real dismissal twice.
        if (dismissed)
            MethodTrace.exit(58038);
        else {
            dismissed = true;
            super.dismiss();
            MethodTrace.exit(58038);
        }
    }
}
