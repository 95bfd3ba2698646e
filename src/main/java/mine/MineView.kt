package mine

import app.base.BaseView

/**
 * The mine tab's view contract (MineFragment is its only view).
 */
interface MineView : BaseView {
    /** The layout the view inflates; 0 when it inflates its own root. */
    fun getLayoutResId(): Int
}
