/*
 * Drives the registration step where the user confirms an activation email, using a countdown from
 * AccountCountdownManager to lock the resend button. Resending opens a picture verification dialog
 * that calls SendActiveEmailAction.sendActiveEmail and reports a result code back to this node.
 * The continue button shows a progress circle and calls doOnNext, which reaches onNext and runs
 * the configured action on the shared viewModel. Both the back icon and the system back press go
 * through one confirmation dialog kept in hintDialog, and onBack runs only after the user accepts
 * it.
 */
package com.arcsoft.closeli.account.node

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.account.action.SendActiveEmailAction
import com.arcsoft.closeli.account.node.dialog.PictureVerificationViewNode
import com.arcsoft.closeli.databinding.FragmentRegisterConfirmEmailBinding
import com.arcsoft.closeli.login.verification.AccountCountdownManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils

class ConfirmEmailViewNode : BaseFragmentViewNode<ConfirmEmailViewNode>() {
    companion object {
        private const val TAG: String = "ConfirmEmailViewNode"
        /**
         * Builds the node and runs the caller's configuration block on a Setter bound to the given
         * activity, container id and tag.
         */
        inline fun setup(
            parentActivity: FragmentActivity,
            containerId: Int,
            nodeTag: String,
            crossinline setup: BaseFragmentViewNode<ConfirmEmailViewNode>.Setter.() -> Unit
        ): ConfirmEmailViewNode {
            return ConfirmEmailViewNode().apply { Setter(parentActivity, containerId, nodeTag).setup() }
        }
    }

    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    lateinit var viewBinding: FragmentRegisterConfirmEmailBinding
    /**
     * Holds at most one back-confirmation dialog, and is set back to null when either button is
     * tapped.
     */
    var hintDialog: Dialog? = null

    private fun initView() {
        viewBinding.rclRoot.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0,0)
        listenToCountDown()
        viewBinding.ivBack.setOnClickListener { showBackHintDialog() }
        viewBinding.btnResendEmail.setOnClickListener { resendEmail() }
        viewBinding.btnReceiveEmail.setOnClickListener {
            if (NetworkManager.isNetworkConnected()) {
                // getString needs an attached fragment, so the progress circle is skipped when the
                // fragment is detached, but doOnNext still runs.
                if (isAdded) {
                    SystemUtils.showProgressCircle(
                        activity,
                        getString(R.string.common_connecting_msg)
                    )
                }
                doOnNext()
            } else {
                dialogHelper.showNetInvalidDialog()
            }
        }
    }

    private fun listenToCountDown() {
        // A null listener means no countdown is active, so the button is enabled at once.
        val listener = AccountCountdownManager.listener(viewModel)
        if (listener == null) {
            notifyCountDown(0)
        } else {
            // Tied to viewLifecycleOwner so updates stop once the view is destroyed.
            listener.observe(viewLifecycleOwner) { remainingSeconds -> notifyCountDown(remainingSeconds) }
        }
    }

    private fun notifyCountDown(remainingSeconds: Int) {
        // For example, 30 disables the button and formats 30 into the resend-after text, while 0
        // or less re-enables it.
        if (remainingSeconds <= 0) {
            viewBinding.btnResendEmail.isEnabled = true
            viewBinding.btnResendEmail.setText(R.string.resend_email)
        } else {
            viewBinding.btnResendEmail.isEnabled = false
            viewBinding.btnResendEmail.text = String.format(
                getString(R.string.ios_resend_after),
                remainingSeconds
            )
        }
    }

    private fun resendEmail() {
        if (!NetworkManager.isNetworkConnected()) {
            dialogHelper.showNetInvalidDialog()
            return
        }
        if (!isAdded) return
        // Activity may be null when fragment is detached
        val act = activity ?: return
        PictureVerificationViewNode(
            act,
            viewModel,
            "Register",
            SendActiveEmailAction::sendActiveEmail,
            { result ->
                if (result == 0) {
                    UIApiUtils.showNewStyleToast(
                        this@ConfirmEmailViewNode.mActivity,
                        getString(R.string.resend_email_success),
                        Toast.LENGTH_SHORT
                    )
                    // Observes the countdown again so the button locks after a successful resend.
                    listenToCountDown()
                } else this@ConfirmEmailViewNode.responseProcessor.processResendEmailResult(result)
                null
            }
        ).show()
    }

    private fun showBackHintDialog() {
        val act = activity ?: return
        if (act.isFinishing) return
        // Dismisses any earlier dialog first so repeated back taps never stack dialogs.
        hintDialog?.apply {
            dismiss()
            hintDialog = null
        }
        hintDialog = UIApiUtils.createAlertBuilder(act).apply {
            setTitle("")
            setMessage(R.string.return_will_interrupt_registration_process_hint)
            setPositiveButton(R.string.common_btn_ok) { dialog, _ ->
                dialog.dismiss()
                hintDialog = null
                onBack()
            }
            setNegativeButton(R.string.motion_region_cancel) { dialog, _ ->
                dialog.dismiss()
                hintDialog = null
            }
        }.create().apply {
            show()
        }
    }

    override fun onBackPressed(): Boolean {
        showBackHintDialog()
        // Returning true consumes the back press, so navigation happens only through the dialog's
        // OK button.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentRegisterConfirmEmailBinding.inflate(inflater,container,false)
        initView()
        return viewBinding.root
    }

    /**
     * Returns the Int result code of the action that was run on viewModel.
     */
    override suspend fun onNext(): Int = action(viewModel)
}
