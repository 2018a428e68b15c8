/*
 * Integer codes for connection kinds: Wi-Fi 1, 2G to 4G as 2 to 4, unknown 0, none -1 and error
 * -2; each getter returns its constant.
 */
package app.evrovia

object NetType2 {
    const val NETWORK_UNKNOW = 0
    const val NETWORK_NONE = -1
    const val NETWORK_ERROR = -2
    const val NETWORK_WIFI = 1
    const val NETWORK_2G = 2
    const val NETWORK_3G = 3
    const val NETWORK_4G = 4

    fun get2G() = NETWORK_2G

    fun get3G() = NETWORK_3G

    fun get4G() = NETWORK_4G

    fun getUnknown() = NETWORK_UNKNOW

    fun getNone() = NETWORK_NONE

    fun getError() = NETWORK_ERROR

    fun getWifi() = NETWORK_WIFI

}
