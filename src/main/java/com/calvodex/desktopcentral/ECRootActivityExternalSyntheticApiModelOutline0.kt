/*
 * An empty class that declares no fields, methods or behaviour.
 */
package com.calvodex.desktopcentral

class ECRootActivityExternalSyntheticApiModelOutline0
