@file:JvmName("ActivityExtKt")

package com.quadario.common.extension

import android.app.Activity

/**
 * An activity is active while it exists and is neither finishing nor destroyed.
 */
fun Activity?.actived(): Boolean = this != null && !this.isFinishing && !this.isDestroyed
