/*
 * Maps string payment type codes to enum values, where codes 0 to 6 follow declaration order.
 */
package com.arcsoft.privarex.servicepackage.rule


/**
 * @description: payment type
 **/
enum class ServicePackagePaymentType {
    Try,
    Normal,
    Free,
    PrePaid,
    ActivationCode,
    PrepareCard,
    Admin,
    Undefined;

    companion object {
        /**
         * Null, non-numeric or unmatched text such as "7" or " 1" yields Undefined, since
         * toIntOrNull does not trim.
         */
        fun convert(paymentType: String?) =
            when (paymentType?.toIntOrNull()) {
                0 -> Try
                1 -> Normal
                2 -> Free
                3 -> PrePaid
                4 -> ActivationCode
                5 -> PrepareCard
                6 -> Admin
                else -> Undefined
            }
    }
}
