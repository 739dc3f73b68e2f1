/*
 * Carries a material download's status and percent from the download manager to bus subscribers.
 */
package com.dradenix.mjemotion.huanxin.entity

/**
 * Posted on the event bus while the tent material downloads: status 1 with a progress in percent,
 * 2 when it failed, 3 when it is unzipped.
 */
class EMMaterialResDownloadStatusEvent(val emMaterialResDownloadStatus: Status) {
    class Status(val downloadStatus: Int, val downloadProgress: Int)
}
