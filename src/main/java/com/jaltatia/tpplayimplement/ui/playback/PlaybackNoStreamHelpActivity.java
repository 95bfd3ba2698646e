/*
 * Shows a help screen for playback with no stream, whose body text carries a tappable phone number
 * that dials the service line. onCreate first lets AppRecoveryUtils intercept and finish the
 * activity; only when it does not does it call super, set the binding's root as content, then run
 * initData and initViews in that order. onDestroy passes the same intercept flag back so the
 * recovery helper decides whether normal teardown runs.
 */
package com.jaltatia.tpplayimplement.ui.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import binding.PlaybackNoStreamHelpBinding;
import tracelog.MethodTrace;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

public class PlaybackNoStreamHelpActivity extends CommonBaseActivity {

    public TitleBar titleBar;

    /**
     * Set in onCreate from the recovery check and read again in onDestroy, so it is assigned
     * before any early return.
     */
    public boolean isIntercepted;

    /**
     * Launches this screen with an intent that carries no extras, so the screen takes no
     * arguments.
     */
    public static void start(Context context) {
        MethodTrace.start(70955);
        context.startActivity(new Intent(context, PlaybackNoStreamHelpActivity.class));
        MethodTrace.end(70955);
    }

    /**
     * Base-class hook for the view binding; onCreate casts getBinding() back to
     * PlaybackNoStreamHelpBinding, so this must return that type.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.start(70957);
        PlaybackNoStreamHelpBinding binding = inflateBinding();
        MethodTrace.end(70957);
        return binding;
    }

    public PlaybackNoStreamHelpBinding inflateBinding() {
        MethodTrace.start(70941);
        PlaybackNoStreamHelpBinding binding = PlaybackNoStreamHelpBinding.inflate(getLayoutInflater());
        MethodTrace.end(70941);
        return binding;
    }

    @Override
    public void initBaseView() {

    }

    public final void initData() {

    }

    /**
     * Runs after setContentView, since every view here is found by id in the content just set.
     */
    public final void initViews() {
        MethodTrace.start(70954);
        titleBar = findViewById(ViewIds.playback_no_stream_help_title_bar);
        titleBar.updateLeftImage(DrawableRes.title_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports the click to the tracker before closing the screen.
                MethodTrace.start(70922);
                TrackProxy.instance.onViewClicked(v);
                finish();

                MethodTrace.end(70922);
            }
        });

        // INVISIBLE hides the title bar divider but keeps the space it takes in the layout.
        titleBar.updateDividerVisibility(View.INVISIBLE);

        // Span for the phone-number part of the text; a tap builds a tel: URI from the service
        // number string and hands it to dialPhone.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                MethodTrace.start(70932);
                String uri = "tel:" + getString(StringRes.service_phone_number);
                dialNumber(PlaybackNoStreamHelpActivity.this, uri);
                MethodTrace.end(70932);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.start(70935);
                // Keeps the link unstyled by underline; its color comes from the link_text color
                // passed to setClickString below.
                ds.setUnderlineText(false);
                MethodTrace.end(70935);
            }
        };

        TextView contentTv = findViewById(ViewIds.playback_no_stream_help_content_tv);
        // StringUtils gets the span, the content and phone string ids, this activity as context
        // and the link color, and returns the text to show.
        contentTv.setText(StringUtils.setClickString(clickableSpan, StringRes.playback_no_stream_help_content, StringRes.playback_no_stream_help_phone, PlaybackNoStreamHelpActivity.this, ColorRes.link_text, null));
        // A TextView delivers taps to a ClickableSpan only with LinkMovementMethod set, so without
        // this line the number would not dial.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        MethodTrace.end(70954);
    }

    public static void dialNumber(PlaybackNoStreamHelpActivity activity, String uri) {
        MethodTrace.start(70959);
        activity.dialPhone(uri);
        MethodTrace.end(70959);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.start(70948);
        // When the recovery helper takes over, return before super.onCreate so no layout or views
        // are set up.
        isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isIntercepted) {
            MethodTrace.end(70948);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((PlaybackNoStreamHelpBinding) getBinding()).getRootLayout());
        initData();
        initViews();
        MethodTrace.end(70948);
    }

    @Override
    public void onDestroy() {
        MethodTrace.start(70961);
        // When the helper reports it handled the destroy for this intercept state, super.onDestroy
        // is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted)) {
            MethodTrace.end(70961);
            return;
        }
        super.onDestroy();
        MethodTrace.end(70961);
    }


}
