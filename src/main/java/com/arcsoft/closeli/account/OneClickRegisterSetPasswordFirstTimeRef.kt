/*
 * Wraps a receiver as a suspend (AccountViewModel) -> Int that awaits
 * SetPasswordFirstTimeBusinessAction.setPasswordFirstTime on it. The base class receives arity 2,
 * which counts the view model plus the continuation, along with the owner, the name and the
 * signature.
 */
package com.arcsoft.closeli.account

import kotlin.jvm.internal.FunctionReference

internal class OneClickRegisterSetPasswordFirstTimeRef(
    receiver: Any?,
) : FunctionReference(2, receiver, SetPasswordFirstTimeBusinessAction::class.java,
    "setPasswordFirstTime",
    "setPasswordFirstTime(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Int {
    override suspend fun invoke(viewModel: AccountViewModel): Int {
        return (receiver as SetPasswordFirstTimeBusinessAction).setPasswordFirstTime(viewModel)
    }
}
