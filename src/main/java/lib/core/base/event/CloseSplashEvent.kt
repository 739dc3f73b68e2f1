/*
 * Marker event with no data; subscribers act on its type alone.
 */
package lib.core.base.event

class CloseSplashEvent
