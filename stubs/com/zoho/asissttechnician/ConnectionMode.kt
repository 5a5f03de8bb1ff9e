// Stand-in for the maker's remote-support SDK connection modes (com.zoho.asissttechnician.ConnectionMode).
package com.zoho.asissttechnician

enum class ConnectionMode {
    REMOTE_ACCESS,
    REMOTE_SUPPORT
}
