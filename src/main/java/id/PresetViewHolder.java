package id;

import android.widget.ImageView;
import android.widget.TextView;

/** One preset slot of the sync preview screen: its name and its icon. */
public class PresetViewHolder {
    public final TextView textView;
    public final ImageView imageView;

    public PresetViewHolder(TextView textView, ImageView imageView) {
        this.textView = textView;
        this.imageView = imageView;
    }
}
