/*
 * Turns the wrapper's bindThirdPartyAccountLogin into a suspend function value that takes an
 * AccountViewModel and returns its Int result.
 */
package com.arcsoft.privarex.account

import com.arcsoft.privarex.account.action.ThirdPartyLoginBusinessActionWrapper

internal class BindThirdPartyAccountLoginReference(
    private val receiver: ThirdPartyLoginBusinessActionWrapper
) : suspend (AccountViewModel) -> Int {
    override suspend fun invoke(model: AccountViewModel) = receiver.bindThirdPartyAccountLogin(model)
}
