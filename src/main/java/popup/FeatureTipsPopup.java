/*
 * Builds a vertical popup whose first row is a text and whose further rows are feature items added
 * one by one, shows it at a gravity-based offset inside an anchor's window, and posts a timed
 * close. The constructor adds the text row, so items always start at child index 1, and a tap on
 * an item calls the listener with that item's zero-based position.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;

/**
 * Feature tips: a text and a row per feature item (a title and an icon), shown at an offset from
 * an anchor and closed by itself after a while; a tap on an item goes to the listener.
 */
public class FeatureTipsPopup extends BasePopup {
    public interface OnItemClickListener {
        void onItemClick(int position, FeatureTipsPopup popup);
    }

    private static final int CONTENT_WIDTH_DP = 200;
    private final TextView textView;
    private OnItemClickListener onItemClickListener;

    public FeatureTipsPopup(Context context, boolean focusable) {
        super(context, focusable);
        textView = new TextView(context);
        ((LinearLayout) contentView).addView(textView);
    }

    @Override
    public View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setMinimumWidth(TPScreenUtils.dp2px(CONTENT_WIDTH_DP));
        return layout;
    }

    /** Content width in dp. */
    public int getContentWidth() {
        return CONTENT_WIDTH_DP;
    }

    public FeatureTipsPopup addItem(String title, Drawable icon) {
        LinearLayout layout = (LinearLayout) contentView;
        // The text row is child 0, so the first item gets 0 (a count of 1 minus 1) and the next
        // gets 1; the position is fixed when the item is added.
        final int position = layout.getChildCount() - 1;
        TextView item = new TextView(context);
        item.setText(title);
        item.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        item.setOnClickListener(v -> {
            // The listener is read at tap time, so it may be set after items are added; with none
            // set, taps do nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, this);
            }
        });
        layout.addView(item);
        return this;
    }

    public FeatureTipsPopup setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void show(String text, int duration, View anchor, int offsetX, int offsetY) {
        textView.setText(text);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, offsetX, offsetY);
        // postDelayed takes the duration in milliseconds.
        handler.postDelayed(dismissTask, duration);
    }
}
