package com.jaltatia.reactnative.rctmodule;

import com.jaltatia.cloudrouter.widget.SingleChoiceDialog;

/**
 * Bridges dialog events back to the JS callback; each click or cancel dismisses the dialog first.
 */
class ActionSheetListener implements SingleChoiceDialog.ChoiceListener {

    final SingleChoiceDialog dialog;
    final ActionSheetTask task;

    ActionSheetListener(ActionSheetTask task, SingleChoiceDialog dialog){
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int which) {
        dialog.dismiss();
        // which is the position among the listed items, which excludes the cancel entry, so items
        // after it are shifted back up by one to give the JS option index.
        task.callback.invoke(new Integer(task.cancelButtonIndex >= 0 && which >= task.cancelButtonIndex ? which + 1 : which));
    }

    @Override
    public void onCancel() {
        // Cancel dismisses without invoking the callback, so JS hears nothing.
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {

    }
}
