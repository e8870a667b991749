package com.arcsoft.closeli.account.node

import android.app.Activity
import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.AccountViewNode
import com.arcsoft.closeli.account.IViewNode
import com.arcsoft.closeli.utils.SystemUtils
import kotlinx.coroutines.CoroutineScope

/**
 *  This class is an empty view node. It shows a progress circle and could only do "Next".
 *
 *  @param action This function is the API operation client intends to do at every onNext function.
 *  @param nextViewNodeSwitcher This function generates the next view node given [action]
 *  operation return code. It processes "next" operation.
 */
class EmptyViewNode(
    val viewModel: AccountViewModel,
    val lifeScope: CoroutineScope,
    override val action: suspend AccountViewModel.() -> Int,
    override val nextViewNodeSwitcher: EmptyViewNode.(retCode: Int) -> IViewNode<*, *, *>
) : AccountViewNode<EmptyViewNode> {
    companion object {
        private const val TAG: String = "EmptyViewNode"
    }

    /**
     * Stays null when the primary constructor is used; show then displays no progress circle but
     * still runs doOnNext.
     */
    private var parentActivity: Activity? = null

    constructor(
        parentViewNode: BaseFragmentViewNode<*>,
        action: suspend AccountViewModel.() -> Int,
        nextViewNodeSwitcher: EmptyViewNode.(retCode: Int) -> IViewNode<*, *, *>
    ) : this(
        parentViewNode.viewModel,
        parentViewNode.coroutineScope,
        action, nextViewNodeSwitcher
    ) {
        // A fragment parent supplies its parentActivity to host the progress circle.
        parentActivity = parentViewNode.parentActivity
    }

    constructor(
        parentViewNode: BaseDialogViewNode<*>,
        action: suspend AccountViewModel.() -> Int,
        nextViewNodeSwitcher: EmptyViewNode.(retCode: Int) -> IViewNode<*, *, *>
    ) : this(
        parentViewNode.viewModel,
        parentViewNode.coroutineScope,
        action, nextViewNodeSwitcher
    ) {
        // A dialog parent supplies its ownerActivity instead.
        parentActivity = parentViewNode.ownerActivity
    }

    override fun beforeShowNextViewNode() {
        // Removes the progress circle that show put up, before the next node appears.
        SystemUtils.hideProgressCircle()
    }

    override val coroutineScope: CoroutineScope
        get() = lifeScope

    override fun onBack(): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * The action runs with viewModel as receiver, and its code is returned unchanged.
     */
    override suspend fun onNext(): Int = action(viewModel)

    override fun show() {
        // The progress circle goes up before doOnNext starts the action.
        parentActivity?.apply { SystemUtils.showProgressCircle(this) }
        doOnNext()
    }
}
