package app.discover.source

// Implementations used for each discover API; the fields are public and may be replaced
@JvmField
var discoverContentApi: SearchApi = SearchApi

@JvmField
var discoverApi: DiscoverInteractionApi = DiscoverInteractionRepository

@JvmField
var informationApi: InformationApi = InformationApi2

@JvmField
var productApi: ProductApi = ProductApi2

@JvmField
var videoApi: VideoApi = VideoApi2

/**
 * The current field value is read on every call, so a replacement assigned later takes effect on
 * subsequent calls.
 */
fun getDiscoverApi(): DiscoverInteractionApi {
    return discoverApi
}

fun getDiscoverContentApi(): SearchApi {
    return discoverContentApi
}

fun getInformationApi(): InformationApi {
    return informationApi
}

fun getProductApi(): ProductApi {
    return productApi
}

fun getVideoApi(): VideoApi {
    return videoApi
}
