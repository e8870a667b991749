package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.ConfirmAction
import kotlin.jvm.internal.FunctionReference

/**
 * Wraps a ConfirmAction receiver as a suspend function from AccountViewModel to Any?. Invoke casts
 * the stored receiver and returns the awaited result of confirm, so only a ConfirmAction receiver
 * can be invoked.
 */
internal class WeChatLoginConfirmRef(
    receiver: Any?,
) : FunctionReference(2, receiver, ConfirmAction::class.java,
    "confirm",
    "confirm(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Any? {
    override suspend fun invoke(viewModel: AccountViewModel): Any? {
        return (receiver as ConfirmAction).confirm(viewModel)
    }
}
