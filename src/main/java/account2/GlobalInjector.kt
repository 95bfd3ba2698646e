package account2

import com.alibaba.android.arouter.launcher.ARouter

/** Finds a module's service by its interface through the route files' providers. */
object GlobalInjector {
    inline fun <reified T> getGlobalService(): T? = ARouter.getInstance().navigation(T::class.java)
}
