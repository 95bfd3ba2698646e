package app.startup

import weathercity.WeatherRepository

/** Creates the weather city repository, which loads its city list, before a settings screen asks for it. */
class WeatherRepositoryTask : StartupTask("task_init_weather_repository", true) {

    override fun perform(name: String) {
        WeatherRepository.getInstance()
    }
}
