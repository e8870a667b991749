package paymessage

/**
 * A payment's result for the page that started it: action "payResult", the wallet's code, and
 * where it came from (origin 1 the wallet link, 2 WeChat; type 2 WeChat missing).
 */
class PayResultMessage {
    var action: String? = null
    var code: Int? = null
    var origin: Int? = null
    var type: Int? = null
    var state: Int? = null
}
