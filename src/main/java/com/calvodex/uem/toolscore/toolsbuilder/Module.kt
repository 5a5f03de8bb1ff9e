/*
 * Module names sent as strings to the user's permission check; SOM is the one used when wiring the
 * SOM core.
 */
package com.calvodex.uem.toolscore.toolsbuilder

enum class Module(val value: String) {
    TOOL_RDS("Tool_RDS"),
    TOOLS("Tools"),
    TOOLS_COMMON("Tools_Common"),
    TOOLS_PM("Tools_PM"),
    TERMINAL("Terminal"),
    SOM("SOM"),
}
