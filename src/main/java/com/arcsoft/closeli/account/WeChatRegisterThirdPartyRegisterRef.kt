/*
 * Adapts a ThirdPartyRegisterActionWrapper receiver into a suspend (AccountViewModel) -> Int.
 * Invoke casts the receiver and returns the Int awaited from register unchanged. A receiver of
 * another type makes the cast throw ClassCastException.
 */
package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.ThirdPartyRegisterActionWrapper
import kotlin.jvm.internal.FunctionReference

internal class WeChatRegisterThirdPartyRegisterRef(
    receiver: Any?,
) : FunctionReference(2, receiver, ThirdPartyRegisterActionWrapper::class.java,
    "register",
    "register(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Int {
    override suspend fun invoke(viewModel: AccountViewModel): Int {
        return (receiver as ThirdPartyRegisterActionWrapper).register(viewModel)
    }
}
