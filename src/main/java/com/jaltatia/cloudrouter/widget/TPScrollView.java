/*
 * Provides a ScrollView subclass with the three standard constructors and an onMeasure override
 * that passes the parent's width and height specs to ScrollView unchanged, so it measures as a
 * plain ScrollView does.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TPScrollView extends ScrollView {
	public TPScrollView(Context cxt) {
        super(cxt);
	}
	
	public TPScrollView(Context cxt, AttributeSet attr, int defStyleAttr) {
        super(cxt, attr, defStyleAttr);
	}

	public TPScrollView(Context cxt, AttributeSet attr) {
        super(cxt, attr);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}	

}
