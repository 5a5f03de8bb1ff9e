/*
 * Pairs each action state with an optional drawable and string resource; a null means nothing of
 * that kind is drawn, which the row binders treat as no status icon.
 */
package com.calvodex.uem.uisdk.actionslist

import com.calvodex.uem.uisdk.R

/**
 * The state of an action row or dialog: its status icon and default text. LOADING has neither; it
 * shows a spinner.
 */
enum class ActionStatus(val img: Int?, val text: Int?) {
    SUCCESS(R.drawable.ic_action_success, R.string.ui_sdk_action_success),
    FAILED(R.drawable.ic_action_failed, R.string.ui_sdk_action_failed),
    LOADING(null, null)
}
