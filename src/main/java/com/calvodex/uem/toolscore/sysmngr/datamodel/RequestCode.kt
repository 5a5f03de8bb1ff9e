/*
 * Each kind's code is the number sent as requestCode; isNormal is false only for BREAK.
 */
package com.calvodex.uem.toolscore.sysmngr.datamodel

/**
 * The kinds of console request: a command (or, on a terminal, one typed character), a break of
 * the running command, and the choice of the user the commands run as. A break is not a normal
 * request: the console handles it out of turn.
 */
enum class RequestCode(val code: Int) {
    CMD(1),
    BREAK(2),
    USR_PROMPT(3);

    fun isNormal(): Boolean = this != BREAK
}
