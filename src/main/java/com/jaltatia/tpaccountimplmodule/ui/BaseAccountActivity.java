/*
 * Abstract, empty subclass of CommonBaseActivity used as this package's activity base.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

public abstract class BaseAccountActivity extends CommonBaseActivity {
}
