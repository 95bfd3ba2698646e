/*
 * Holds one action-sheet request from the bridge. When run on the UI thread, it builds a
 * single-choice dialog from the option strings, leaving out the cancel entry, and attaches a
 * listener that reports the chosen JS index through the callback.
 */
package com.jaltatia.reactnative.rctmodule;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.jaltatia.cloudrouter.widget.SingleChoiceDialog;

import java.util.ArrayList;

class ActionSheetTask implements Runnable {
    final ReadableArray options;
    /**
     * Index of the option left out of the dialog; -1 leaves every option in, since no loop index
     * is negative.
     */
    final int cancelButtonIndex;
    final Activity activity;
    final String title;
    final Callback callback;

    ActionSheetTask(TPRctActionSheetAndroidModule module, ReadableArray options, int cancelButtonIndex, Activity aty, String title, Callback callback){
        this.options = options;
        this.cancelButtonIndex = cancelButtonIndex;
        this.activity = aty;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Example: options [A, Cancel, B] with cancel index 1 give items [A, B].
        ArrayList<String> items = new ArrayList<String>();
        for(int i=0;i < options.size(); i++) {
            // The cancel option is left out of the list; items after it shift down by one, and the
            // listener shifts the tapped position back.
            if(i != cancelButtonIndex) {
                items.add(options.getString(i));
            }
        }


        SingleChoiceDialog dialog = SingleChoiceDialog.newInstance(activity,
                SingleChoiceDialog.MODE_DEFAULT, items);
        if(title != null) {
            dialog.showTitle(true,title);
        }
        dialog.setChoiceListener(new ActionSheetListener(this, dialog));
        dialog.show();
    }
}
