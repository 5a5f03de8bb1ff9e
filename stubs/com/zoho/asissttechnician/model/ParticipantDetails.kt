// Stand-in for the maker's remote-support SDK participant model (com.zoho.asissttechnician.model.ParticipantDetails).
package com.zoho.asissttechnician.model

class ParticipantDetails(val os: ParticipantOS? = null) {
    enum class ParticipantOS {
        WINDOWS,
        MAC,
        LINUX,
        ANDROID,
        IPAD
    }
}
