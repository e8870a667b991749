package com.arcsoft.closeli.account.node.dialog

import android.app.Activity
import android.os.Bundle
import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.IViewNode
import com.arcsoft.closeli.account.node.BaseDialogViewNode
import com.arcsoft.closeli.databinding.DialogPictureVerificationBinding

/**
 * The check asked before a mail is sent again for the given scene; confirming runs the action
 * and hands its result to the switcher.
 */
class PictureVerificationViewNode(
    activity: Activity,
    viewModel: AccountViewModel,
    val scene: String,
    action: (suspend (AccountViewModel) -> Int),
    nextViewNodeSwitcher: (PictureVerificationViewNode.(Int) -> IViewNode<*, *, *>?),
) : BaseDialogViewNode<PictureVerificationViewNode>(activity, viewModel, 0, action, nextViewNodeSwitcher) {

    init {
        setOwnerActivity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = DialogPictureVerificationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.btnConfirm.setOnClickListener { doOnNext() }
        viewBinding.btnCancel.setOnClickListener { onBack() }
    }

    override suspend fun onNext(): Int = action(viewModel)
}
