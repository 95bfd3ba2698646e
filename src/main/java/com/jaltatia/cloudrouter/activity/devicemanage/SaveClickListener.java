/*
 * Save button handler: it copies the week-day mask and the name from the form into planRule,
 * checks the rule, then runs an add or an update on the background executor. Saving an edited rule
 * whose name, time and repeat all match the original stops with a tip. A bad time or repeat stops
 * with a toast. A new rule that repeats an existing one stops with a one-button dialog. Each
 * request gets a new loading dialog and a retry dialog holding that same task, so a retry runs the
 * whole request again.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import app.core.base.StringRes2;

import android.view.Gravity;
import android.view.View;

import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import app.core.main.AppExecutors;

class SaveClickListener implements View.OnClickListener {

    /**
     * The task objects reach the rule, the host and the indexes through this field.
     */
    final TerminalPlanRuleSettingActivity activity;

    SaveClickListener(TerminalPlanRuleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final TerminalPlanRuleSettingActivity page = activity;
        // These copies must come before the checks below, which test planRule and not the widgets.
        page.planRule.setWeekDays(page.weekDayPicker.getSelectMask());
        page.planRule.setName(page.nameEdit.getText().toString());

        // The name is compared too, so editing only the name counts as a change.
        if (page.ruleIndex != -1
                && page.originalRule != null
                && StringUtil.isEqual(page.originalRule.name, page.planRule.name)
                && StringUtil.isEqual(page.originalRule.toTime(), page.planRule.toTime())
                && StringUtil.isEqual(page.originalRule.toRepeat(), page.planRule.toRepeat())) {
            DialogUtil.showTip(page, StringRes2.host_settings_internet_time_limit_no_changed);
            return;
        }

        if (!page.planRule.isTimeRight()) {
            ToastUtil.show(StringRes2.host_settings_internet_time_limit_error_time);
            return;
        }

        if (!page.planRule.isRepeatRight()) {
            ToastUtil.show(StringRes2.host_settings_internet_time_limit_error_repeat);
            return;
        }

        // ruleIndex is -1 when the screen opened with no "rule" extra, meaning a new rule is being
        // added.
        if (page.ruleIndex == -1) {
            // Only new rules are checked here; an edited rule whose time and repeat are unchanged
            // would match its own entry in hostInfo.plan_rule.
            if (page.isDuplicateRule(page.planRule)) {
                final ConfirmDialog dialog = new ConfirmDialog(page.activity);
                dialog.setMessage(StringRes2.host_settings_internet_time_same_error);
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setButtonCount(1);
                dialog.getNegativeButton().setText(StringRes2.common_cancel);
                dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(page.currentActivity, StringUtil.getString(StringRes2.host_settings_ruler_repeat_add_doing));
            final LoadingDialog2 waitDialog = DialogUtil.createRetryDialog(page.currentActivity);
            Runnable addRule = new AddRuleTask(this, loadingDialog, waitDialog);
            // The retry task is set before the first run, so a -1 result can run the same Runnable
            // again.
            waitDialog.setRetryTask(addRule);
            AppExecutors.getExecutor().execute(addRule);
        } else {
            final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(page.currentActivity, StringUtil.getString(StringRes2.host_settings_ruler_repeat_set_doing));
            final LoadingDialog2 waitDialog = DialogUtil.createRetryDialog(page.currentActivity);
            Runnable updateRule = new UpdateRuleTask(this, loadingDialog, waitDialog);
            // On -40205 the update result goes on to a lower-case MAC attempt through
            // startRuleCheck, which reuses these two dialogs.
            waitDialog.setRetryTask(updateRule);
            AppExecutors.getExecutor().execute(updateRule);
        }
    }

    ;
}
