package servicetype

/**
 * A service type a cloud service can be changed to (the "changeTypeList" of changeServiceType):
 * cloud storage, and the AI (smart) service that smart cloud storage carries beside it. The codes
 * are the service types the service pages send (0 cloud storage, 5 AI).
 */
enum class CloudServiceType(private val code: Int) {
    CLOUD_STORAGE(0),
    CLOUD_AI(5);

    fun toRequestValue(): Int = code
}
