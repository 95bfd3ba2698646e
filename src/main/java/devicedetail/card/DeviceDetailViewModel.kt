/*
 * Subclass of BaseDeviceViewModel that adds no members of its own.
 */
package devicedetail.card

import base.BaseDeviceViewModel

class DeviceDetailViewModel : BaseDeviceViewModel() {

}
