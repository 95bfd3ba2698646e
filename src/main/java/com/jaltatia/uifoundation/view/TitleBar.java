/*
 * A title-bar widget that inflates its child layout into itself, then lets callers show, hide,
 * fill and wire the left, center and right slots through calls that mostly return this for
 * chaining. The class holds no fields, and each slot is looked up by id on every call. Text slots
 * go through applyText or applyTextStyled and image slots through applyImage. These share one
 * rule: empty text or a non-positive drawable id hides the view; anything else shows it and
 * applies content, color and listener. The bar's height is fixed whenever the parent does not set
 * an exact one.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPViewUtils;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class TitleBar extends RelativeLayout {
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before updateBackground and before any update call, since every updater
     * finds its child by id and those views exist only once the layout from getInflateID is
     * attached to this. getInflateID is called from here, so a subclass override runs before that
     * subclass's fields are set and should return a constant.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(7939);
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        updateBackground(ContextCompat.getColor(context, R.color.title_bar_background));
        MethodTrace.exit(7939);
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space; otherwise the view is
     * shown and its text replaced. A color of 0 means keep the current color, so a fully
     * transparent 0x00000000 can never be applied here. Text size and click listener are left
     * untouched.
     */
    private void applyText(TextView textView, CharSequence text, int color) {
        MethodTrace.enter(7954);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(View.GONE, textView);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, textView);
            TPViewUtils.setText(textView, text);
            if (color != 0) {
                TPViewUtils.setTextColor(textView, color);
            }
        }
        MethodTrace.exit(7954);
    }

    /**
     * Same show or hide rule as applyText, but when text is present it also sets the listener and
     * forces the size in raw pixels, so callers pass dp2px results (17 for side text, 16 for the
     * title, 12 for sub text). When text is empty only visibility changes, and the earlier
     * listener and size stay on the hidden view.
     */
    private void applyTextStyled(TextView textView, String text, int colorInt,
                                 int textSizePx, OnClickListener onClickListener) {
        MethodTrace.enter(7961);
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(View.GONE, textView);
        } else {
            TPViewUtils.setOnClickListenerTo(onClickListener, textView);
            TPViewUtils.setVisibility(View.VISIBLE, textView);
            // The null check covers only setTextSize, the one call here made directly on the view
            // rather than through TPViewUtils.
            if (null != textView) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }
            TPViewUtils.setText(textView, text);
            if (colorInt != 0) {
                TPViewUtils.setTextColor(textView, colorInt);
            }
        }
        MethodTrace.exit(7961);
    }

    /**
     * A drawable id above 0 shows the view, sets the image and the listener; 0 or a negative id
     * hides it with GONE and leaves its old image and listener in place. Passing 0 is how a caller
     * removes an icon slot.
     */
    private void applyImage(ImageView imageView, int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(7950);

        if (drawableId > 0) {
            TPViewUtils.setVisibility(View.VISIBLE, imageView);
            TPViewUtils.setImageSource(imageView, drawableId);
            TPViewUtils.setOnClickListenerTo(onClickListener, imageView);
        } else {
            TPViewUtils.setVisibility(View.GONE, imageView);
        }
        MethodTrace.exit(7950);
    }

    /**
     * Public and overridable so a subclass can inflate a different layout; that layout must still
     * contain every id the updaters look up, or the direct calls such as setClickable, getPaint or
     * getLayoutParams throw on the null view.
     */
    public int getInflateID() {
        return R.layout.view_title_bar;
    }

    /**
     * Both background setters write the same view background, so a later call to either replaces
     * what the other set.
     */
    public TitleBar updateBackground(int color) {
        MethodTrace.enter(7964);
        setBackgroundColor(color);
        MethodTrace.exit(7964);
        return this;
    }

    public TitleBar updateBackgroundResource(int drawableId) {
        MethodTrace.enter(7966);
        setBackgroundResource(drawableId);
        MethodTrace.exit(7966);
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(7971);
        // Only an exact height from the parent is kept; AT_MOST and UNSPECIFIED, as with
        // wrap_content, become an exact height of TPScreenUtils.dp2px(44), so the bar's height
        // does not depend on its children.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(TPScreenUtils.dp2px(44), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodTrace.exit(7971);
    }

    public TitleBar updateLeftImage(OnClickListener onClickListener) {
        MethodTrace.enter(7978);
        ImageView imageView = findViewById(R.id.title_bar_left_back_iv);
        // Landscape picks the dark back selector and portrait the light one; the orientation is
        // checked only when this method runs.
        if (TPScreenUtils.isLandscape(getContext())) {
            applyImage(imageView, R.drawable.selector_title_bar_back_dark, onClickListener);
        } else {
            applyImage(imageView, R.drawable.selector_title_bar_back_light, onClickListener);
        }
        MethodTrace.exit(7978);
        return this;
    }

    public TitleBar updateLeftImage(int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(7982);
        applyImage(findViewById(R.id.title_bar_left_back_iv), drawableId, onClickListener);
        MethodTrace.exit(7982);
        return this;
    }

    /**
     * Only swaps the drawable; unlike the id overloads it does not change visibility or the
     * listener, so a slot hidden earlier stays hidden.
     */
    public TitleBar updateLeftImage(Drawable drawable) {
        MethodTrace.enter(7984);
        TPViewUtils.setImageDrawable(findViewById(R.id.title_bar_left_back_iv), drawable);
        MethodTrace.exit(7984);
        return this;
    }

    public ImageView getLeftIv() {
        MethodTrace.enter(7986);
        ImageView imageView = findViewById(R.id.title_bar_left_back_iv);
        MethodTrace.exit(7986);
        return imageView;
    }

    public TitleBar updateLeftText(String text) {
        MethodTrace.enter(7992);
        // Color 0 makes applyText keep the current color.
        TitleBar ret = updateLeftText(text, 0);
        MethodTrace.exit(7992);
        return ret;
    }

    public TitleBar updateLeftText(String text, int color) {
        MethodTrace.enter(7994);
        TextView leftTv = findViewById(R.id.title_bar_left_tv);
        applyText(leftTv, text, color);
        MethodTrace.exit(7994);
        return this;
    }

    /**
     * Side text gets a fixed 17dp size here, while the String and color overload above leaves the
     * size the layout gave it.
     */
    public TitleBar updateLeftText(String text, OnClickListener onClickListener) {
        MethodTrace.enter(7996);
        TextView leftTv = findViewById(R.id.title_bar_left_tv);
        applyTextStyled(leftTv, text, 0, TPScreenUtils.dp2px(17), onClickListener);
        MethodTrace.exit(7996);
        return this;
    }

    public TitleBar updateLeftText(String text, int colorInt, OnClickListener onClickListener) {
        MethodTrace.enter(7999);
        TextView leftTv = findViewById(R.id.title_bar_left_tv);
        applyTextStyled(leftTv, text, colorInt, TPScreenUtils.dp2px(17), onClickListener);
        MethodTrace.exit(7999);
        return this;
    }

    /**
     * textSize is read as pixels, not dp, because applyTextStyled uses COMPLEX_UNIT_PX; passing 17
     * gives 17 physical pixels.
     */
    public TitleBar updateLeftText(String text, int colorInt, int textSize, OnClickListener onClickListener) {
        MethodTrace.enter(8005);
        TextView leftTv = findViewById(R.id.title_bar_left_tv);
        applyTextStyled(leftTv, text, colorInt, textSize, onClickListener);
        MethodTrace.exit(8005);
        return this;
    }

    public TextView getLeftTv() {
        MethodTrace.enter(7989);
        TextView textView = findViewById(R.id.title_bar_left_tv);
        MethodTrace.exit(7989);
        return textView;
    }

    /**
     * Only the clickable flag changes; a listener set earlier stays attached.
     */
    public void setLeftTextClickable(boolean clickable) {
        MethodTrace.enter(8009);
        findViewById(R.id.title_bar_left_tv).setClickable(clickable);
        MethodTrace.exit(8009);
    }

    public void setLeftImageClickable(boolean clickable) {
        MethodTrace.enter(8011);
        findViewById(R.id.title_bar_left_back_iv).setClickable(clickable);
        MethodTrace.exit(8011);
    }

    public TitleBar updateCenterText(String text) {
        MethodTrace.enter(8014);
        // The shorter overloads all funnel into the three-argument form, which always turns bold
        // on; only the four-argument form can give regular weight.
        TitleBar titleBar = updateCenterText(text, 0, null);
        MethodTrace.exit(8014);
        return titleBar;
    }

    public TitleBar updateCenterText(String text, int textColor) {
        MethodTrace.enter(8019);
        TitleBar titleBar = updateCenterText(text, textColor, null);
        MethodTrace.exit(8019);
        return titleBar;
    }

    public TitleBar updateCenterText(String text, OnClickListener onClickListener) {
        MethodTrace.enter(8016);
        TitleBar titleBar = updateCenterText(text, 0, onClickListener);
        MethodTrace.exit(8016);
        return titleBar;
    }

    public TitleBar updateCenterText(String s, int color, OnClickListener onClickListener) {
        MethodTrace.enter(8023);
        TitleBar titleBar = updateCenterText(s, true, color, onClickListener);
        MethodTrace.exit(8023);
        return titleBar;
    }

    /**
     * Bold is applied as fake bold on the view's TextPaint rather than through a bold typeface. It
     * is set before the empty-text check, so it changes even when the title ends up hidden. The
     * title size is fixed at 16dp.
     */
    public TitleBar updateCenterText(String text, boolean isBold, int colorInt, OnClickListener onClickListener) {
        MethodTrace.enter(8027);
        TextView centerTv = findViewById(R.id.title_bar_center_tv);
        TextPaint tp = centerTv.getPaint();
        tp.setFakeBoldText(isBold);
        int textSizePx = TPScreenUtils.dp2px(16);
        applyTextStyled(centerTv, text, colorInt, textSizePx, onClickListener);
        MethodTrace.exit(8027);
        return this;
    }

    public TitleBar updateCenterImage(int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(8031);
        ImageView centerIv = findViewById(R.id.title_bar_center_iv);
        applyImage(centerIv, drawableId, onClickListener);
        MethodTrace.exit(8031);
        return this;
    }

    /**
     * Toggles visibility only; the image and listener stay as updateCenterImage set them.
     */
    public TitleBar updateCenterImageVisible(boolean visible) {
        MethodTrace.enter(8035);
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, findViewById(R.id.title_bar_center_iv));
        MethodTrace.exit(8035);
        return this;
    }

    /**
     * left and right are drawable resource ids with 0 meaning none; the top and bottom slots are
     * always cleared, and drawables keep their intrinsic size.
     */
    public TitleBar updateCenterTextDecorations(int left, int right) {
        MethodTrace.enter(8039);
        TextView centerTv = findViewById(R.id.title_bar_center_tv);
        centerTv.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
        MethodTrace.exit(8039);
        return this;
    }

    /**
     * Unlike applyText, this passes the color on even when it is 0.
     */
    public TitleBar updateCenterTextColor(int color) {
        MethodTrace.enter(8042);
        TextView centerTv = findViewById(R.id.title_bar_center_tv);
        TPViewUtils.setTextColor(centerTv, color);
        MethodTrace.exit(8042);
        return this;
    }

    /**
     * The CharSequence overloads leave size and listener untouched, and color 0 keeps the current
     * color; the String overload below also sets a 12dp size and a listener.
     */
    public TitleBar updateCenterSubText(CharSequence text) {
        MethodTrace.enter(8044);
        TitleBar titleBar = updateCenterSubText(text, 0);
        MethodTrace.exit(8044);
        return titleBar;
    }

    public TitleBar updateCenterSubText(CharSequence text, int color) {
        MethodTrace.enter(8049);
        TextView centerSubTv = findViewById(R.id.title_bar_center_sub_tv);
        applyText(centerSubTv, text, color);
        MethodTrace.exit(8049);
        return this;
    }

    public TitleBar updateCenterSubText(String text, int colorInt, OnClickListener onClickListener) {
        MethodTrace.enter(8050);
        int textSizePx = TPScreenUtils.dp2px(12);
        TextView centerSubTv = findViewById(R.id.title_bar_center_sub_tv);
        applyTextStyled(centerSubTv, text, colorInt, textSizePx, onClickListener);
        MethodTrace.exit(8050);
        return this;
    }

    /**
     * Second sub-text row through plain applyText, so size and listener stay as the layout set
     * them.
     */
    public TitleBar updateCenterSubText2(String text, int color) {
        MethodTrace.enter(8054);
        TextView centerSubTv2 = findViewById(R.id.title_bar_center_sub_tv2);
        applyText(centerSubTv2, text, color);
        MethodTrace.exit(8054);
        return this;
    }

    /**
     * Third sub-text row at 12dp with a listener, styled the same way as the String overload of
     * updateCenterSubText.
     */
    public TitleBar updateCenterSubText3(String text, int color, OnClickListener onClickListener) {
        MethodTrace.enter(8058);
        int textSizePx = TPScreenUtils.dp2px(12);
        TextView centerSubTv3 = findViewById(R.id.title_bar_center_sub_tv3);
        applyTextStyled(centerSubTv3, text, color, textSizePx, onClickListener);
        MethodTrace.exit(8058);
        return this;
    }

    /**
     * Same rule as applyImage, written out inline: an id above 0 shows and fills the view,
     * anything else hides it.
     */
    public TitleBar updateCenterSubImage(int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(8063);
        ImageView subIv = findViewById(R.id.title_bar_center_sub_iv);
        if (drawableId > 0) {
            TPViewUtils.setVisibility(View.VISIBLE, subIv);
            TPViewUtils.setImageSource(subIv, drawableId);
            TPViewUtils.setOnClickListenerTo(onClickListener, subIv);
        } else {
            TPViewUtils.setVisibility(View.GONE, subIv);
        }
        MethodTrace.exit(8063);
        return this;
    }

    public TitleBar updateCenterSubImage(Drawable drawable) {
        MethodTrace.enter(8067);
        ImageView subIv = findViewById(R.id.title_bar_center_sub_iv);
        TPViewUtils.setImageDrawable(subIv, drawable);
        MethodTrace.exit(8067);
        return this;
    }

    public TitleBar updateCenterSubImageVisible(boolean visible) {
        MethodTrace.enter(8070);
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, findViewById(R.id.title_bar_center_sub_iv));
        MethodTrace.exit(8070);
        return this;
    }

    /**
     * One listener goes on both the clickable area and the center text, so a tap on either
     * triggers it. A later updateCenterText call with non-empty text passes its own listener to
     * the center text view again.
     */
    public TitleBar setCenterLayoutClickListener(OnClickListener onClickListener) {
        MethodTrace.enter(8074);
        TPViewUtils.setOnClickListenerTo(onClickListener,
                findViewById(R.id.title_bar_center_clickable_area_layout),
                findViewById(R.id.title_bar_center_tv));
        MethodTrace.exit(8074);
        return this;
    }

    /**
     * The getters return the raw child views, so callers can change what the updaters do not
     * cover; the result is null if the layout lacks the id.
     */
    public View getRightText() {
        MethodTrace.enter(8076);
        View view = findViewById(R.id.title_bar_right_tv);
        MethodTrace.exit(8076);
        return view;
    }

    public View getRightImage() {
        MethodTrace.enter(8079);
        View view = findViewById(R.id.title_bar_right_iv);
        MethodTrace.exit(8079);
        return view;
    }

    public View getSecondRightImage() {
        MethodTrace.enter(8083);
        View view = findViewById(R.id.title_bar_second_right_iv);
        MethodTrace.exit(8083);
        return view;
    }

    public View getThirdRightImage() {
        MethodTrace.enter(8084);
        View view = findViewById(R.id.title_bar_third_right_iv);
        MethodTrace.exit(8084);
        return view;
    }

    public TitleBar updateRightImage(int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(8086);
        ImageView rightIv = findViewById(R.id.title_bar_right_iv);
        applyImage(rightIv, drawableId, onClickListener);
        MethodTrace.exit(8086);
        return this;
    }

    /**
     * visibility is a View constant such as VISIBLE, INVISIBLE or GONE; the image and listener are
     * left as they are.
     */
    public TitleBar updateRightImageVisibility(int visibility) {
        MethodTrace.enter(8090);
        ImageView rightIv = findViewById(R.id.title_bar_right_iv);
        TPViewUtils.setVisibility(visibility, rightIv);
        MethodTrace.exit(8090);
        return this;
    }

    public TitleBar updateAdditionalRightImage(int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(8092);
        ImageView secondIv = findViewById(R.id.title_bar_second_right_iv);
        applyImage(secondIv, drawableId, onClickListener);
        MethodTrace.exit(8092);
        return this;
    }

    public TitleBar updateThirdRightImage(int drawableId, OnClickListener onClickListener) {
        MethodTrace.enter(8096);
        ImageView thirdIv = findViewById(R.id.title_bar_third_right_iv);
        applyImage(thirdIv, drawableId, onClickListener);
        MethodTrace.exit(8096);
        return this;
    }

    /**
     * Sets the red-dot view's visibility on its own; the right image's visibility is not touched.
     */
    public TitleBar updateRightRedDot(int visibility) {
        MethodTrace.enter(8100);
        ImageView titleBarRedDotIv = findViewById(R.id.title_bar_red_dot_iv);
        TPViewUtils.setVisibility(visibility, titleBarRedDotIv);
        MethodTrace.exit(8100);
        return this;
    }

    public TitleBar updateRightText(String text) {
        MethodTrace.enter(8101);
        TitleBar titleBar = updateRightText(text, 0);
        MethodTrace.exit(8101);
        return titleBar;
    }

    /**
     * Color 0 keeps the current color; size and listener are untouched.
     */
    public TitleBar updateRightText(String text, int color) {
        MethodTrace.enter(8110);
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyText(rightTv, text, color);
        MethodTrace.exit(8110);
        return this;
    }

    public TitleBar updateRightText(String text, OnClickListener onClickListener) {
        MethodTrace.enter(8115);
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyTextStyled(rightTv, text, 0, TPScreenUtils.dp2px(17), onClickListener);
        MethodTrace.exit(8115);
        return this;
    }

    public TitleBar updateRightText(String text, int colorInt, OnClickListener onClickListener) {
        MethodTrace.enter(8119);
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        applyTextStyled(rightTv, text, colorInt, TPScreenUtils.dp2px(17), onClickListener);
        MethodTrace.exit(8119);
        return this;
    }

    /**
     * Color-only overload: recolors the right text without changing its text, visibility or
     * listener; an int argument selects this over the String overloads.
     */
    public TitleBar updateRightText(int colorInt) {
        MethodTrace.enter(8105);
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        TPViewUtils.setTextColor(rightTv, colorInt);
        MethodTrace.exit(8105);
        return this;
    }

    /**
     * Size is in dp (COMPLEX_UNIT_DIP), unlike the pixel sizes the styled setters use, and the
     * method returns void, so it cannot sit in a chain.
     */
    public void updateRightTextSize(int dp) {
        MethodTrace.enter(8130);
        TextView rightTv = findViewById(R.id.title_bar_right_tv);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        MethodTrace.exit(8130);
    }

    public void setRightTextClickable(boolean clickable) {
        MethodTrace.enter(8134);
        findViewById(R.id.title_bar_right_tv).setClickable(clickable);
        MethodTrace.exit(8134);
    }

    /**
     * Enabled is a separate flag from clickable and drives the view's enabled state for state-list
     * drawables and colors.
     */
    public void setRightTextEnable(boolean enable) {
        MethodTrace.enter(8138);
        findViewById(R.id.title_bar_right_tv).setEnabled(enable);
        MethodTrace.exit(8138);
    }

    /**
     * Styles the right text at 17dp on a rounded selector background with an 8dp right margin;
     * background and margin are applied even when s is empty and the view is hidden.
     */
    public TitleBar updateRightTextWithBg(String s, int color, OnClickListener onClickListener) {
        MethodTrace.enter(8125);
        int textSizePx = TPScreenUtils.dp2px(17);
        TextView rightTv2 = findViewById(R.id.title_bar_right_tv);
        applyTextStyled(rightTv2, s, color, textSizePx, onClickListener);
        rightTv2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_theme_color_corners_6));
        // The cast to RelativeLayout.LayoutParams holds only while the right text's parent gives
        // it that params type; setLayoutParams is called again so the changed margin is laid out.
        LayoutParams params = (LayoutParams) rightTv2.getLayoutParams();
        params.rightMargin = TPScreenUtils.dp2px(8, getContext());
        rightTv2.setLayoutParams(params);
        MethodTrace.exit(8125);
        return this;
    }

    public TitleBar updateDividerVisibility(int visibility) {
        MethodTrace.enter(8143);
        View dividerIv = findViewById(R.id.title_bar_divider_iv);
        TPViewUtils.setVisibility(visibility, dividerIv);
        MethodTrace.exit(8143);
        return this;
    }
}
