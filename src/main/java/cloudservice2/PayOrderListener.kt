package cloudservice2

/**
 * The host of a purchase web page (the order screens): the page's web client hands it the
 * product the user chose to pay for. The five-argument form also says whether it is a
 * subscription. Written from its callers (the web clients) and its implementation in
 * OrderBaseActivity.
 */
interface PayOrderListener {
    fun onPay(payType: Int, productId: Int, amount: Int, deviceType: String?)

    fun onPay(payType: Int, productId: Int, amount: Int, deviceType: String?, isSubscription: Boolean)
}
