package app.base

/**
 * 抽象UiViewModel
 */
abstract class AbstractUiViewModel : BaseUiViewModel()
