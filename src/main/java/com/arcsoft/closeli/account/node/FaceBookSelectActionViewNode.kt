/*
 * Offers the choice, after a Facebook sign-in, between binding to an existing account and
 * registering a new one. setup runs the caller's block and then fixes the action to return 0 and
 * the next-node switcher to return null. onCreateView prefills viewModel.account from the Facebook
 * email only in email mode, then wires back, bind and register buttons; bind and register each
 * build a link from AccountBusinessLinkFactory with this node and show it.
 */
package com.arcsoft.closeli.account.node

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.arcsoft.closeli.account.AccountBusinessLinkFactory
import com.arcsoft.closeli.account.LoginAccountType
import com.arcsoft.closeli.databinding.FragmentFaceBookSelectBinding

class FaceBookSelectActionViewNode : BaseFragmentViewNode<FaceBookSelectActionViewNode>() {
    private lateinit var viewBinding: FragmentFaceBookSelectBinding

    companion object {
        private const val TAG = "FaceBookSelectActionViewNode"

        fun setup(
            parentActivity: FragmentActivity,
            @IdRes containerId: Int,
            nodeTag: String,
            setup: BaseFragmentViewNode<FaceBookSelectActionViewNode>.Setter.() -> Unit = {}
        ): FaceBookSelectActionViewNode {
            val viewNode = FaceBookSelectActionViewNode()
            viewNode.Setter(parentActivity, containerId, nodeTag)
                .apply(setup)
                .apply {
                    setAction {
                        0
                    }
                    setNextViewNodeSwitcher {
                        null
                    }
                }
            return viewNode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentFaceBookSelectBinding.inflate(layoutInflater, container, false)
        initData()
        initViews()
        return viewBinding.root
    }

    private fun initData() {
        // In phone mode the account already in the viewModel is kept unchanged.
        if (viewModel.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) {
            viewModel.account = ThirdPartyLoginModel.faceBookAuthResult.value?.email
        }
    }

    private fun initViews() {
        viewBinding.apply {
            ivBack.setOnClickListener {
                onBack()
            }
            btnBindAccount.setOnClickListener {
                AccountBusinessLinkFactory.createFaceBookBindLink(this@FaceBookSelectActionViewNode).show()
            }
            btnRegister.setOnClickListener {
                AccountBusinessLinkFactory.createFaceBookRegisterLink(this@FaceBookSelectActionViewNode).show()
            }
        }
    }
}
