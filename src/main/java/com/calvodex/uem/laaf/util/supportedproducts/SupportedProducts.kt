/*
 * Lists the products that use the sign-in module, each with its product name and cloud service
 * name. The companion holds which one this app is.
 */
package com.calvodex.uem.laaf.util.supportedproducts

/**
 * The apps that use the sign-in module. [cloudVersion] is the product's cloud service, the
 * prefix of its sign-in scopes.
 */
enum class SupportedProducts(val product: Product, val cloudVersion: String) {
    EC(Product("EndpointConsole"), "EndpointConsoleCloud"),
    MDM(Product("MobileDeviceConsole"), "MobileDeviceConsoleCloud"),
    PMP(Product("PatchConsole"), "PatchConsoleCloud"),
    RAP(Product("RemoteAccessConsole"), "RemoteAccessConsoleCloud");

    data class Product(val productName: String)

    companion object {
        /** The product of this app, set once at start. */
        var currentProduct: SupportedProducts = EC
            private set

        fun setProduct(supportedProducts: SupportedProducts) {
            currentProduct = supportedProducts
        }
    }
}
