package json

/** The result a screen reports back to a web page (e.g. a payment's: message "payResult"). */
class ResultMessage {
    var message: String? = null
    var status: Int = 0
    var result: Int = 0
}
