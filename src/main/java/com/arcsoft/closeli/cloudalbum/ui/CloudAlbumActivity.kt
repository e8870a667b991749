/*
 * Shows local and cloud albums as pages of a ViewPager, built from an integer type read from the
 * launching intent: local only, cloud only, or both with local first. initView attaches one click
 * listener to the back, edit and tab views, builds the fragment list and adapter, and keeps the
 * current page's fragment as mMenuEditListener. Tab clicks and page changes both go through
 * updateTab, which recolors the labels and ends edit mode on whichever listener is held at that
 * moment. The public updateEditVisibility and updateEditStatus set the edit icon's visibility,
 * enabled and checked state.
 */
package com.arcsoft.closeli.cloudalbum.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloudalbum.OnMenuEditListener
import com.arcsoft.closeli.databinding.ActivityCloudAlbumBinding
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy

import device.CameraListener

@Route(path = "/album/myAlbum")
open class CloudAlbumActivity : CLDeviceBaseActivity() {
    /**
     * Values read from the ".ALBUM_TYPE" extra; any value other than the cloud or local constant
     * builds both tabs.
     */
    companion object {
        const val ALBUM_TYPE_BOTH = 0
        const val ALBUM_TYPE_CLOUD = 0x385
        const val ALBUM_TYPE_LOCAL = 0x386
    }

    private val viewBinding: ActivityCloudAlbumBinding by ActivityBinderLazy(ActivityCloudAlbumBinding::class.java, this)
    /**
     * Each of these is set only when its page is built, so one of them stays null in single-album
     * modes.
     */
    private var mLocalFrag: AlbumFrag? = null
    private var mCloudFrag: AlbumFrag? = null

    /**
     * Fragment of the current page; updateTab dereferences it with !!, so it must be set before
     * any tab click or page change.
     */
    private var mMenuEditListener: OnMenuEditListener? = null
    /**
     * Visible tab labels in page order, so an index here equals the pager position.
     */
    private val tabs: MutableList<TextView> = mutableListOf()

    /**
     * Camera messages are ignored by this screen.
     */
    override fun onCameraMessage(
        event: CameraListener.CameraEvent?,
        arg: Any?,
        intent: Map<String, String>?
    ) = Unit

    /**
     * One handler for back, edit and both tab labels, dispatched by view id.
     */
    var mTabClickLisenter = View.OnClickListener { v ->
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.iv_edit -> {
                if (mMenuEditListener != null) {
                    mMenuEditListener!!.onEditClick()
                }
            }

            R.id.tv_cloud -> {
                CLGPManager.getInstance().send(
                    "eventLog",
                    CLGPBaseProperty(),
                    "CloudAlbum",
                    "CloudAlbum",
                    "Event"
                )
                // The cloud page is always last: index 1 with both tabs, index 0 in cloud-only
                // mode.
                updateTab(tabs.size - 1)
                // This updateTab runs with the old page's listener; setting currentItem then fires
                // onPageSelected, which calls updateTab again with the new page's listener.
                viewBinding.viewpager.currentItem = tabs.size - 1
                mCloudFrag!!.updateEditVisibility()
            }

            R.id.tv_local -> {
                // The local page, when present, is always index 0; in cloud-only mode this label
                // is GONE.
                updateTab(0)
                viewBinding.viewpager.currentItem = 0
                mLocalFrag!!.updateEditVisibility()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }


    /**
     * Besides returning the pages, fills tabs and mLocalFrag/mCloudFrag; the returned order
     * matches tabs. Every fragment gets the same intent extras bundle. Example: type 0 gives
     * [LocalFrag, CloudFrag].
     */
    private fun initFragAndTab(
        type: Int,
        localTab: TextView,
        cloudTab: TextView
    ): MutableList<AlbumFrag> {
        val frags: MutableList<AlbumFrag> = java.util.ArrayList()
        when (type) {
            ALBUM_TYPE_LOCAL -> {
                val localFrag = LocalFrag()
                if (intent != null && intent.extras != null) {
                    localFrag.arguments = intent.extras
                }

                frags.add(localFrag)
                mLocalFrag = localFrag
                tabs.add(localTab)
                localTab.setPadding(0, 0, 0, 0)
                localTab.gravity = Gravity.CENTER

                localTab.visibility = View.VISIBLE
                cloudTab.visibility = View.GONE
            }
            ALBUM_TYPE_CLOUD -> {
                val cloudFrag = CloudFrag()
                if (intent != null && intent.extras != null) {
                    cloudFrag.arguments = intent.extras
                }
                frags.add(cloudFrag)
                mCloudFrag = cloudFrag
                tabs.add(cloudTab)
                cloudTab.setPadding(0, 0, 0, 0)
                cloudTab.gravity = Gravity.CENTER
                cloudTab.visibility = View.VISIBLE
                localTab.visibility = View.GONE
            }
            else -> {
                val localFrag = LocalFrag()
                if (intent != null && intent.extras != null) {
                    localFrag.arguments = intent.extras
                }

                frags.add(localFrag)
                mLocalFrag = localFrag
                tabs.add(localTab)
                // With both tabs, the local label gets end padding and right gravity, and the
                // cloud label gets start padding and left gravity, so the labels sit on either
                // side of a gap.
                localTab.setPaddingRelative(
                    0,
                    0,
                    resources.getDimension(R.dimen.notification_close_height).toInt(),
                    0
                )
                localTab.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                localTab.visibility = View.VISIBLE

                val cloudFrag = CloudFrag()
                if (intent != null && intent.extras != null) {
                    cloudFrag.arguments = intent.extras
                }
                frags.add(cloudFrag)
                mCloudFrag = cloudFrag
                tabs.add(cloudTab)
                cloudTab.setPaddingRelative(
                    resources.getDimension(R.dimen.notification_close_height).toInt(),
                    0,
                    0,
                    0
                )
                cloudTab.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                cloudTab.visibility = View.VISIBLE
            }
        }
        return frags
    }

    private fun initView() {
        viewBinding.ivEdit.visibility = View.INVISIBLE
        viewBinding.ivEdit.setOnClickListener(mTabClickLisenter)
        viewBinding.ivBack.setOnClickListener(mTabClickLisenter)
        viewBinding.tvCloud.setOnClickListener(mTabClickLisenter)
        viewBinding.tvLocal.setOnClickListener(mTabClickLisenter)
        val type = getTabType()
        val frags = initFragAndTab(type, viewBinding.tvLocal, viewBinding.tvCloud)
        val adapter = FragAdapter(supportFragmentManager, frags)
        viewBinding.viewpager.adapter = adapter
        // The first page starts as the edit listener.
        mMenuEditListener = frags[0]
        viewBinding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(pos: Int) {
                // updateTab runs before the listener is swapped, so an edit session still open on
                // the page being left is closed first.
                updateTab(pos)
                mMenuEditListener = frags[pos]
                // The edit icon mirrors the new page's enabled and in-edit state.
                updateEditStatus(
                    mMenuEditListener != null && mMenuEditListener!!.isEnalbe(),
                    mMenuEditListener != null && mMenuEditListener!!.isInEdit()
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Colors the label at position with the highlight color and all others with the standard
     * color, then calls onEditClick on the held listener if it reports being in edit mode.
     */
    private fun updateTab(position: Int) {
        val size: Int = tabs.size
        for (i in 0 until size) {
            tabs[i].setTextColor(
                resources.getColor(
                    if (i == position) R.color.theme_btn_event else R.color.theme_txt_standard
                )
            )
        }
        if (mMenuEditListener!!.isInEdit()) {
            mMenuEditListener!!.onEditClick()
        }
    }

    /**
     * Only the cloud fragment receives device removal; isShareDev is not passed on.
     */
    override fun removeDevice(srcId: String, uid: String?, isShareDev: Boolean) {
        if (mCloudFrag != null) {
            mCloudFrag!!.removeDevice(srcId, uid)
        }
    }


    /**
     * Null when no cloud page exists.
     */
    override fun getSrcId() = mCloudFrag?.getSrcId()


    fun updateEditVisibility(visibility: Int) {
        viewBinding.ivEdit.visibility = visibility
    }

    fun updateEditStatus(enable: Boolean, check: Boolean) {
        viewBinding.ivEdit.isEnabled = enable
        viewBinding.ivEdit.isChecked = check
    }

    /**
     * Reads ".ALBUM_TYPE" from the intent extras, falling back to ALBUM_TYPE_BOTH when the extras
     * or the key are missing.
     */
    open fun getTabType(): Int {
        var type = ALBUM_TYPE_BOTH
        if (intent != null && intent.extras != null) {
            type = intent.extras!!.getInt(".ALBUM_TYPE", ALBUM_TYPE_BOTH)
        }
        return type
    }

    /**
     * Unlike getTabType, a missing extra here defaults to ALBUM_TYPE_CLOUD, so the result is then
     * true.
     */
    val isShowCloudFrag: Boolean
        get() = ALBUM_TYPE_CLOUD == intent.getIntExtra(
            ".ALBUM_TYPE",
            ALBUM_TYPE_CLOUD
        )

    /**
     * Serves the fixed fragment list in order; the page count equals the list size.
     */
    inner class FragAdapter : FragmentPagerAdapter {
        private val mFrags: List<AlbumFrag>

        constructor(fm: FragmentManager?, frags: List<AlbumFrag>) : super(fm!!, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            mFrags = frags
        }

        override fun getItem(position: Int): Fragment {
            return mFrags[position]
        }

        override fun getCount(): Int {
            return mFrags.size
        }
    }
}
