/*
 * An enum of request kinds, each carrying a fixed integer code.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

/**
 * What a command prompt request asks the agent to do: run a command, break the running one, or run
 * the following commands as another user. A break interrupts, so it is not a normal request.
 */
enum class RequestCode(val code: Int) {
    /**
     * code is the integer each kind carries. isNormal is true for CMD and USR_PROMPT and false
     * only for BREAK.
     */
    CMD(1),
    BREAK(2),
    USR_PROMPT(3);

    fun isNormal(): Boolean = this != BREAK
}
