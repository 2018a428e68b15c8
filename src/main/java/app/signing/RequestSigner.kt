/*
 * Builds an encrypted parameter string for requests. encryptParams collects the time, the
 * platform, the app identity and an optional phone and channel into a map. buildQueryString sorts
 * that map and joins it into a string, and the bytes are RSA-encrypted in chunks with an embedded
 * public key and then Base64-encoded. APP_NAME and PACKAGE_NAME are lateinit and must be assigned
 * before encryptParams runs.
 */
package app.signing

import android.os.Build
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import javax.crypto.Cipher

object RequestSigner {

    // 应用名
    lateinit var APP_NAME: String

    // 版本
    var versionCode: Int = 0

    // 包名
    lateinit var PACKAGE_NAME: String

    // 去空格
    fun trim(str: String): String {
        // st scans forward past leading characters; once a non-blank one is found, ed scans
        // backward. For example, "  ab " gives st=2 and ed=3, so the result is "ab". For an empty
        // or all-blank string st passes ed, which yields "".
        var st = 0
        var ed = str.length - 1
        var isEdConfirm = false
        //内容不为空
        while (st <= ed) {
            val cc = if (!isEdConfirm) str[st] else str[ed]
            // Any character at or below ' ' counts as blank, which covers the space and all
            // control characters.
            val ltEqualSpace = cc <= ' '
            if (isEdConfirm) {
                // 匹配到结尾对应的字节不为空格
                if (!ltEqualSpace) {
                    break
                } else {
                    ed -= 1
                }
            } else {
                // 匹配到开头字符串不为空格
                if (!ltEqualSpace) {
                    isEdConfirm = true
                } else {
                    st += 1
                }
            }
        }
        return StringBuffer(str.subSequence(st, ed + 1).toString()).toString()
    }

    /**
     *  加密参数列表
     */
    fun encryptParams(phone: String?, acquireChannel: String?): String {
        val map = HashMap<String, Any>()
        // Seconds since the epoch, truncated to Int.
        map["time"] = (Date().time / 1000).toInt()
        map["entry"] = "android"
        map["appId"] = PACKAGE_NAME
        map["appName"] = APP_NAME
        map["version"] = versionCode
        if (phone != null && phone.isNotEmpty()) {
            map["phone"] = phone
        }
        if (acquireChannel != null && acquireChannel.isNotEmpty()) {
            map["channel"] = acquireChannel
        }
        // The map always holds at least five entries, so buildQueryString never returns null here.
        val paramStr = buildQueryString(map)!!
        val publicKeyBytes = Base64.decode(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKMHTrOH04E5o+IRwUeEFacMDO\nmA0EvOYVWCHBPP1cdyNNx26IVzLLcKc7oyHiv3/lDhKPm9yq5fWtF2spYESXP4SZ\nisxpl/xPw9501iPd5Qo1WeEzjMeUStQNjCZ7b+f7pKhLYjnhaGHLlVzPk7JdfKYW\nUBcJvhKjfwZufyoc2QIDAQAB",
            Base64.NO_WRAP
        )
        val publicKeySpec = X509EncodedKeySpec(publicKeyBytes)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(publicKeySpec)
        val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val plainTextData = paramStr.toByteArray()
        val inputLen = plainTextData.size
        val out = ByteArrayOutputStream()
        var offSet = 0
        var cache: ByteArray
        var i = 0

        // 加密参数字符串
        while (inputLen - offSet > 0) {
            // Each doFinal call encrypts at most 117 plaintext bytes as a separate block. For
            // example, 300 bytes go in as 117, 117 and 66, and the three ciphertext blocks are
            // concatenated.
            cache = if (inputLen - offSet > 117) {
                cipher.doFinal(plainTextData, offSet, 117)
            } else {
                cipher.doFinal(plainTextData, offSet, inputLen - offSet)
            }
            out.write(cache, 0, cache.size)
            i++
            offSet = i * 117
        }
        val encryptedData = out.toByteArray()
        out.close()
        val encodeByteArray = Base64.encode(encryptedData, Base64.NO_WRAP)
        return String(encodeByteArray)
    }


    // 构建请求queryString
    fun buildQueryString(params: Map<String, Any>?): String? {
        // A null or empty map gives null instead of an empty string.
        if (params == null || params.isEmpty()) {
            return null
        } else {
            val paramKeys = ArrayList(params.keys)
            // Sorting the keys fixes the output order whatever order the HashMap uses, for example
            // appId, appName, channel, entry, phone, time, version.
            paramKeys.sort()
            val reqStr = StringBuilder()
            for (i in paramKeys.indices) {
                val key: String = paramKeys[i]
                // On KITKAT and later a null value throws through !!. On older versions, keys with
                // null values are skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    reqStr.append(key).append("=").append(trim(params[key]!!.toString())).append("&")
                } else if (params[key] != null) {
                    reqStr.append(key).append("=").append(trim(params[key].toString())).append("&")
                }
            }
            // Drops the trailing "&", so "a=1&b=2&" becomes "a=1&b=2".
            return if (reqStr.isNotEmpty()) reqStr.substring(
                0,
                reqStr.length - 1
            ) else reqStr.toString()
        }
    }
}
