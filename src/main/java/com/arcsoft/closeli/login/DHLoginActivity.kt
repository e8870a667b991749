package com.arcsoft.closeli.login

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.account.AccountBusinessLinkFactory
import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.node.BaseFragmentViewNode

/**
 * The native login screen: it hosts the account view nodes in R.id.contentFrame, starting with
 * the login page.
 */
class DHLoginActivity : AppCompatActivity() {

    private val viewModel: AccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dh_login)
        if (savedInstanceState == null) {
            viewModel.reset()
            viewModel.startUpBundle = intent.extras
            AccountBusinessLinkFactory.createLoginLink(this).show()
        }
    }

    /**
     * The top node handles back; on the login page itself back leaves the app.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val node = supportFragmentManager.findFragmentById(R.id.contentFrame) as? BaseFragmentViewNode<*>
        if (supportFragmentManager.backStackEntryCount > 1 && node != null) {
            node.onBackPressed()
        } else {
            finish()
        }
    }
}
