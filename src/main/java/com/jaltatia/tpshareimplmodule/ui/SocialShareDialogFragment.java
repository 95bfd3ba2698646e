/*
 * Shows a bottom-anchored sheet of share channel icons and reports the tapped channel to its host
 * as an integer code. createView inflates the layout and wires each icon to onClick. It hides the
 * extra icon and its label when the app config turns social sharing off. onStart then resizes and
 * restyles the dialog window. onAttach takes the listener from the host context when that context
 * implements ShareChannelListener, and onClick maps each icon's view id to a fixed code. The
 * lifecycle overrides report visibility changes to the tracking proxy.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.uifoundation.dialog.BaseDialog;
import com.jaltatia.util.TPViewUtils;

import app.res.ids3.DrawableResources;
import res.LayoutIds;
import sharemodule.StyleResIds;
import app.res.ids3.TextResIds;

import config.AppConfig;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class SocialShareDialogFragment extends BaseDialog implements View.OnClickListener {

    public static final String TAG;
    public ImageView wechatIcon;
    public ImageView momentsIcon;
    public ImageView qqIcon;
    public ImageView weiboIcon;
    public ImageView copyLinkIcon;
    public ImageView extraShareIcon;

    /**
     * Set only in onAttach, when the host context implements the interface. While it is null, taps
     * are tracked but not forwarded.
     */
    public ShareChannelListener listener;

    static {
        MethodTrace.enter(27204);
        TAG = SocialShareDialogFragment.class.getSimpleName();
        MethodTrace.exit(27204);
    }

    /**
     * onClick passes 1, 2, 4, 8 and 16 for five of the icons and 0 for the copy-link icon.
     */
    public interface ShareChannelListener {
        void onShareChannelSelected(int channelType);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup groupView) {
        MethodTrace.enter(27172);
        // Inflate layout and setup click listeners
        View view = inflater.inflate(LayoutIds.layoutSocialShareDialog, groupView, false);
        wechatIcon = view.findViewById(TextResIds.socialShareWechat);
        wechatIcon.setOnClickListener(this);
        momentsIcon = view.findViewById(TextResIds.socialShareMoments);
        momentsIcon.setOnClickListener(this);
        qqIcon = view.findViewById(TextResIds.socialShareQq);
        qqIcon.setOnClickListener(this);
        weiboIcon = view.findViewById(TextResIds.socialShareWeibo);
        weiboIcon.setOnClickListener(this);
        copyLinkIcon = view.findViewById(TextResIds.socialShareCopyLink);
        copyLinkIcon.setOnClickListener(this);
        extraShareIcon = view.findViewById(TextResIds.socialShareExtra);

        // Handle additional share button visibility based on config
        if (!AppConfig.getInstance().isSocialShareEnabled()) {
            // When the config disables social sharing, both the extra icon and its text label are
            // hidden. Only the enabled branch registers the extra icon's click listener, so the
            // hidden icon never gets one.
            TextView shareMoreTextView = view.findViewById(TextResIds.socialShareExtraText);
            extraShareIcon.setVisibility(View.GONE);
            shareMoreTextView.setVisibility(View.GONE);
        } else {
            extraShareIcon.setOnClickListener(this);
        }

        // Update dialog window features
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Apply the foreground drawable to the icons
        Drawable foreground = ContextCompat.getDrawable(requireContext(), DrawableResources.selectorForeground);
        // The selector foreground is applied only when the drawable resolves; a null result leaves
        // the icons without it.
        if (foreground != null) {
            TPViewUtils.setForeground(foreground, wechatIcon, momentsIcon, qqIcon, copyLinkIcon, extraShareIcon);
        }
        MethodTrace.exit(27172);
        return view;
    }

    @Override
    public void onStart() {
        MethodTrace.enter(27175);
        super.onStart();
        // Runs on every start, so the window settings are applied again each time the dialog
        // starts.
        adjustWindowLayout();
        MethodTrace.exit(27175);
    }

    @Override
    public boolean getCancelable() {
        return true;
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Stretches the window to full width and content height, pinned to the bottom, with a 0.3 dim
     * behind it and a transparent background. Clearing the decor view's padding lets the content
     * reach the screen edges. Does nothing when the dialog or its window is null.
     */
    public final void adjustWindowLayout() {
        MethodTrace.enter(27185);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.dimAmount = 0.3f;
                dialogWindow.setWindowAnimations(StyleResIds.dialogWindowAnimation);
                dialogWindow.setAttributes(layoutParams);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        MethodTrace.exit(27185);
    }

    @Override
    public void onAttach(Context context) {
        MethodTrace.enter(27142);
        super.onAttach(context);
        if (context instanceof ShareChannelListener) {
            listener = (ShareChannelListener) context;
        }
        MethodTrace.exit(27142);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(27201);
        TrackProxy.instance.onViewClicked(v);
        // A view id that matches no branch gets only the tracking call.
        if (v.getId() == TextResIds.socialShareWechat) {
            if (listener != null) {
                listener.onShareChannelSelected(1);
            }
        } else if (v.getId() == TextResIds.socialShareMoments) {
            if (listener != null) {
                listener.onShareChannelSelected(2);
            }
        } else if (v.getId() == TextResIds.socialShareQq) {
            if (listener != null) {
                listener.onShareChannelSelected(4);
            }
        } else if (v.getId() == TextResIds.socialShareWeibo) {
            if (listener != null) {
                listener.onShareChannelSelected(8);
            }
        } else if (v.getId() == TextResIds.socialShareCopyLink) {
            if (listener != null) {
                listener.onShareChannelSelected(0);
            }
        } else if (v.getId() == TextResIds.socialShareExtra) {
            if (listener != null) {
                listener.onShareChannelSelected(16);
            }
        }
        MethodTrace.exit(27201);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(27208);
        // Pause, resume and hidden-state changes each report to TrackProxy before calling the base
        // method.
        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(27208);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(27206);
        TrackProxy.instance.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(27206);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(27211);
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(27211);
    }

}
