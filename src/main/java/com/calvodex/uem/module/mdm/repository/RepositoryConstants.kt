/*
 * Names the profile kinds that ProfileObject.mdmType chooses among, plus a status code for
 * requests never sent.
 */
package com.calvodex.uem.module.mdm.repository

/**
 * The kinds of profile; each is associated and removed through its own endpoints.
 */
enum class EnrollmentMDMType {
    MDMPolicy,
    OEMConfig,
    DataUsage
}

object ResponseCodeConstants {
    /**
     * No HTTP status: the request was never sent.
     */
    const val HTTP_ERROR_UNKNOWN = -1
}
