/*
 * Holds a fetched song's group id, id and name with a result code.
 */
package com.dradenix.mjemotion.huanxin.entity

/**
 * The song a tent user listens to; resultcode 1 means it could not be fetched.
 */
class EMGetMusicInfo {
    var song: Song? = null
    var resultcode = 0

    class Song {
        var groupid: String? = null
        var id: String? = null
        var name: String? = null
    }
}
