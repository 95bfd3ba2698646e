/*
 * Composite input row built around a ClearAutoCompleteTextView, with a left hint text and icon,
 * the text field, a right pack-up icon, an underline and a bottom hint text, all inflated from one
 * layout in the constructor. Most public methods pass straight through to the inner text field, or
 * set a child's visibility, colour or image. Several return this so that calls can be chained.
 * Three visual states are expressed by colouring the left hint, underline and bottom hint: normal,
 * focus and alert. This class does not listen for focus on its own, so callers switch between the
 * states with the mode and message methods.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.list.adapter.AutoCompleteAdapter;
import com.jaltatia.uifoundation.textview.ClearAutoCompleteTextView;
import com.jaltatia.util.TPViewUtils;

import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

public class AutoCompleteView extends LinearLayout {
	private View rootView;

	private ImageView leftHintIv;
	private TextView leftHintTv;
	private ClearAutoCompleteTextView autoCompleteTv;
	private ImageView packUpIv;
	private TextView bottomHintTv;

	private View underlineView;

    /**
     * Read only by setMode, and null until setParentContext is called.
     */
    private Context parentContext;

    /**
     * These constants are colour resource ids. They are resolved with ContextCompat.getColor
     * before reaching the setters, which take colour values.
     */
    private static final int UNDERLINE_NORMAL_COLOR = R.color.underline_edittext_underline_normal;
    private static final int UNDERLINE_FOCUS_COLOR = R.color.underline_edittext_underline_focus;
    private static final int UNDERLINE_ALERT_COLOR = R.color.underline_edittext_underline_alert;

    private static final int RED_COLOR = R.color.red;
    private static final int BLACK_28_COLOR = R.color.black_28;
    private static final int TEXT_BLACK_87_COLOR = R.color.text_black_87;
	private static final int THEME_HIGHLIGHT_COLOR = R.color.theme_highlight_on_bright_bg;

	/** 出错模式下，上方左侧提示字体的颜色 */
	private static final int ALERT_TEXT_COLOR = RED_COLOR;

	public AutoCompleteView(Context context) {
		this(context,null);
	}

	public AutoCompleteView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public AutoCompleteView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		MethodTrace.enter(5898);
		initViews(context);
		MethodTrace.exit(5898);
	}

	private void initViews(Context context) {
		MethodTrace.enter(5907);
		rootView = LayoutInflater.from(context).inflate(getInflateID(),this,true);
		leftHintTv = (TextView) rootView.findViewById(R.id.auto_complete_left_tv);
		leftHintIv = (ImageView) rootView.findViewById(R.id.auto_complete_left_iv);
		autoCompleteTv = (ClearAutoCompleteTextView) rootView.findViewById(R.id.auto_complete_tv);
		packUpIv = (ImageView) rootView.findViewById(R.id.auto_complete_right_packup_iv);
		underlineView = rootView.findViewById(R.id.auto_complete_underline_view);
		// Looked up on this view, which is the same view as rootView because the layout is
		// attached to this.
		bottomHintTv = (TextView) findViewById(R.id.auto_complete_bottom_tv);
		MethodTrace.exit(5907);
	}

	public int getInflateID() {
		return R.layout.view_auto_complete;
	}


	/**
	 * Maps 0 to normal, 1 to focus and 2 to warning styling, and any other value changes nothing.
	 * setParentContext must be called first, because each branch resolves colours from that
	 * context.
	 */
	private void setMode(int mode){
        MethodTrace.enter(5908);
        switch (mode){
            case 0:{
                setNormalMode(parentContext);
            }break;

            case 1:{
                setFocusMode(parentContext);
            }break;

            case 2:{
                setWarningMode(parentContext);
            }break;
        }
        MethodTrace.exit(5908);
    }

    public void setParentContext(Context parentContext) {
        this.parentContext = parentContext;
    }

    /**
     * A resId of 0 or less hides the icon and leaves its old image and listener in place. A
     * positive id shows the icon with the new image and listener.
     */
    private void bindImageView(ImageView imageView, int resId, View.OnClickListener listener){
        MethodTrace.enter(5921);
        if(resId > 0) {
            TPViewUtils.setVisibility(View.VISIBLE, imageView);
            TPViewUtils.setImageSource(imageView, resId);
            TPViewUtils.setOnClickListenerTo(listener, imageView);
        }else{
            TPViewUtils.setVisibility(View.GONE, imageView);
        }
        MethodTrace.exit(5921);
    }

    private void bindTextView(TextView textView, String text, int textColor){
        MethodTrace.enter(5926);
        bindTextViewWithListener(textView,text,textColor,null);
        MethodTrace.exit(5926);
    }

    /**
     * Null or empty text hides the view. Otherwise the view is shown with the text and listener,
     * and a textColor of 0 keeps the current colour.
     */
    private void bindTextViewWithListener(TextView textView, String text, int textColor, View.OnClickListener listener){
        MethodTrace.enter(5939);
        if(!TextUtils.isEmpty(text)){
            TPViewUtils.setOnClickListenerTo(listener, textView);
            TPViewUtils.setVisibility(View.VISIBLE, textView);
            TPViewUtils.setText(textView, text);
            if(textColor != 0) {
                TPViewUtils.setTextColor(textView, textColor);
            }
        }else{
            TPViewUtils.setVisibility(View.GONE, textView);
        }
        MethodTrace.exit(5939);
    }

	/**
	 * color is a colour value, not a resource id. Pass 0 to keep the current colour.
	 */
	public AutoCompleteView updateLeftHintTv(String leftHintTvText, int color){
		MethodTrace.enter(5946);
	    bindTextView(leftHintTv,leftHintTvText,color);
		MethodTrace.exit(5946);
	    return this;
	}

	public AutoCompleteView updateLeftHintIv(int leftHintIvResId){
		MethodTrace.enter(5947);
	    leftHintIv.setImageResource(leftHintIvResId);
		MethodTrace.exit(5947);
	    return this;
	}

	/**
	 * A resource id of 0 hides the icon.
	 */
	public AutoCompleteView updatePackUpIv(int packUpIvResId, OnClickListener listener){
		MethodTrace.enter(5953);
	    bindImageView(packUpIv,packUpIvResId,listener);
		MethodTrace.exit(5953);
	    return this;
	}

	/**
	 * color is a colour value applied to the hint text of the inner field.
	 */
	public void setHint(int hintResId,int color){
		MethodTrace.enter(5966);
		autoCompleteTv.setHintTextColor(color);
		autoCompleteTv.setHint(hintResId);
		MethodTrace.exit(5966);
	}


	public void setInputType(int type){
		MethodTrace.enter(5951);
		autoCompleteTv.setInputType(type);
		MethodTrace.exit(5951);
	}


	/**
	 * Touch listeners go to the inner text field, so this method never sets one on the container
	 * itself.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		MethodTrace.enter(5963);
		autoCompleteTv.setOnTouchListener(l);
		MethodTrace.exit(5963);
	}

	public void setAdapter(AutoCompleteAdapter adapter){
		MethodTrace.enter(5968);
		autoCompleteTv.setAdapter(adapter);
		MethodTrace.exit(5968);
	}

	public void showDropDown(){
		MethodTrace.enter(5969);
		autoCompleteTv.showDropDown();
		MethodTrace.exit(5969);
	}

	/**
	 * Despite the method's name, this registers a click listener that fires when a suggestion in
	 * the drop-down is tapped.
	 */
	public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener){
		MethodTrace.enter(5970);
		autoCompleteTv.setOnItemClickListener(listener);
		MethodTrace.exit(5970);
	}

	public void setLeftHintTvColor(int leftHintTvColor) {
		MethodTrace.enter(5971);
		TPViewUtils.setTextColor(leftHintTv, leftHintTvColor);
		MethodTrace.exit(5971);
    }

	public void setLeftHintTvVisibility(int visibility) {
		MethodTrace.enter(5975);
		TPViewUtils.setVisibility(visibility, leftHintTv);
		MethodTrace.exit(5975);
    }

	public void setLeftHintIvVisibility(int visibility) {
		MethodTrace.enter(5977);
		TPViewUtils.setVisibility(visibility,leftHintIv);
		MethodTrace.exit(5977);
    }

    public void setUnderHintTvColor(int underHintTvColor)
    {
        MethodTrace.enter(5980);
        TPViewUtils.setTextColor(bottomHintTv,underHintTvColor);
		MethodTrace.exit(5980);
    }

    public void setUnderLineColor(int underLineColor) {
		MethodTrace.enter(5985);
		underlineView.setBackgroundColor(underLineColor);
		MethodTrace.exit(5985);
    }

    public void setUnderLineVisibility(int underLineVisibility) {
		MethodTrace.enter(5987);
		underlineView.setVisibility(underLineVisibility);
		MethodTrace.exit(5987);
    }

    public void setPackUpIvVisibility(int packUpIvVisibility) {
		MethodTrace.enter(5990);
		packUpIv.setVisibility(packUpIvVisibility);
		MethodTrace.exit(5990);
    }

    public void setPackUpIv(int imgResId) {
		MethodTrace.enter(5992);
		packUpIv.setImageResource(imgResId);
		MethodTrace.exit(5992);
    }

    public void setText(CharSequence text) {
		MethodTrace.enter(5994);
		autoCompleteTv.setText(text);
		MethodTrace.exit(5994);
    }

    public void setSelection(int index) {
		MethodTrace.enter(5998);
		autoCompleteTv.setSelection(index);
		MethodTrace.exit(5998);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener){
		MethodTrace.enter(6001);
		// The listener goes to the inner field, so it reports that field's focus changes, not the
		// container's.
		autoCompleteTv.setOnFocusChangeListener(listener);
		MethodTrace.exit(6001);
    }

    public void setOnEdictorActionListener(TextView.OnEditorActionListener onEdictorActionListener){
		MethodTrace.enter(6003);
		autoCompleteTv.setOnEditorActionListener(onEdictorActionListener);
		MethodTrace.exit(6003);
    }

	public String getText() {
		MethodTrace.enter(6007);
		String text = autoCompleteTv.getText().toString();
		MethodTrace.exit(6007);
		return text;
	}

	/**
	 * Adds rather than replaces, so each call stacks another watcher alongside the clear-icon
	 * watcher the field installs itself.
	 */
	public void setTextChangeLister(TextWatcher watcher) {
		MethodTrace.enter(5956);
		autoCompleteTv.addTextChangedListener(watcher);
		MethodTrace.exit(5956);
	}

	public void setTextThreshold(int threshold) {
		MethodTrace.enter(5958);
		// Sets how many typed characters the field needs before suggestions appear.
		autoCompleteTv.setThreshold(threshold);
		MethodTrace.exit(5958);
	}

	/**
	 * Shows hint in red below the field and switches the underline and left hint to alert colours.
	 * An empty hint hides the bottom text, but the alert colours still apply.
	 */
	public void setAlertMsg(String hint, Context mContext){
		MethodTrace.enter(6013);
		bindTextView(bottomHintTv,hint,ContextCompat.getColor(mContext, RED_COLOR));
		setUnderLineColor(ContextCompat.getColor(mContext, UNDERLINE_ALERT_COLOR));
		setLeftHintTvColor(ContextCompat.getColor(mContext, ALERT_TEXT_COLOR));
		MethodTrace.exit(6013);
	}

	/**
	 * Follows the same steps as setAlertMsg, using the normal grey and black colours.
	 */
	public void setHintMsg(String hint, Context mContext){
		MethodTrace.enter(6028);
		bindTextView(bottomHintTv,hint,ContextCompat.getColor(mContext, BLACK_28_COLOR));
		setUnderLineColor(ContextCompat.getColor(mContext, UNDERLINE_NORMAL_COLOR));
		setLeftHintTvColor(ContextCompat.getColor(mContext, TEXT_BLACK_87_COLOR));
		MethodTrace.exit(6028);
	}

	public void setValidator(TPEditTextValidator editTextValidator){

    }

	/**
	 * Hides the bottom hint and restores focus or normal colours, depending on whether the inner
	 * field is focused at this moment. Unlike setFocusMode and setNormalMode, it leaves the clear
	 * icon untouched.
	 */
	public void dismissHintMsg(Context mContext){
		MethodTrace.enter(6031);
	    bottomHintTv.setVisibility(View.GONE);
	    if(autoCompleteTv.isFocused()){
			setLeftHintTvColor(ContextCompat.getColor(mContext, THEME_HIGHLIGHT_COLOR));
			setUnderLineColor(ContextCompat.getColor(mContext, UNDERLINE_FOCUS_COLOR));
		}else{
			setLeftHintTvColor(ContextCompat.getColor(mContext, TEXT_BLACK_87_COLOR));
			setUnderLineColor(ContextCompat.getColor(mContext, UNDERLINE_NORMAL_COLOR));
		}
		MethodTrace.exit(6031);
	}

	/**
	 * 设置 underline为 获取焦点效果
	 */
	public void setFocusMode(Context mContext){
		MethodTrace.enter(6021);
		setLeftHintTvColor(ContextCompat.getColor(mContext, THEME_HIGHLIGHT_COLOR));
		setUnderLineColor(ContextCompat.getColor(mContext, UNDERLINE_FOCUS_COLOR));
		bottomHintTv.setVisibility(View.GONE);
		// Shows the clear icon only when the inner field has text, the button is enabled and the
		// field has focus.
		autoCompleteTv.updateClearBtnDrawable();
		MethodTrace.exit(6021);
    }

    /**
     * 设置underline为 未获取焦点 输入效果
     */
    public void setNormalMode(Context mContext){
		MethodTrace.enter(6023);
		setLeftHintTvColor(ContextCompat.getColor(mContext, TEXT_BLACK_87_COLOR));
		setUnderLineColor(ContextCompat.getColor(mContext, UNDERLINE_NORMAL_COLOR));
		bottomHintTv.setVisibility(View.GONE);
		autoCompleteTv.updateClearBtnDrawable();
		MethodTrace.exit(6023);
    }

    public void setUnderHintText(String msg){
		MethodTrace.enter(6019);
		bottomHintTv.setText(msg);
		MethodTrace.exit(6019);
    }

	/**
	 * 设置 警告模式
	 */
	public void setWarningMode(Context mContext){
		// Only colours change here. The bottom hint keeps its current text and visibility, so pair
		// this with setAlertMsg or setUnderHintText to show a message.
		MethodTrace.enter(6017);
		setUnderLineColor(ContextCompat.getColor(mContext,UNDERLINE_ALERT_COLOR));
		setLeftHintTvColor(ContextCompat.getColor(mContext, ALERT_TEXT_COLOR));
		setUnderHintTvColor(ContextCompat.getColor(mContext, RED_COLOR));
		MethodTrace.exit(6017);
    }

    public boolean getFocused(){
		MethodTrace.enter(6037);
		boolean ret = autoCompleteTv.isFocused();
		MethodTrace.exit(6037);
		return ret;
    }

	public void handleNotFocus(){
		MethodTrace.enter(6032);
		// Focus is cleared only when the field holds it, and the container is invalidated either
		// way.
		if(getFocused())
			autoCompleteTv.clearFocus();
		invalidate();
		MethodTrace.exit(6032);
	}

	public void setImeOptions(int imeOptions){
		MethodTrace.enter(6035);
		autoCompleteTv.setImeOptions(imeOptions);
		MethodTrace.exit(6035);
	}

	/**
	 * Returns the inner field itself, so changes made through it bypass this wrapper's styling
	 * methods.
	 */
	public ClearAutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTv;
    }

	public TextView getLeftHintTv() {
		return leftHintTv;
	}

	public ImageView getPackUpIv() {
		return packUpIv;
	}
}
