/*
 * Shows the panorama cruise setup screen, whose title bar has a cancel text and a finish text that
 * starts disabled. Both title texts close the screen, and the next-arrow control opens the cruise
 * time screen through its launch helper.
 */
package com.jaltatia.ipc.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

public class PanoramaCruiseActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panoram_cruise);
        initViews();
    }


    private void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.panoram_cruise_titlebar);
        // Both title texts get this activity as their click listener, and onClick handles them
        // through the title_bar_left_tv and title_bar_right_tv cases.
        mTitleBar.setLeftImage(0, null).setLeftText(getString(R.string.common_cancel), this).setRightText(getString(R.string.common_finish), this);
        ((TextView) mTitleBar.getRightText()).setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        mTitleBar.getRightText().setEnabled(false);
        ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.panoram_cruise_scan_btn), findViewById(R.id.panorama_set_time_next_iv)});

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
            case R.id.title_bar_right_tv:
                // Cancel and finish both just close the screen, and no result is returned to the
                // caller.
                finish();
                break;
            case R.id.panorama_set_time_next_iv:
                PanoramaCruiseTimeActivity.launch(this);
                break;
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PanoramaCruiseActivity.class);
        activity.startActivity(intent);
    }
}
