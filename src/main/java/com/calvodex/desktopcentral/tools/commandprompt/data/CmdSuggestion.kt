package com.calvodex.desktopcentral.tools.commandprompt.data

// This class is for each command suggestion
class CmdSuggestion(val cmd: String, val desc: String)
