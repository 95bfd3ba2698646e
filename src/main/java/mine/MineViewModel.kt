package mine

import app.base.AbstractUiViewModel

/**
 * The mine tab's view model: the tab reads the account through the account service, so it holds
 * only the base UI state (loading, toast) of its fragment.
 */
class MineViewModel : AbstractUiViewModel()
