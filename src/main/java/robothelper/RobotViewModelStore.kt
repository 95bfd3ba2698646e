package robothelper

import androidx.lifecycle.ViewModel

/**
 * The robot screens' view models that live across screens, by class: each registers itself while it
 * lives (RobotSharedMapViewModel). The map home asks whether a shared map is already held, and its
 * map then skips the connection check.
 */
object RobotViewModelStore {

    private val viewModels = HashMap<Class<out ViewModel>, ViewModel>()

    fun put(viewModel: ViewModel) {
        viewModels[viewModel.javaClass] = viewModel
    }

    fun remove(viewModel: ViewModel) {
        viewModels.remove(viewModel.javaClass, viewModel)
    }

    fun contains(type: Class<out ViewModel>): Boolean = viewModels.containsKey(type)
}
