/*
 * The common shape that snack bar message entries implement. Every property is mutable.
 */
package com.calvodex.uem.uisdk.snackbar

/**
 * A message a module shows in a snack bar: the server code it answers, the string shown, its
 * kind, how long it stays and an optional text that replaces the string.
 */
interface SnackBarDataTemplate {
    var snackBarCode: String
    var snackBarMessage: Int
    var snackBarType: SnackBarType
    var snackBarTimePeriod: SnackBarTimePeriod
    var customMessage: String?
}
