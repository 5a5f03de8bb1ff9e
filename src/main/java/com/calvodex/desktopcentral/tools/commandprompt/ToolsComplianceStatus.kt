/*
 * Maps integer codes 0 to 3 to compliance states by a linear search over values().
 */
package com.calvodex.desktopcentral.tools.commandprompt

public enum class ToolsComplianceStatus(val code: Int) {
	ENABLE_ALL(0),
	ENABLE_ADMIN(1),
	DISABLE_ALL(2),
	DISABLE_PERMANENTLY(3);

	companion object {
		fun getStatus(code: Int): ToolsComplianceStatus {
			for (status in values()) {
				if (status.code == code) {
					return status
				}
			}
			// Any code with no match, such as 7 or -1, falls back to DISABLE_ALL.
			return DISABLE_ALL
		}
	}
}
