/*
 * Holds fixed suggestion lists for three shells: Windows command prompt, PowerShell and Linux.
 * Each is a read-only list built once, when the object is first used, and it keeps the order shown
 * here for anyone iterating it.
 */
package com.calvodex.uem.module.rap.helper.sysMngr

/**
 * The commands the console suggests, per shell.
 */
object CMDSuggestionData {
    /**
     * Command prompt entries. cd and whoami appear both here and in the Linux list with different
     * descriptions, so an entry is unique only within its own list.
     */
    val listOfCmdsForWindows = listOf(
        CMDSuggestion("dir", "Lists the files and folders of a directory"),
        CMDSuggestion("cd", "Shows or changes the current directory"),
        CMDSuggestion("cls", "Clears the screen"),
        CMDSuggestion("ipconfig", "Shows the network configuration"),
        CMDSuggestion("ping", "Checks whether a host answers"),
        CMDSuggestion("tasklist", "Lists the running processes"),
        CMDSuggestion("taskkill", "Ends a process"),
        CMDSuggestion("systeminfo", "Shows the computer's configuration"),
        CMDSuggestion("netstat", "Shows the network connections"),
        CMDSuggestion("whoami", "Shows the current user"),
        CMDSuggestion("hostname", "Shows the computer's name"),
        CMDSuggestion("type", "Shows the contents of a text file")
    )

    /**
     * PowerShell entries keep the cmdlets' Verb-Noun names with capital letters, so a
     * case-sensitive match needs those capitals.
     */
    val listOfCmdsForPowerShell = listOf(
        CMDSuggestion("Get-ChildItem", "Lists the items of a location"),
        CMDSuggestion("Set-Location", "Changes the current location"),
        CMDSuggestion("Clear-Host", "Clears the screen"),
        CMDSuggestion("Get-Process", "Lists the running processes"),
        CMDSuggestion("Stop-Process", "Ends a process"),
        CMDSuggestion("Get-Service", "Lists the services"),
        CMDSuggestion("Restart-Service", "Restarts a service"),
        CMDSuggestion("Get-Content", "Shows the contents of a file"),
        CMDSuggestion("Test-Connection", "Checks whether a host answers"),
        CMDSuggestion("Get-NetIPAddress", "Shows the IP addresses")
    )

    /**
     * Linux entries are all lowercase, as these commands are typed in a case-sensitive shell.
     */
    val listOfCmdsForLinux = listOf(
        CMDSuggestion("ls", "Lists the files of a directory"),
        CMDSuggestion("cd", "Changes the current directory"),
        CMDSuggestion("pwd", "Shows the current directory"),
        CMDSuggestion("clear", "Clears the screen"),
        CMDSuggestion("cat", "Shows the contents of a file"),
        CMDSuggestion("ps", "Lists the running processes"),
        CMDSuggestion("kill", "Ends a process"),
        CMDSuggestion("df", "Shows the free disk space"),
        CMDSuggestion("top", "Shows the processes by resource use"),
        CMDSuggestion("ifconfig", "Shows the network interfaces"),
        CMDSuggestion("whoami", "Shows the current user")
    )
}
