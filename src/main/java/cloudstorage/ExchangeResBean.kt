/*
 * Immutable record of an order id, product, device name and count.
 */
package cloudstorage

data class ExchangeResBean(
    val orderId: String,
    val productName: String,
    val deviceName: String,
    val count: Int,
)
