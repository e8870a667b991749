package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.ThirdPartyLoginBusinessActionWrapper
import kotlin.jvm.internal.FunctionReference

/**
 * Adapts a ThirdPartyLoginBusinessActionWrapper receiver into a suspend (AccountViewModel) -> Int.
 * Invoke casts the receiver and returns the Int from bindThirdPartyAccountLogin unchanged,
 * throwing ClassCastException when the receiver is of another type.
 */
internal class WeChatBindThirdPartyAccountLoginRef(
    receiver: Any?,
) : FunctionReference(2, receiver, ThirdPartyLoginBusinessActionWrapper::class.java,
    "bindThirdPartyAccountLogin",
    "bindThirdPartyAccountLogin(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Int {
    override suspend fun invoke(viewModel: AccountViewModel): Int {
        return (receiver as ThirdPartyLoginBusinessActionWrapper).bindThirdPartyAccountLogin(viewModel)
    }
}
