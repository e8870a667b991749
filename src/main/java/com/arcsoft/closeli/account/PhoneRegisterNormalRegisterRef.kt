/*
 * Presents a NormalRegisterAction receiver as a suspend (AccountViewModel) -> Any?. Invoke casts
 * the stored receiver, awaits register on it and returns that result unchanged, throwing
 * ClassCastException if the receiver has another type.
 */
package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.register.NormalRegisterAction
import kotlin.jvm.internal.FunctionReference

internal class PhoneRegisterNormalRegisterRef(
    receiver: Any?,
) : FunctionReference(2, receiver, NormalRegisterAction::class.java,
    "register",
    "register(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Any? {
    override suspend fun invoke(viewModel: AccountViewModel): Any? {
        return (receiver as NormalRegisterAction).register(viewModel)
    }
}
