package com.calvodex.desktopcentral.logIn.qrsignin

import com.calvodex.desktopcentral.logIn.qrsignin.model.QRDataModel

/**
 * checkIfQRHasValidDetails reports through these synchronously. A failure carries the raw scanned
 * text.
 */
interface QRLoginDelegate {
    /**
     * Triggered when QR code is successfully parsed.
     * */
    fun onQRDataSuccessfullyParsed(qrDataModel: QRDataModel)

    /**
     * Triggered when parsing issues are faced with scanned QR data
     * */
    fun onQRDataParsingFailed(qrData: String, errorCause: String)
}
