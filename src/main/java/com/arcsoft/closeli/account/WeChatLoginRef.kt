package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.ThirdPartyLoginBusinessActionWrapper
import kotlin.jvm.internal.FunctionReference

/**
 * Exposes a ThirdPartyLoginBusinessActionWrapper receiver as a suspend (AccountViewModel) -> Int.
 * Invoke casts the receiver and awaits login, returning its Int as is. The base records arity 2,
 * the owner, the name and the signature.
 */
internal class WeChatLoginRef(
    receiver: Any?,
) : FunctionReference(2, receiver, ThirdPartyLoginBusinessActionWrapper::class.java,
    "login",
    "login(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Int {
    override suspend fun invoke(viewModel: AccountViewModel): Int {
        return (receiver as ThirdPartyLoginBusinessActionWrapper).login(viewModel)
    }
}
