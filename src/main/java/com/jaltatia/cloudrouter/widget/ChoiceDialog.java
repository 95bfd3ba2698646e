/*
 * Builds a vertical stack of three buttons in code and sends every click, the cancel button's too,
 * to one OnChoiceListener. The listener tells the buttons apart by comparing the view with
 * getFirstChoice and getSecondChoice; any other view is the cancel button, which has no getter.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two-choice dialog with a cancel button. Every button reports the clicked view to the
 * OnChoiceListener, which tells the choices apart by getFirstChoice/getSecondChoice; the dialog
 * does not close by itself.
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
    private final Button firstChoice;
    private final Button secondChoice;
    private OnChoiceListener choiceListener;

    public interface OnChoiceListener {
        void onChoice(View view);
    }

    public ChoiceDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        firstChoice = new Button(context);
        // Each button gets an id from View.generateViewId, so the ids do not clash with ids from
        // layouts in the same window.
        firstChoice.setId(View.generateViewId());
        firstChoice.setText("First choice");
        secondChoice = new Button(context);
        secondChoice.setId(View.generateViewId());
        secondChoice.setText("Second choice");
        Button cancel = new Button(context);
        cancel.setId(View.generateViewId());
        cancel.setText("Cancel");
        box.addView(firstChoice);
        box.addView(secondChoice);
        box.addView(cancel);
        firstChoice.setOnClickListener(this);
        secondChoice.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setContentView(box);
    }

    @Override
    public void onClick(View view) {
        // With a listener set, no click closes the dialog, cancel included, so the listener must
        // call dismiss; without one, any of the three buttons just dismisses it.
        if (choiceListener != null) {
            choiceListener.onChoice(view);
        } else {
            dismiss();
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.choiceListener = listener;
    }

    public View getFirstChoice() {
        return firstChoice;
    }

    public View getSecondChoice() {
        return secondChoice;
    }
}
