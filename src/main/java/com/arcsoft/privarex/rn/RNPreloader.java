/*
 * Prepares React Native pieces on one background thread and later hands them to a
 * ReactInstanceManager builder. preload queues a task that builds a context, optionally a Hermes
 * executor, a module registry and the bundle bytes, and sets a completion flag only if every step
 * succeeds. createPreloadedReactInstanceManager waits behind that task on the same worker. It then
 * either builds a default manager or writes the prepared pieces into the builder's private fields
 * by reflection. All state sits in one shared lazily created instance, which release shuts down
 * and clears.
 */
package com.arcsoft.privarex.rn;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.jscexecutor.JSCExecutorFactory;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.v2.clsdk.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RN预加载工具类
 * 用于预创建RN核心组件
 *
 * @deprecated 不建议使用。预加载失败时回退默认模式
 */
@Deprecated
public class RNPreloader {

    private static final String TAG = "RNPreloader";
    /**
     * Created on the first getInstance call and never cleared, not even by release.
     */
    private static RNPreloader sInstance;
    private ReactApplicationContext mReactApplicationContext;
    private JavaScriptExecutor mPreloadedExecutor;
    private NativeModuleRegistry mPreloadedModuleRegistry;
    private byte[] mPreloadedBundleData;
    /**
     * Set true only as the last step of a preload task that threw nothing, and reset by a failed
     * task and by release.
     */
    private boolean mPreloadCompleted = false;
    /**
     * There is one worker thread, so tasks run one at a time in the order they were submitted;
     * waitForPreloadComplete relies on this to wait behind a pending preload.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Written on the caller's thread as soon as preload is called, before the queued task runs,
     * and used as the bundle source by both builder paths.
     */
    private String mBundleAssetName;

    private RNPreloader() {
        // 私有构造，实现单例模式
    }

    /**
     * 获取单例实例
     */
    public static synchronized RNPreloader getInstance() {
        if (sInstance == null) {
            sInstance = new RNPreloader();
        }
        return sInstance;
    }

    /**
     * 异步预加载RN核心组件
     *
     * @param application 应用实例
     * @param useHermes   是否预创建Hermes执行器
     */
    public void preload(Application application, String bundleAssetName, boolean useHermes) {
        // Each call queues one more task; after release the worker is shut down and execute
        // rejects the task.
        mBundleAssetName = bundleAssetName;
        mExecutorService.execute(() -> {
            try {
                // 1. 创建ReactApplicationContext
                initReactApplicationContext(application);

                // 2. 预创建JavaScript执行器
                if (useHermes) {
                    // When useHermes is false, this step creates no executor and leaves
                    // mPreloadedExecutor unchanged.
                    preloadHermesExecutor();
                }

                // 3. 预加载Native Modules
                preloadNativeModules();

                // 4. 预加载JS Bundle
                preloadBundleFromAssets(application, bundleAssetName);

                // Reached only if every step above returned normally; any Exception, such as a
                // missing asset or a Hermes class that cannot be loaded, jumps to the catch
                // instead.
                mPreloadCompleted = true;
                android.util.Log.d(TAG, "RN预加载完成");
            } catch (Exception e) {
                android.util.Log.e(TAG, "预加载失败", e);
                mPreloadCompleted = false;
            }
        });
    }

    /**
     * 创建ReactApplicationContext
     */
    private void initReactApplicationContext(Context context) throws Exception {
        // 读取静态字段以确保类已初始化
        int classInitTrigger = ReactApplicationContext.a;
        // If ReactApplicationContext cannot be instantiated directly, BridgeReactContext is used;
        // otherwise its Context constructor is called by reflection, and setAccessible lets this
        // work even when that constructor is not public.
        if (Modifier.isAbstract(ReactApplicationContext.class.getModifiers())) {
            mReactApplicationContext = new BridgeReactContext(context);
        } else {
            Constructor<ReactApplicationContext> constructor =
                    ReactApplicationContext.class.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            mReactApplicationContext = constructor.newInstance(context);
        }
    }

    /**
     * 预加载Hermes执行器
     */
    private void preloadHermesExecutor() throws Exception {
        // The class is loaded by name at run time, so no compile-time reference to the Hermes
        // factory is needed; if the class is absent, ClassNotFoundException ends the preload task.
        Class<?> HermesExecutorFactory = Class.forName("com.facebook.react.hermes.HermesExecutorFactory");
        Object factory = HermesExecutorFactory.getConstructor(boolean.class).newInstance(true);
        java.lang.reflect.Method createExecutor = HermesExecutorFactory.getMethod("create");
        mPreloadedExecutor = (JavaScriptExecutor) createExecutor.invoke(factory);
    }

    /**
     * 预加载JSC执行器
     */
    private void preloadJSCExecutor(Context context) throws Exception {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        mPreloadedExecutor = new JSCExecutorFactory(appName, Build.MODEL).create();
    }

    /**
     * 预加载Native Modules
     */
    private void preloadNativeModules() throws Exception {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());

        // 读取静态字段以确保类已初始化
        int classInitTrigger = ReactInstanceManager.a;
        // processPackages is looked up as a declared method and invoked with a null receiver,
        // which works only if it is static; it gets the context built earlier and a list holding
        // one MainReactPackage.
        Method processPackagesMethod = ReactInstanceManager.class.getDeclaredMethod(
                "processPackages", ReactApplicationContext.class, List.class);
        processPackagesMethod.setAccessible(true);

        mPreloadedModuleRegistry = (NativeModuleRegistry) processPackagesMethod.invoke(
                null, mReactApplicationContext, packages);
    }

    /**
     * 预加载JS Bundle
     */
    private void preloadBundleFromAssets(Context context, String bundleAssetName) throws IOException {
        // 从assets加载bundle数据
        try (InputStream inputStream = context.getAssets().open(bundleAssetName);
             java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream()) {
            // Copies the asset in reads of up to 4096 bytes until read returns -1; a 10000-byte
            // asset might arrive as 4096, 4096 and 1808 bytes. The whole bundle is then held in
            // memory.
            byte[] data = new byte[4096];
            int nRead;
            while ((nRead = inputStream.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            mPreloadedBundleData = buffer.toByteArray();
        }
    }

    /**
     * 创建适配新版本RN的ReactInstanceManager
     */
    public ReactInstanceManager createPreloadedReactInstanceManager(
            Application application,
            DefaultHardwareBackBtnHandler handler) throws Exception {

        // 等待预加载完成
        waitForPreloadComplete();

        // 如果预加载失败或未完成，回退到默认创建方式
        if (!mPreloadCompleted || mBundleAssetName == null) {
            // This branch is taken when the preload task failed, when preload was never called, or
            // after release cleared the flag and the asset name.
            return createDefaultReactInstanceManager(application, handler);
        }

        // 创建预加载的ReactInstanceManager
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName(mBundleAssetName)
                .setJSMainModulePath("index")
                .setJSExceptionHandler(new JSExceptionHandler() {
                    // JavaScript exceptions are only logged, not rethrown, and this handler is set
                    // only on the preloaded path.
                    @Override
                    public void handleException(@NonNull Exception e) {
                        Logger.d("RNException", "JS异常信息: " + e.getMessage(), e);
                    }
                })
                .addPackages(getDefaultPackages())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setDefaultHardwareBackBtnHandler(handler);

        // 设置预加载的资源
        injectPreloadedResourcesIntoBuilder(builder);

        // Reached only if injection succeeded; an exception from
        // injectPreloadedResourcesIntoBuilder goes to the caller rather than falling back to the
        // default manager.
        return builder.build();
    }

    /**
     * 等待预加载完成
     */
    private void waitForPreloadComplete() throws InterruptedException {
        // Skipped once the flag is set. Otherwise an empty task is queued and awaited; it runs
        // only after the pending preload task, whether that task succeeded or failed.
        // Also skipped after release, because the shut-down worker accepts no more tasks.
        if (!mPreloadCompleted && !mExecutorService.isShutdown()) {
            CountDownLatch latch = new CountDownLatch(1);
            mExecutorService.execute(latch::countDown);
            // If the calling thread is interrupted while waiting, await throws
            // InterruptedException, which the caller receives.
            latch.await();
        }
    }

    /**
     * 创建默认的ReactInstanceManager（回退方案）
     */
    private ReactInstanceManager createDefaultReactInstanceManager(
            Application application,
            DefaultHardwareBackBtnHandler handler) {

        // Uses the same settings as the preloaded path but sets no JS exception handler and
        // injects nothing, so nothing prepared by preload is used.
        return ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName(mBundleAssetName)
                .setJSMainModulePath("index")
                .addPackages(getDefaultPackages())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setDefaultHardwareBackBtnHandler(handler)
                .build();
    }

    /**
     * 将预加载资源注入到ReactInstanceManagerBuilder
     */
    private void injectPreloadedResourcesIntoBuilder(ReactInstanceManagerBuilder builder) throws Exception {
        // 获取必要的字段
        Field reactContextField = findField(ReactInstanceManagerBuilder.class, "reactApplicationContext");
        // Each lookup names a single field, so if the builder class lacks any of them, findField
        // throws before any field is written.
        Field executorField = findField(ReactInstanceManagerBuilder.class, "jsExecutorFactory");
        Field bundleLoaderField = findField(ReactInstanceManagerBuilder.class, "jsBundleLoader");

        reactContextField.setAccessible(true);
        executorField.setAccessible(true);
        bundleLoaderField.setAccessible(true);

        // 设置预加载的React上下文
        reactContextField.set(builder, mReactApplicationContext);

        // 设置预加载的JavaScript执行器
        executorField.set(builder, new JavaScriptExecutorFactory() {
            @Override
            public JavaScriptExecutor create() throws Exception {
                // Returns the same preloaded executor object on every call.
                return mPreloadedExecutor;
            }

            @Override
            public void startSamplingProfiler() {
            }

            @Override
            public void stopSamplingProfiler(String s) {
            }

        });

        // 设置预加载的Bundle
        Method createCachedBundleMethod = JSBundleLoader.class.getDeclaredMethod(
                "createCachedBundleFromMemoryLoader", String.class, byte[].class, boolean.class);
        createCachedBundleMethod.setAccessible(true);

        // 检测是否为Hermes格式
        boolean isHermesBundle = mPreloadedBundleData != null && mPreloadedBundleData.length > 4 &&
                mPreloadedBundleData[0] == 'H' && mPreloadedBundleData[1] == 'B' &&
                mPreloadedBundleData[2] == 'C' && mPreloadedBundleData[3] == 0;

        Object loader = createCachedBundleMethod.invoke(
                null, "asset:///" + mBundleAssetName, mPreloadedBundleData, isHermesBundle);

        bundleLoaderField.set(builder, loader);
    }

    /**
     * 根据字段名查找Field
     */
    private Field findField(Class<?> clazz, String... fieldNames) throws NoSuchFieldException {
        // Tries the names in order and returns the first field declared directly on clazz;
        // inherited fields are not found.
        for (String fieldName : fieldNames) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached when no name matched, including when no name was given; the message lists every
        // name tried, joined by commas.
        throw new NoSuchFieldException("没有找到匹配的字段: " + String.join(",", fieldNames));
    }

    /**
     * 获取默认的ReactPackage列表
     */
    private List<ReactPackage> getDefaultPackages() {
        // A new list and a new package object are made on each call, so the two builder paths
        // share no package instances.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        return packages;
    }

    /**
     * 释放资源
     */
    public void release() {
        // shutdown refuses new tasks but lets a running or queued preload finish; because the
        // worker field is final it is never replaced, so later preload calls are rejected.
        mExecutorService.shutdown();
        mPreloadedExecutor = null;
        mPreloadedModuleRegistry = null;
        mPreloadedBundleData = null;
        mReactApplicationContext = null;
        // With the flag false and the name null, createPreloadedReactInstanceManager skips waiting
        // and takes the default path.
        mPreloadCompleted = false;
        mBundleAssetName = null;
    }
}
