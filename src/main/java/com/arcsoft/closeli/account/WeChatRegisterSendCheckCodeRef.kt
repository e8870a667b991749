/*
 * Wraps a SendCheckCodeActionWrapper receiver as a suspend (AccountViewModel) -> Any?. Invoke
 * casts the stored receiver and awaits sendCheckCode, and the base class keeps the owner class,
 * the method name and the JVM signature for this reference.
 */
package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.SendCheckCodeActionWrapper
import kotlin.jvm.internal.FunctionReference

internal class WeChatRegisterSendCheckCodeRef(
    receiver: Any?,
) : FunctionReference(2, receiver, SendCheckCodeActionWrapper::class.java,
    "sendCheckCode",
    "sendCheckCode(Lcom/arcsoft/closeli/account/AccountViewModel;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (AccountViewModel) -> Any? {
    override suspend fun invoke(viewModel: AccountViewModel): Any? {
        return (receiver as SendCheckCodeActionWrapper).sendCheckCode(viewModel)
    }
}
