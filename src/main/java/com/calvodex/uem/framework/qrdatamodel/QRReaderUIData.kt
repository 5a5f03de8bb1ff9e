package com.calvodex.uem.framework.qrdatamodel

/**
 * The texts shown above and below the QR scanner's viewfinder, and whether to show a back button.
 */
data class QRReaderUIData(
    val topInfo: String,
    val bottomInfo: String,
    val showBackButton: Boolean
)
