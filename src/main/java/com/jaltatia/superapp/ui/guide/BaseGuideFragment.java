/*
 * Abstract, empty subclass of CommonBaseFragment used as this package's fragment base.
 */
package com.jaltatia.superapp.ui.guide;

import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;

public abstract class BaseGuideFragment extends CommonBaseFragment {

}
