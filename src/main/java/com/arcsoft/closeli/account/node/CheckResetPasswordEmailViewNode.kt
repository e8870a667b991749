package com.arcsoft.closeli.account.node

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.databinding.FragmentForgetPasswordCheckEmailBinding
import com.arcsoft.closeli.utils.ScreenUtils

/**
 *  This class is a view node, which is responsible for encapsulating [FragmentForgetPasswordCheckEmailBinding] and all of its business logic relative.
 */
class CheckResetPasswordEmailViewNode : BaseFragmentViewNode<CheckResetPasswordEmailViewNode>() {

    lateinit var viewBinding: FragmentForgetPasswordCheckEmailBinding

    private fun initView() {
        // Top padding equals the status bar height, so the content starts below the status bar.
        viewBinding.rclRoot.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0,0)
        viewBinding.btnFinishForgetPassword.setOnClickListener {   doOnNext()  }
        viewBinding.ivBack.setOnClickListener { onBack() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment host; the container only
        // supplies layout params.
        viewBinding = FragmentForgetPasswordCheckEmailBinding.inflate(inflater, container, false)
        // Must run after inflate, because initView reads the lateinit viewBinding.
        initView()
        return viewBinding.root
    }

    companion object {
        private const val TAG: String = "CheckResetPasswordEmailViewNode"

        /**
         * This function is designed to encapsulate [CheckResetPasswordEmailViewNode] creation operation.
         *
         * @param setup This function is for [CheckResetPasswordEmailViewNode] to get extra info from client.
         */
        inline fun setup(
            parentActivity: FragmentActivity,
            containerId: Int,
            nodeTag: String,
            crossinline setup: BaseFragmentViewNode<CheckResetPasswordEmailViewNode>.Setter.() -> Unit
        ): CheckResetPasswordEmailViewNode {
            // The caller's block runs with a fresh Setter as receiver before the node is returned,
            // so the node is configured before any later use.
            return CheckResetPasswordEmailViewNode().apply { Setter(parentActivity, containerId, nodeTag).setup() }
        }
    }
}
