/*
 * An event whose only data is a page number.
 */
package lib.core.module.event

class ShowInteractMsgDialogEvent(val page: Int)
