/*
 * Maps each interaction to the number the server uses for it.
 */
package com.dradenix.mjemotion.huanxin

/**
 * The interaction types as the server numbers them in a message's type.
 */
enum class ServerInteractionTag(private val tag: Int) {
    PAT(1), HUG(2), HEART(3);

    fun getTag(): Int = tag
}
