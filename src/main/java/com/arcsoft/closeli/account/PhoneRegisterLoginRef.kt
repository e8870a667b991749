/*
 * Turns a LoginBusinessActionWrapper receiver into a suspend (AccountViewModel) -> Any? whose
 * invoke casts it and delegates to login. The FunctionReference base gets the owner, the name and
 * the JVM signature, with arity 2 counting the continuation.
 */
package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.LoginBusinessActionWrapper
import kotlin.jvm.internal.FunctionReference

internal class PhoneRegisterLoginRef(
    receiver: Any?,
) : FunctionReference(2, receiver, LoginBusinessActionWrapper::class.java,
    "login",
    "login(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Any? {
    override suspend fun invoke(viewModel: AccountViewModel): Any? {
        return (receiver as LoginBusinessActionWrapper).login(viewModel)
    }
}
