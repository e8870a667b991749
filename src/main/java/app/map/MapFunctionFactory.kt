package app.map

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * Each call returns a new MapFunction tied to the given lifecycle owner.
 */
interface MapFunctionFactory {

    /**
     * 创建一个 MapFunction 的实例
     *
     * @param context     上下文
     * @param lifecycleOwner 生命周期持有者
     * @return MapFunction 的新实例
     */
    fun newMapFunctionInstance(context: Context, lifecycleOwner: LifecycleOwner): MapFunction
}
