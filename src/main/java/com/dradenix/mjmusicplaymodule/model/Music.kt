/*
 * A piece of music: its display title and the url it plays from.
 */
package com.dradenix.mjmusicplaymodule.model

class Music(val title: String, val url: String)
