/*
 * Runnable that starts the wrapped frame animation once it is run.
 */
package toutiao.yiimuu.appone.main.money2

import android.graphics.drawable.AnimationDrawable

internal class AnimationStartTask(private val drawable: AnimationDrawable): Runnable{

    override fun run() {
        this.drawable.start()
    }
}
