// Stand-in for the maker's remote-control SDK tool actions (com.zoho.assist.ui.streaming.model.tools.ToolsOption).
package com.zoho.assist.ui.streaming.model.tools

enum class ToolsOption(private val displayName: String) {
    SHUTDOWN("Shut down"),
    RESTART("Restart"),
    LOG_OFF("Log off"),
    LOCK("Lock"),
    TASK_MANAGER("Task manager"),
    COMMAND_PROMPT("Command prompt"),
    CONTROL_PANEL("Control panel"),
    TERMINAL("Terminal");

    fun getDisplayName(): String = displayName
}
