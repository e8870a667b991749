/*
 * Hosts a React Native screen: subclasses supply the component, bundle and business values through
 * RnCustomParams, and the activity builds or reuses a ReactInstanceManager for that bundle, mounts
 * a ReactRootView into its layout and forwards lifecycle and back presses to the manager. Managers
 * are cached per bundle name in a companion-level cache, so they outlive the activity and are
 * shared by every instance in the process. An image cover sits over the React view until the React
 * instance reports it is ready. Business ids that have loaded once are remembered so later screens
 * can skip the cover. onCreate must run before any member that touches reactRootView or
 * ivLoadCover.
 */
package com.arcsoft.privarex.rn

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.arcsoft.closeli.AndroidWorkaround
import com.arcsoft.privarex.R
import com.arcsoft.closeli.rn.bridge.RNActionModule
import com.arcsoft.closeli.rn.bridge.ReactPackageProvider
import com.arcsoft.closeli.rn.utils.JSBundleFileManager
import com.arcsoft.closeli.rn.utils.RnCommonParamsUtils
import com.arcsoft.closeli.rn.utils.RnPreferencesManager
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.JSExceptionHandler
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.v2.clsdk.common.Logger

abstract class RNBaseActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler, RnCustomParams {

    private var _initialProps: Bundle? = null
    /**
     * Built from the common params on first read. The !! means a null from createInitialProps
     * throws here, and assigning null makes the next read build a fresh Bundle.
     */
    var initialProps: Bundle?
        get() {
            if (_initialProps == null) {
                _initialProps = RnCommonParamsUtils.createInitialProps(application)
            }
            return _initialProps!!
        }
        set(value) {
            _initialProps = value
        }

    /**
     * The manager is looked up by bundle name first, so a second activity for the same bundle
     * reuses the existing manager and its loaded JS; only a miss builds and caches a new one. This
     * cache is a different instance from ReactPreLoader's, so managers preloaded there are not
     * found here.
     */
    protected val reactInstanceManager by lazy {
        val bundleName = JSBundleFileManager.getBundleName(
            applicationContext,
            MainComponentName,
            RnCustomParams@ MainComponentMetaJsonName
        )

        reactInstanceManagerCache.get(
            bundleName
        ) ?: ReactInstanceManager
            .builder()
            .setApplication(application)
            .setCurrentActivity(this)
            .setJSBundleFile(
                JSBundleFileManager.getJsBundlePath(
                    applicationContext,
                    MainComponentName,
                    MainComponentMetaJsonName
                )
            )
            .setJSMainModulePath("index")
            .addPackages(
                PackageList(application).packages.apply {
                    addAll(ReactPackageProvider().createPackages())
                }
            )
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .setJSExceptionHandler(object : JSExceptionHandler {
                override fun handleException(e: Exception) {
                    Logger.d("RNException", "JS异常信息: ${e.message}", e)
                }

            })
            .build()
            .also {
                reactInstanceManagerCache.put(bundleName, it)
            }

    }

    protected lateinit var reactRootView: ReactRootView
    /**
     * Returning true sends back presses to JS first, and React Native calls
     * invokeDefaultOnBackPressed when JS does not consume them. Returning false skips JS entirely.
     */
    open fun backPressRnProcess(): Boolean = true


    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        if (backPressRnProcess()) {
            reactInstanceManager.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private fun initProps(bundle: Bundle?) {
        val rnImpl = RnPreferencesManager.getInstance(
            application
        )
        // Counts launches per component under the StartComponentTimes key: a stored 3 becomes 4,
        // is saved, and is sent to JS as startTimes.
        var rnTimes =
            rnImpl.getInt(StartComponentTimes, 0)
        rnTimes += 1
        rnImpl.putInt(
            StartComponentTimes,
            rnTimes
        )
        Logger.log(
            TAG,
            "[$MainComponentName] startTimes = $rnTimes"
        )

        // The getter never yields null, so this block always runs and writes into the same cached
        // Bundle.
        initialProps?.apply {
            putString(
                "deviceId",
                intent.getStringExtra(".KEY_AI_HELPER_SELECT_DEVICEID")
            )
            putInt("startTimes", rnTimes)
            putString("bid", bid)
            putInt("bidProtocolVersion", RNActionModule.bidProtocolVersion)
            putString(
                "bidVersion", JSBundleFileManager.getCurrentVersion(
                    application, MainComponentName, MainComponentMetaJsonName
                )
            )
            putString("entry", bidEntry)
            putString("from", intent.getStringExtra("from"))
        }

        // The extra bundle is merged after the defaults, so an extraBundle key such as from
        // replaces the value taken from the intent.
        if (bundle != null && bundle.size() > 0) {
            initialProps?.apply {
                putAll(bundle)
            }
        }

        Logger.log(
            TAG,
            "[$MainComponentName] initialProps = $initialProps"
        )
    }

    protected lateinit var rootView: FrameLayout
    protected lateinit var ivLoadCover: ImageView

    /**
     * Once the React context is created, this marks the bid as loaded for the whole process and
     * then hands control to the subclass through onRnLoadEnded.
     */
    private val rnLoadListener = ReactInstanceEventListener {
        moduleLoadedTag.add(bid)
        onRnLoadEnded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means the base class restores no saved view or fragment state, so the
        // screen is rebuilt from the current props each time.
        super.onCreate(null)
        setContentView(R.layout.activity_rn_base)
        rootView = findViewById(R.id.fl_root)
        ivLoadCover = findViewById(R.id.iv_load_cover)

        // The listener is registered before startReactApplication, which may start creating the
        // React context, so the ready event is not missed.
        reactInstanceManager.addReactInstanceEventListener(rnLoadListener)

        val childs = findViewById<View>(android.R.id.content)
        AndroidWorkaround(childs)
        Logger.log(TAG, "[$MainComponentName] onCreate ")
        initProps(extraBundle)
        // 启动管理器，初始化加载入口的js。然后回调监听方法.
        reactRootView = ReactRootView(this@RNBaseActivity)
        reactRootView.startReactApplication(
            reactInstanceManager, MainComponentName, initialProps
        )
        rootView.addView(reactRootView)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed because the cached manager outlives this activity and would
        // otherwise call back into its views. The manager itself stays in the cache for reuse.
        reactInstanceManager.removeReactInstanceEventListener(rnLoadListener)
        reactInstanceManager.onHostDestroy(this)
        reactRootView.unmountReactApplication()
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager.onHostResume(this, this)
    }

    open fun onRnLoadEnded() {
        ivLoadCover.visibility = View.GONE
    }


    /**
     * Waits 500 ms, then acts only if the cover is still visible: it fades the cover out while
     * shrinking it to 90% around its centre over 200 ms. The view animation does not change
     * visibility, so onAnimationEnd sets GONE. The method returns the result of postDelayed.
     */
    fun hideLoadingCover() = ivLoadCover.postDelayed({
        if (ivLoadCover.visibility == View.VISIBLE) {
            val animAlpha = AlphaAnimation(1f, 0f).apply {
                duration = 200
            }
            val scaleAnim = ScaleAnimation(
                1f, 0.9f,
                1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 200
            }
            AnimationSet(true).apply {
                addAnimation(animAlpha)
                addAnimation(scaleAnim)
                interpolator = AccelerateInterpolator()
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        ivLoadCover.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }.let {
                ivLoadCover.startAnimation(it)
            }
        }
    }, 500)

    fun showLoadingCover() {
        // The cover is skipped for a bid already loaded in this process, since this private set is
        // never cleared.
        if (!moduleLoadedTag.contains(bid)) {
            ivLoadCover.visibility = View.VISIBLE
        }
    }

    companion object {
        const val TAG = "RNBaseActivity"
        private val reactInstanceManagerCache =
            ReactInstanceManagerCache()
        /**
         * This set is private and process-wide, and only rnLoadListener adds to it.
         */
        private val moduleLoadedTag = HashSet<String>()

    }

}
