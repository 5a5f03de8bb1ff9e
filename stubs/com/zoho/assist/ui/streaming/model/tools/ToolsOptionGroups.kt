// Stand-in for the maker's remote-control SDK tool groups (com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups).
package com.zoho.assist.ui.streaming.model.tools

enum class ToolsOptionGroups(val title: String, private vararg val defaults: ToolsOption) {
    POWER_OPTIONS("Power options", ToolsOption.SHUTDOWN, ToolsOption.RESTART, ToolsOption.LOG_OFF, ToolsOption.LOCK),
    POWER_OPTIONS_LINUX_MAC("Power options", ToolsOption.SHUTDOWN, ToolsOption.RESTART),
    ADMINISTRATOR_TASKS("Administrator tasks", ToolsOption.TASK_MANAGER, ToolsOption.COMMAND_PROMPT),
    QUICK_LAUNCH_WINDOWS("Quick launch", ToolsOption.COMMAND_PROMPT, ToolsOption.CONTROL_PANEL),
    QUICK_LAUNCH_LINUX("Quick launch", ToolsOption.TERMINAL),
    QUICK_LAUNCH_MAC("Quick launch", ToolsOption.TERMINAL);

    private var options: List<ToolsOption> = defaults.toList()

    fun getDefaultGroupOptions(): List<ToolsOption> = defaults.toList()

    fun getGroupOptions(): List<ToolsOption> = options

    fun setGroupOptions(options: List<ToolsOption>) {
        this.options = options
    }
}
