package cloudstorage

/** A coupon use on the service page: the order it made and what the success page shows. */
data class ExchangeResult(
    val orderId: String,
    val productName: String,
    val deviceName: String,
    val couponCount: Int
)
