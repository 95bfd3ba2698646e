/*
 * Keeps its own message list and re-sorts it by the beans' natural order after each addition, then
 * asks the list view to redraw. getView draws each message as one padded TextView and aligns it by
 * sender.
 */
package app.router.main.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.cloudrouter.bean.FeedbackMsgItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feedback conversation, oldest first (FeedbackMsgItemBean's order): the user's messages
 * (from 0) on the right, the service's answers (from 1, the welcome text too) on the left.
 */
public class FeedbackMsgAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeedbackMsgItemBean> messages = new ArrayList<>();

    public FeedbackMsgAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(FeedbackMsgItemBean message) {
        messages.add(message);
        // The whole list is re-sorted on every add, so the displayed order never depends on the
        // order the messages arrived in.
        Collections.sort(messages);
        notifyDataSetChanged();
    }

    public void addMessages(List<FeedbackMsgItemBean> list) {
        // A null list adds nothing, but the list is still sorted and the view still notified.
        if (list != null) messages.addAll(list);
        Collections.sort(messages);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public FeedbackMsgItemBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever sorting moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a TextView; otherwise a new one is
        // created.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp is turned into pixels. At density 2.0 that gives 24 px left and right and 12 px
        // top and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        FeedbackMsgItemBean message = messages.get(position);
        // Only from == 0 goes to the end side; any other value is placed at the start.
        text.setGravity(message.from == 0 ? Gravity.END : Gravity.START);
        text.setText(message.msg);
        return text;
    }
}
