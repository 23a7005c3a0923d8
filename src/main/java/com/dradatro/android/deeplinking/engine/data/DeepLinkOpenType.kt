/*
 * Models how a deep link target opens, parsing the open-type string case-insensitively and mapping
 * Push and Modal to their enter animations.
 */
package com.dradatro.android.deeplinking.engine.data

import java.util.Locale

import com.dradatro.android.heartrate.pro.R

enum class DeepLinkOpenType {
    Walk, Push, Modal;

    val isModalOrPush: Boolean
        get() = when (this) {
            Walk -> false
            Push, Modal -> true
        }

    fun animationType(): Int = when(this) {
            Push -> R.anim.deeplinking_slide_in_right
            Modal -> R.anim.deeplinking_slide_in_bottom
            else -> 0
        }

    companion object {
        const val EXTRA_DEEP_LINK_OPEN_TYPE = "EXTRA_DEEP_LINK_OPEN_TYPE"

        /**
         * Null, empty or unrecognised values, such as "sheet", fall back to Walk, while "PUSH"
         * still maps to Push.
         */
        @JvmStatic
        fun stringToDeepLinkOpenType(openType: String?): DeepLinkOpenType = when (openType?.lowercase(Locale.ENGLISH)) {
            "push" -> Push
            "modal" -> Modal
            else -> Walk
        }
    }
}
