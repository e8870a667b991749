/*
 * An abstract fragment that serves as one step in the account flow. It is set up through the inner
 * Setter, which records the host activity, the container view id and the fragment tag that show()
 * needs to add the fragment. By default the action is ConfirmAction::confirm and the switcher
 * returns null for every result. onNext runs the action against the activity-scoped
 * AccountViewModel. Back presses go to backInterceptor first, then pop the back stack.
 */
package com.arcsoft.closeli.account.node

import android.app.Activity
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.AccountViewNode
import com.arcsoft.closeli.account.IViewNode
import com.arcsoft.closeli.account.action.ConfirmAction
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.login.FragmentUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.account.AccountDialogHelper
import com.arcsoft.privarex.account.AccountResponseProcessor
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope

abstract class BaseFragmentViewNode<E : BaseFragmentViewNode<E>> : HomeFragment(), AccountViewNode<E> {


    open override val coroutineScope: CoroutineScope
        get() = lifecycleScope

    /**
     * Set by Setter or by onAttach. Reading it before either has run throws, because it is
     * lateinit.
     */
    lateinit var parentActivity: FragmentActivity
    var parentViewId: Int = 0
    open lateinit var nodeTag: String


    /**
     * Can be replaced through Setter.setAction. Its Int result is the value that
     * nextViewNodeSwitcher maps to the next node.
     */
    override var action: (suspend (AccountViewModel) -> Int) = ConfirmAction::confirm


    override var nextViewNodeSwitcher: (E.(Int) -> IViewNode<*, *, *>?) = { _ -> null }

    /**
     * A null interceptor, or one that returns false, lets onBack pop the back stack.
     */
    var backInterceptor: (E.() -> Boolean)? = null


    /**
     * Resolved on first use through requireActivity, so the first access must happen while the
     * fragment is attached.
     */
    val viewModel: AccountViewModel by lazy {
        requireActivity().viewModels<AccountViewModel>().value
    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Only a FragmentActivity host replaces the parentActivity value set earlier.
        if (activity !is FragmentActivity) return
        parentActivity = activity
    }

    override fun show() {
        Logger.log(TAG, "BaseFragmentViewNode#show- ${javaClass.name}")
        // Any failure while adding the fragment is printed and swallowed, so show() always returns
        // normally.
        try {
            FragmentUtils.addFragmentToActivity(parentActivity.supportFragmentManager, this, parentViewId, nodeTag)
        } catch (err: Throwable) {
            err.printStackTrace()
        }
    }

    override fun onBackPressed(): Boolean {
        return onBack()
    }

    /**
     * Always reports the back press as handled. An interceptor that returns true keeps the
     * fragment on screen, and any other outcome pops the back stack.
     */
    override fun onBack(): Boolean {
        if (backInterceptor?.invoke(this.selfNullable) == true) return true
        activity?.supportFragmentManager?.popBackStack()
        return true
    }

    // This node seen as its concrete node type.
    private val selfNullable: E
        get() = this as E


    override fun beforeShowNextViewNode() {
        SystemUtils.hideProgressCircle()
    }

    override fun afterShowNextViewNode() {
        super<AccountViewNode>.afterShowNextViewNode()
    }


    override suspend fun onNext(): Int {
        return action.invoke(viewModel)
    }


    override fun doOnNext() {

        super<AccountViewNode>.doOnNext()
    }


    /**
     * Hides the progress circle when the fragment is destroyed, so it does not stay visible after
     * this node is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        SystemUtils.hideProgressCircle()
    }




    val dialogHelper by lazy {
        AccountDialogHelper(this)
    }

    /**
     * Built with the same lazily created dialogHelper instance that this node exposes.
     */
    val responseProcessor by lazy {
        AccountResponseProcessor(this, dialogHelper)
    }

    /**
     * The init block writes parent activity, view id and tag at once, so all three fields that
     * show() reads are filled when the Setter is created.
     */
    open inner class Setter(parentActivity: FragmentActivity, parentViewId: Int, nodeTag: String) {
        init {
            setParentActivity(parentActivity)
            setParentViewId(parentViewId)
            setNodeTag(nodeTag)

        }

        fun setAction(action: (suspend (AccountViewModel) -> Int)) {
            this@BaseFragmentViewNode.action = action
        }

        fun setBackInterceptor(callback: (E.() -> Boolean)?) {
            this@BaseFragmentViewNode.backInterceptor = callback
        }

        fun setNextViewNodeSwitcher(nextViewNodeSwitcher: (E.(Int) -> IViewNode<*, *, *>?)) {
            this@BaseFragmentViewNode.nextViewNodeSwitcher = nextViewNodeSwitcher
        }

        fun setNodeTag(nodeTag: String) {
            this@BaseFragmentViewNode.nodeTag = nodeTag
        }

        fun setParentActivity(parentActivity: FragmentActivity) {
            this@BaseFragmentViewNode.parentActivity = parentActivity
        }

        fun setParentViewId(parentViewId: Int) {
            this@BaseFragmentViewNode.parentViewId = parentViewId
        }


    }


    companion object {

        private const val TAG = "BaseViewNode"
    }


}
