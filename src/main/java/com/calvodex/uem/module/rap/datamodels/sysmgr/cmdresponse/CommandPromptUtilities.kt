package com.calvodex.uem.module.rap.datamodels.sysmgr.cmdresponse

/**
 * Helpers for the terminal's output.
 */
object CommandPromptUtilities {
    // CSI sequences (colours, cursor moves) and OSC sequences (window titles)
    private val ansiCodes = Regex("\u001B\\[[0-?]*[ -/]*[@-~]|\u001B\\][^\u0007\u001B]*(\u0007|\u001B\\\\)")

    /** The text without its ANSI escape sequences: "\u001B[32mok\u001B[0m" gives "ok". */
    fun removeANSICodesFor(text: String): String = text.replace(ansiCodes, "")
}
