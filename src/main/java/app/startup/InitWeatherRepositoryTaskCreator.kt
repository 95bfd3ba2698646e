/*
 * Builds a new WeatherRepositoryTask on every call. invoke forwards to create, so TaskRegistry can
 * register this object as the low-priority creator for task_init_weather_repository.
 */
package app.startup

import tracelog.MethodTrace

object InitWeatherRepositoryTaskCreator : () -> StartupTask {

    fun create(): StartupTask {
        MethodTrace.enter(47365)
        val task = WeatherRepositoryTask()
        MethodTrace.exit(47365)
        return task
    }

    override fun invoke(): StartupTask {
        MethodTrace.enter(47368)
        val task = create()
        MethodTrace.exit(47368)
        return task
    }
}
