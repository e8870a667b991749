/*
 * An abstract dialog that serves as one step in the account flow. It carries a suspending action
 * run against the shared AccountViewModel, and a switcher that maps the action's Int result to the
 * next view node, or to null. Its coroutines run in the dialog's own lifecycleScope. Moving on and
 * going back both end by dismissing the dialog.
 */
package com.arcsoft.closeli.account.node

import android.content.Context
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.AccountViewNode
import com.arcsoft.closeli.account.IViewNode
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.closeli.utils.SystemUtils
import kotlinx.coroutines.CoroutineScope

abstract class BaseDialogViewNode<E : BaseDialogViewNode<E>>(
    context: Context,
    val viewModel: AccountViewModel,
    theme: Int,
    override val action: (suspend (AccountViewModel) -> Int),
    override val nextViewNodeSwitcher: (E.(Int) -> IViewNode<*, *, *>?),
) : LifecycleDialog(context, theme), AccountViewNode<E> {

    open override val coroutineScope: CoroutineScope
        get() = lifecycleScope

    /**
     * Takes the AccountViewModel from the activity's viewModels, so the dialog works on the same
     * instance as the activity and its other nodes.
     */
    constructor(
        parentActivity: FragmentActivity,
        theme: Int,
        action: (suspend (AccountViewModel) -> Int),
        nextViewNodeSwitcher: (E.(Int) -> IViewNode<*, *, *>?),
    ) : this(
        parentActivity, parentActivity.viewModels<AccountViewModel>().value, theme, action, nextViewNodeSwitcher
    )

    // This node seen as its concrete node type.
    private val selfNullable: E
        get() = this as E

    override fun afterShowNextViewNode() {
        super<AccountViewNode>.afterShowNextViewNode()
    }

    override fun beforeShowNextViewNode() {
        // Clears any progress circle before the next node appears.
        SystemUtils.hideProgressCircle()
    }

    /**
     * The interface's default handling runs first, and the dialog is dismissed only afterwards.
     */
    open override fun doOnNext() {

        super<AccountViewNode>.doOnNext()
        dismiss()

    }




    /**
     * onBack returns true here, so the dialog's default back handling is skipped. A subclass whose
     * onBack returns false falls through to it.
     */
    override fun onBackPressed() {
        if (!this.onBack()) super.onBackPressed()
    }

    open override fun onBack(): Boolean {
        dismiss()
        return true
    }

    companion object {
        private const val TAG = "BaseViewNode"
    }

}
