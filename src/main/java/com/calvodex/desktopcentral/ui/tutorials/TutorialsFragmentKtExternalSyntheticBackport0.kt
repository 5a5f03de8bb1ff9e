/*
 * Declares an empty class that holds no fields, methods or state.
 */
package com.calvodex.desktopcentral.ui.tutorials

 class TutorialsFragmentKtExternalSyntheticBackport0 {
}
