/*
 * Builds an action-sheet dialog in code: an optional title above a list of strings, with one plain
 * text row per item. Taps and cancels go to one ChoiceListener, which can be set any time after
 * newInstance because each handler reads the field only when it fires.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of choices (an action sheet): tapping an item reports its position, backing out reports
 * a cancel.
 */
public class SingleChoiceDialog extends Dialog {
    public static final int MODE_DEFAULT = 0;

    public interface ChoiceListener {
        void onItemClick(int which);

        void onCancel();

        void onConfirm();
    }

    private final TextView titleView;
    /**
     * Null until setChoiceListener is called; every callback checks it, so taps and cancels with
     * no listener are dropped.
     */
    private ChoiceListener listener;

    private SingleChoiceDialog(Context context, ArrayList<String> items) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // Converts 16 dp to pixels for both title and row padding; at density 2.0 this gives 32
        // px.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setVisibility(View.GONE);
        box.addView(titleView);
        ListView list = new ListView(context);
        final int rowPad = pad;
        // Resource id 0 is never inflated, because getView builds the rows itself.
        list.setAdapter(new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a TextView; padding and text are set
                // again each time, since a reused row still shows its previous item.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setPadding(rowPad, rowPad, rowPad, rowPad);
                row.setText(getItem(position));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        box.addView(list);
        setContentView(box);
        // Fires when the dialog is cancelled, for example by the back key, not when it is
        // dismissed in code.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public static SingleChoiceDialog newInstance(Context context, int mode, ArrayList<String> items) {
        return new SingleChoiceDialog(context, items);
    }

    /**
     * The title starts hidden; passing false hides it again but still stores the text.
     */
    public void showTitle(boolean show, String title) {
        titleView.setText(title);
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setChoiceListener(ChoiceListener listener) {
        this.listener = listener;
    }
}
