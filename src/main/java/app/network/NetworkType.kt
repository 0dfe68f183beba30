/*
 * Connection kinds reported by NetworkManager, with NETWORK_NO for no connection.
 */
package app.network

enum class NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN,
    NETWORK_NO;
}
