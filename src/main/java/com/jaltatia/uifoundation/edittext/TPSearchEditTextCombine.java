/*
 * Search-box variant of TPCommonEditTextCombine whose only change is getInflateID returning the
 * search layout; both constructors pass straight to the parent.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.uifoundation.R;

/**
 * @Descriptio 搜索输入框组件
 */
public class TPSearchEditTextCombine extends TPCommonEditTextCombine {


    public TPSearchEditTextCombine(Context context) {
        super(context);
    }

    @Override
    public int getInflateID() {
        return R.layout.view_search_edit_text;
    }

    public TPSearchEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
