/*
 * Keeps all the behaviour of TPCommonEditTextCombine and only overrides getInflateID to return the
 * search layout ID.
 */
package com.jaltatia.tplibcomm.ui.view.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import res.LayoutIds;

public class TPSearchEditTextCombine extends TPCommonEditTextCombine {

    public TPSearchEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateID() {
        return LayoutIds.searchEditTextCombine;
    }

}
