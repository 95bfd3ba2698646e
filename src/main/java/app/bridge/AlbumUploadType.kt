package app.bridge

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability
import com.jaltatia.tplibcomm.bean.PetDetectionCapability

/**
 * The album a web page uploads a thumbnail to (BridgeUploadMethod.uploadDevicePeopleAlbumThumb's
 * uploadType): the people album by the people recognition capability, else the pet album.
 */
enum class AlbumUploadType(private val type: Int) {
    PEOPLE(0),
    PET(1);

    fun value(): Int = type
}

// The album's upload sizes, format and check of the device (a device that reports none gives 0
// sizes: the upload is refused).
val DeviceForSetting.peopleRecognitionCapability: PeopleRecognitionCapability
    get() = getPeopleRecognitionCapability() ?: PeopleRecognitionCapability()

val DeviceForSetting.petDetectionCapability: PetDetectionCapability
    get() = getPetDetectionCapability() ?: PetDetectionCapability()
