/*
 * Declares a class with no members or state, so only its type carries meaning.
 */
package lib.core.user.event

class LogoutEvent
