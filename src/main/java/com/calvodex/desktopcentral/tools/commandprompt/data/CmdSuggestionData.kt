/*
 * A fixed, ordered list of command names with short descriptions, which the command prompt offers
 * as suggestions.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

/**
 * The Windows commands the console suggests while a command is typed.
 */
object CmdSuggestionData {
    /**
     * The list is built once, when the object is first used, and is shared by every caller. It is
     * read-only, so adding a suggestion means editing this literal. An entry can span two words,
     * as "sc query" does.
     */
    val listOfCmds: List<CmdSuggestion> = listOf(
        CmdSuggestion("cd", "Displays or changes the current directory"),
        CmdSuggestion("cls", "Clears the screen"),
        CmdSuggestion("copy", "Copies files to another location"),
        CmdSuggestion("del", "Deletes files"),
        CmdSuggestion("dir", "Lists the files and folders of a directory"),
        CmdSuggestion("echo", "Displays a message"),
        CmdSuggestion("hostname", "Prints the computer's name"),
        CmdSuggestion("ipconfig", "Displays the network configuration"),
        CmdSuggestion("mkdir", "Creates a directory"),
        CmdSuggestion("move", "Moves files to another location"),
        CmdSuggestion("netstat", "Displays network connections"),
        CmdSuggestion("ping", "Checks that another computer can be reached"),
        CmdSuggestion("rmdir", "Removes a directory"),
        CmdSuggestion("sc query", "Lists the services and their state"),
        CmdSuggestion("shutdown", "Shuts down or restarts the computer"),
        CmdSuggestion("systeminfo", "Displays the computer's configuration"),
        CmdSuggestion("tasklist", "Lists the running processes"),
        CmdSuggestion("taskkill", "Ends a running process"),
        CmdSuggestion("type", "Displays the contents of a text file"),
        CmdSuggestion("whoami", "Displays the current user")
    )
}
