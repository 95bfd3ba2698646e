/*
 * Declares a concrete view model that adds nothing to AbstractUiViewModel.
 */
package app.base

class ListUiViewModel : AbstractUiViewModel()
