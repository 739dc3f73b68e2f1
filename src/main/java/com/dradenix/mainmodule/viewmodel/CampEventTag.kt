/*
 * Names the events a camp screen can raise: binding, unbinding, the info setting window, going
 * back to one's tent and one-key binding.
 */
package com.dradenix.mainmodule.viewmodel

enum class CampEventTag {
    CAMP_EVENT_BIND_TENT,
    CAMP_EVENT_UNBIND_TENT,
    CAMP_EVENT_SHOW_INFO_SETTING_WINDOW,
    CAMP_EVENT_BACK_MY_TENT,
    CAMP_EVENT_UPDATE_ONE_KEY_BIND_TENT
}
