/*
 * Shows its content view as a focusable popup placed beside a point (x, y) in the parent view's
 * window. The constructor does all the work: it measures the content through computeMeasureSpecs,
 * picks a side of the point and a position above or below it using the offset, endPadding and
 * threshold fields, and shows the popup at once. Those fields are read only during construction,
 * so changing them later does not move a popup that is already showing.
 */
package popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import app.motor.DrawableRes;

import com.jaltatia.phone.screen.TPScreenUtils;

import tracelog.MethodTrace;

public class AnchoredPopupWindow extends PopupWindow {

    public final View anchorView;
    public int offsetLeft = 0, offsetRight = 0;
    public int offsetTop = 60, offsetBottom = 60;
    public int startPadding = 0, endPadding = 100;
    public int topThreshold = 0, bottomThreshold = 160;

    public AnchoredPopupWindow(Activity context, View contentView, View parent, int x, int y) {
        super(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        MethodTrace.begin(42955);
        setOutsideTouchable(true);
        setFocusable(true);
        anchorView = getContentView();
        anchorView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Drawable bg = ContextCompat.getDrawable(context, DrawableRes.popupBackground);
        setBackgroundDrawable(bg);

        int[] toMeasure = computeMeasureSpecs(context, anchorView);
        anchorView.measure(toMeasure[0], toMeasure[1]);
        int popupWidth = anchorView.getMeasuredWidth();
        int popupHeight = anchorView.getMeasuredHeight();

        Rect visibleRect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

        // Example with the defaults, point (500, 900) and a 300 x 150 popup: startX 200, startY
        // 690, endX 500, endY 960. If tipHeight is 240 px, then preferredY is 690. In a 1080 x
        // 2200 frame, neither edge test trips, so the popup shows at (500, 690).
        int startX = x - offsetLeft - popupWidth;
        int startY = y - offsetTop - popupHeight;
        int endX = x + offsetRight;
        int endY = y + offsetBottom;

        int tipHeight = TPScreenUtils.dp2px(80);
        // Small popups prefer to sit above the anchor point, larger ones below it
        int preferredY = popupHeight <= tipHeight ? startY : endY;
        // If the popup plus endPadding would cross the right edge, it flips to the left of the
        // point.
        boolean toEnd = endX + popupWidth + endPadding > visibleRect.width();

        if (toEnd) {
            endX = startX;
        }
        // A preferredY below topThreshold is ignored, so the popup stays below the point.
        if (preferredY >= topThreshold) {
            endY = preferredY;
        }
        // When the popup would come within bottomThreshold of the bottom, the above-the-point y is
        // used.
        boolean toLastLine = endY + popupHeight + bottomThreshold > visibleRect.height();

        showAtLocation(parent, Gravity.NO_GRAVITY, endX, toLastLine ? startY : endY);
        MethodTrace.end(42955);
    }

    public final int[] computeMeasureSpecs(Activity context, View view) {
        MethodTrace.begin(42997);
        int[] size = new int[2];
        int[] mode = new int[2];
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        int[] requestSize = lp == null
                ? new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT}
                : new int[]{lp.width, lp.height};
        int[] screenSize = new int[]{context.getWindow().getDecorView().getWidth(), context.getWindow().getDecorView().getHeight()};
        for (int i = 0; i < requestSize.length; i++) {
            switch (requestSize[i]) {
                // WRAP_CONTENT and MATCH_PARENT both cap a dimension at the decor view's size with
                // AT_MOST. Only explicit pixel sizes become EXACTLY.
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    mode[i] = View.MeasureSpec.AT_MOST;
                    size[i] = screenSize[i];
                    break;
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    mode[i] = View.MeasureSpec.AT_MOST;
                    size[i] = screenSize[i];
                    break;
                default:
                    mode[i] = View.MeasureSpec.EXACTLY;
                    size[i] = requestSize[i];
                    break;
            }
        }
        int[] measure = new int[]{
                View.MeasureSpec.makeMeasureSpec(size[0], mode[0]),
                View.MeasureSpec.makeMeasureSpec(size[1], mode[1]),
        };
        MethodTrace.end(42997);
        return measure;
    }
}
