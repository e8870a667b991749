/*
 * Runs a two-stage animation that carries an AI display effect from a button to its icon. First
 * the button plays an XML scale animator. When that ends, the button is hidden and a temporary
 * ImageView is added to the root near the button. This view then grows, fades in and slides toward
 * the icon over 500 ms. When it finishes, the view is removed, the icon is shown and the caller's
 * callback runs.
 */
package com.arcsoft.privarex.dhlive.animator

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.arcsoft.privarex.R

class AIDisplayEffectViewAnimator {

    fun animationAIDisplayEffectView(
        context: Context?,
        root: ConstraintLayout,
        btAiDisplayeffect: Button,
        ivAiEffect:ImageView,
        function: () -> Unit
    ) {
        btAiDisplayeffect.visibility = View.VISIBLE

        // 获取按钮和灰色图片的位置
        val buttonLocation = IntArray(2)
        // Both screen positions are taken now and reused after the scale ends, so they reflect the
        // layout at call time.
        btAiDisplayeffect.getLocationOnScreen(buttonLocation)
        val targetStartLocation = IntArray(2)
        ivAiEffect.getLocationOnScreen(targetStartLocation)

        //使用缩放动画
        val scaleAnimator: Animator = AnimatorInflater.loadAnimator(
            context ?: btAiDisplayeffect.context,
            R.anim.ai_displayeffect_scale_anim
        )
        val scaleAnimatorSet = AnimatorSet()
        scaleAnimatorSet.playTogether(scaleAnimator)
        scaleAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {

                //隐藏button
                btAiDisplayeffect.visibility = View.GONE

                //添加Image动画
                if (context != null) {
                    // Runs only when a non-null context was passed; with a null context the button
                    // still hides, but the icon never appears and the callback never runs.
                    addEffectImageWithAnimation(
                        context,
                        root,
                        btAiDisplayeffect,
                        ivAiEffect,
                        buttonLocation,
                        targetStartLocation,
                        function
                    )
                }
            }
        })
        scaleAnimatorSet.setTarget(btAiDisplayeffect)
        scaleAnimatorSet.playTogether(scaleAnimator)
        scaleAnimatorSet.setTarget(btAiDisplayeffect)
        scaleAnimatorSet.start()
    }

    private fun addEffectImageWithAnimation(
        context: Context,
        root: ViewGroup,
        btAiDisplayeffect: Button,
        ivAiEffect: ImageView,
        buttonLocation: IntArray,
        targetStartLocation: IntArray,
        function: () -> Unit
    ) {
        // 创建一个新的ImageView用于展示动画
        val effectImageView = ImageView(context)
        effectImageView.setImageResource(R.mipmap.ai_display_effect_vertical_on)
        // Sized to the icon's current width and height so the moving copy matches it.
        val imageViewParams = FrameLayout.LayoutParams(
            ivAiEffect.width,
            ivAiEffect.height
        )
        // Starts at the button's horizontal centre and 48 dp above its top; for example, a button
        // at x 100 with width 80 starts at 140.
        effectImageView.x = buttonLocation[0].toFloat() + btAiDisplayeffect.width / 2
        effectImageView.y = buttonLocation[1].toFloat() - getDp(48)
        effectImageView.layoutParams = imageViewParams
        effectImageView.scaleX = 0.5f
        effectImageView.scaleY = 0.5f
        effectImageView.alpha = 0.5f

        // 将创建的ImageView添加到parentLayout中
        root.addView(effectImageView)

        // 创建动画
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(effectImageView, "scaleX", 0.5f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(effectImageView, "scaleY", 0.5f, 1f)
        val alphaAnimator = ObjectAnimator.ofFloat(effectImageView, "alpha", 0.5f, 1f)

        // With one value each, these animate from the current translation to the target: the
        // icon's screen x, and its screen y minus 48 dp plus half its height. For example, y 300,
        // height 40 and 96 px give 224.
        val translateXAnimator = ObjectAnimator.ofFloat(
            effectImageView,
            "translationX",
            targetStartLocation[0].toFloat()
        )
        val translateYAnimator = ObjectAnimator.ofFloat(
            effectImageView,
            "translationY",
            targetStartLocation[1].toFloat() - getDp(48) + ivAiEffect.height / 2
        )

        animatorSet.playTogether(
            scaleXAnimator,
            scaleYAnimator,
            alphaAnimator,
            translateXAnimator,
            translateYAnimator
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 动画结束后，展示AI Display Effect图标
                // 去除parentLayout中的ImageView
                root.removeView(effectImageView)
                ivAiEffect.visibility = View.VISIBLE
                function()
            }
        })
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * Converts dp to pixels with the system display metrics; for example, 48 dp at density 2.0
     * gives 96 px, and toInt drops any fraction.
     */
    fun getDp(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }
}
