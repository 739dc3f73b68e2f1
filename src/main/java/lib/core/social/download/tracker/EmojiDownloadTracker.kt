/*
 * Declares an empty class with no state or behaviour.
 */
package lib.core.social.download.tracker

class EmojiDownloadTracker
