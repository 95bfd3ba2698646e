package com.jaltatia.tplibcomm.ui.activity.base;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SearchListBinding;
import resources.DrawableIds;
import app.resources5.ResourceIds;
import resources.StringIds;
import app.track2.TrackProxy;

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;

import tracelog.MethodTrace;

/**
 * Base for a screen with a search box over a list; subclasses supply the adapter and react to each
 * text change.
 */
public abstract class BaseSearchActivity extends CommonBaseActivity<SearchListBinding> {
    public RecyclerView recyclerView;
    public TPCommonEditTextCombine searchEditText;

    public abstract RecyclerView.Adapter createAdapter();
    public abstract void onSearchTextChanged(String text);
    public void initData() {};

    public void initRecyclerView() {
        recyclerView = findViewById(ResourceIds.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TPDividerItemDecoration decoration = new TPDividerItemDecoration(this, 1, androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.list_divider));
        // No divider under the final row.
        decoration.setLastItemDividerVisible(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(createAdapter());
        // Touching the list hides the keyboard; returning false leaves the touch unconsumed so
        // scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.enter(75578);
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(recyclerView, BaseSearchActivity.this);
                MethodTrace.exit(75578);
                return false;
            }
        });
    }

    public void initSearchEditText() {
        searchEditText = findViewById(ResourceIds.search_input);
        searchEditText.setLeftHintIv(DrawableIds.search_hint_icon);
        searchEditText.setHintText(StringIds.common_search);
        // Shows a search key on the keyboard; pressing it only closes the keyboard, since
        // filtering already follows each text change.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(75588);
                SoftKeyboardUtils.forceCloseSoftKeyboard(BaseSearchActivity.this);
                MethodTrace.exit(75588);
            }
        });
        searchEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable text) {
                MethodTrace.enter(75596);
                // Called after every edit, including clearing the field, so subclasses get the
                // empty string too.
                onSearchTextChanged(text.toString());
                MethodTrace.exit(75596);
            }
        });
    }

    @Override
    public SearchListBinding createBinding() {
        return SearchListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRootLayout());
        // initData runs before initViews, so createAdapter and the search field can rely on data
        // set up there.
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        // The search field is wired before the list, so text-change callbacks can fire before
        // recyclerView is assigned; onSearchTextChanged must tolerate a null recyclerView.
        initSearchEditText();
        TextView tvCancel = findViewById(ResourceIds.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75571);
                TrackProxy.INSTANCE.onViewClicked(v);
                finish();
                MethodTrace.exit(75571);
            }
        });
        initRecyclerView();
    }
}
