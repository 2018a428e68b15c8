/*
 * Runs network diagnostics and classifies the current connection. ping and traceRoute each fill a
 * result model from shell or library output and look up the caller's public address through
 * requestOrigin, which uses execCommand. Both report to an OnResultListener: ping through the
 * shared executor, traceRoute from the TraceRouteCallback methods. traceRoute keeps its parsing
 * state in local variables captured by the callback, so how each update line is read depends on
 * the lines before it. getNetworkType picks Wi-Fi or cellular from ConnectivityManager and, for
 * cellular, asks getMobileNetworkType, which needs READ_PHONE_STATE.
 */
package app.evrovia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.brisatix.network.PermissionException
import com.brisatix.network.TraceRoute
import app.evrovia.NetType2 as NetType
import com.brisatix.network.model.PingResult
import com.brisatix.network.model.TracerouteResult
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

object NetUtil {

    val TAG = "NetUtil"

    val tag: String
        get() = TAG

    /**
     * One core thread, at most two, and a SynchronousQueue that holds no tasks, so a task runs
     * only if a thread is free or can be started. With two busy threads a further execute is
     * rejected by the default policy with RejectedExecutionException. An idle extra thread ends
     * after 60 seconds.
     */
    var executor: ExecutorService = ThreadPoolExecutor(1, 2, 60, TimeUnit.SECONDS, SynchronousQueue())

    /**
     * Runs the command string, which Runtime.exec splits on whitespace without shell quoting, and
     * returns its standard output with a newline after every line. An IOException is printed and
     * whatever was read so far is returned, which may be an empty string.
     */
    @JvmStatic
    fun execCommand(cmd: String): String? {
        val result = StringBuilder()
        try {
            val process = Runtime.getRuntime().exec(cmd)
            val inputStream = process.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (true) {
                line = reader.readLine()
                if (line == null) break
                result.append(line)
                result.append("\n")
            }
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result.toString()
    }

    /**
     * Receives a PingResult from ping or a TracerouteResult from traceRoute, typed Any? so one
     * listener fits both.
     */
    interface OnResultListener {
        fun onResult(result: Any?)

    }


    /**
     * Blocks the calling thread while the three probes and the origin lookup run, then delivers
     * the result on executor.
     */
    @JvmStatic
    fun ping(url: String, onResultListener: OnResultListener) {
        val result = PingResult()
        var process: Process? = null

        try {

            // -c 3 sends three probes, matching the three reply lines read below; -- ends option
            // parsing so url is taken as the target even if it starts with a dash.
            process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "3", "-t", "60", "--", url))
            val inputStream = process.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            val firstLine = reader.readLine()

            result.target = url
            result.targetIp = firstLine.substring(firstLine.indexOf('(') + 1, firstLine.indexOf(')'))
            result.pid = UUID.randomUUID().toString()
            try {
                result.origin = requestOrigin()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            result.pings = arrayOfNulls(3)

            for (i in 0 until 3) {
                val line = reader.readLine()
                result.pings!![i] = PingResult.SingleHopResult()
                result.pings!![i]?.bytes = line.substring(0, line.indexOf(' ')).toInt()
                result.pings!![i]?.from = line.substring(line.indexOf("from") + 4 + 1, line.indexOf(':'))
                result.pings!![i]?.imcp_seq =
                    line.substring(line.indexOf("icmp_seq") + 8 + 1, line.indexOf("ttl") - 1).toInt()
                result.pings!![i]?.ttl = line.substring(line.indexOf("ttl") + 3 + 1, line.indexOf("time") - 1).toInt()
                result.pings!![i]?.time = line.substring(line.indexOf("time") + 4 + 1, line.indexOf("ms") - 1).toFloat()

            }

            reader.close()
        } catch (e: Exception) {
            // A failure such as a missing reply line or a substring index that is out of range
            // leaves the result only partly filled; it is still delivered below.
            e.printStackTrace()
        } finally {
            process?.destroy()
        }

        // The listener runs on a pool thread, not on the caller's thread.
        executor.execute() {
            onResultListener.onResult(result)
        }
    }

    /**
     * Asks a public echo service, through curl, for the caller's address and returns its "origin"
     * field. Empty or non-JSON output, or a missing key, throws JSONException. A non-string value
     * throws ClassCastException, which reaches the callers' outer catch of Exception.
     */
    @Throws(JSONException::class)
    private fun requestOrigin(): String {
        val result = execCommand("curl https://httpbin.org/get")
        val json = JSONObject(result)

        return json.get("origin") as String
    }

    /**
     * Starts a trace through TraceRoute and builds a TracerouteResult from the text chunks fed to
     * onUpdate. targetIp, hopNum, jumpNum and allupdate live outside the callback so they persist
     * between calls. hopNum is the index in traces of the hop being filled, and jumpNum is the
     * next probe slot in that hop.
     */
    @JvmStatic
    fun traceRoute(url: String,
                   onResultListener: OnResultListener) {
        val result = TracerouteResult()
        var targetIp: String? = null
        var hopNum = 0
        var jumpNum = 1
        // Every update chunk, concatenated in arrival order.
        var allupdate = ""

        val callback = object : TraceRouteCallback {

            // Both onFailed and onSuccess hand the listener the result accumulated by onUpdate,
            // whether or not it is complete.
            override fun onFailed(code: Int, reason: String) {
                // The message is built but not written anywhere.
                tag
                val message = "Traceroute failed. code: $code, reason: $reason"
                onResultListener.onResult(result)
            }

            override fun onSuccess(traceRouteResult: TraceRouteResult) {
                onResultListener.onResult(result)
                // The message is built but not written anywhere.
                tag
                val message = "traceroute result: $allupdate"
            }

            override fun onUpdate(text: String) {
                allupdate += text
                try {
                    // Any text with parentheses sets targetIp. Only the first such line, while
                    // result.target is still empty, also fills the header fields; later ones just
                    // record the address for the timing lines that follow.
                    if (text.contains("(")) {
                        targetIp = text.substring(text.indexOf('(') + 1, text.indexOf(')'))
                        if (result.target != null && result.target!!.isNotEmpty()) {
                            return
                        }
                        result.target = url
                        result.targetIp = targetIp as String
                        try {
                            result.origin = requestOrigin()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        val hopNum = text.substring(text.indexOf(',') + 2, text.indexOf("hops") - 1).toInt()
                        result.traces = arrayOfNulls(hopNum)
                        result.tid = UUID.randomUUID().toString()
                    } else if (!text.contains("ms") && text.contains((hopNum + 2).toString())) {
                        if (hopNum >= result.traces.size) {
                            tag
                            val message = "Traceroute illegal format: $text"
                            return
                        }
                        if (hopNum >= 0) {
                            // A hop that got no timing lines is stored as an all-"*" placeholder
                            // so later indexes stay aligned.
                            if (result.traces[hopNum] == null) {
                                result.traces[hopNum] = buildEmptyHop()
                            }
                        }
                        // jumpNum and targetIp are reset next so that the following hop starts at
                        // probe slot 1 and does not reuse this hop's address.
                        hopNum++
                        jumpNum = 1
                        targetIp = null
                    } else if (text.contains("ms")) {
                        // At most three probes per hop: slot 0 is filled when the hop is created
                        // and slots 1 and 2 by the code below, so a fourth time, or a hop past the
                        // end of the array, is ignored.
                        if (jumpNum >= 3 || hopNum >= result.traces.size) {
                            tag
                            val message = "Traceroute illegal format: $text"
                            return
                        }

                        // The first time for a hop creates it, using the last seen address (or
                        // "*") for both the route and probe 0; jumpNum stays 1.
                        if (result.traces[hopNum] == null) {
                            result.traces[hopNum] = TracerouteResult.SingleHopResult()
                            result.traces[hopNum]?.route = targetIp ?: "*"
                            result.traces[hopNum]?.jumps = arrayOfNulls(4 - 1)

                            for (i in 0 until 3) {
                                result.traces[hopNum]?.jumps?.set(i, TracerouteResult.SingleHopResult.JumpInfo())
                            }
                            result.traces[hopNum]?.jumps?.get(0)?.ip = targetIp ?: "*"
                            result.traces[hopNum]?.jumps?.get(0)?.time =
                                text.substring(0, text.indexOf("ms") - 1).toFloat()
                            // Cleared so that probes 1 and 2 of this hop get "*" unless a new
                            // address line arrives first.
                            targetIp = null
                            return
                        }


                        val jump = result.traces[hopNum]?.jumps?.get(jumpNum)
                        jump?.ip = targetIp ?: "*"
                        jump?.time = text.substring(0, text.indexOf("ms") - 1).toFloat()
                        jumpNum++
                    }

                } catch (e: Exception) {
                    // A parse error drops only this chunk; the counters keep their values for the
                    // next one.
                    e.printStackTrace();
                }
            }


        }
        // The callback is registered before the trace is started.
        TraceRoute.setCallback(callback)
        TraceRoute.traceRoute(url,false)

    }


    /**
     * Placeholder for a silent hop: the route and all three probe addresses are "*", and every
     * time is -1 instead of a measurement.
     */
    private fun buildEmptyHop(): TracerouteResult.SingleHopResult {
        val hop = TracerouteResult.SingleHopResult()
        hop.route = "*"
        hop.jumps = arrayOfNulls(3)
        for (i in 0..2) {
            hop.jumps!![i] = TracerouteResult.SingleHopResult.JumpInfo()
            hop.jumps!![i]?.ip = "*"
            hop.jumps!![i]?.time = -1f
        }
        return hop
    }

    /**
     * Sorts TelephonyManager's radio type into 2G, 3G or 4G, where 4G is LTE only. Any other
     * value, including NETWORK_TYPE_UNKNOWN and NETWORK_TYPE_NR, yields NETWORK_UNKNOW.
     */
    @Throws(PermissionException::class)
    private fun getMobileNetworkType(context: Context): Int {
        var networkType = NetType.NETWORK_UNKNOW
        var telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // A result other than PERMISSION_GRANTED throws before the TelephonyManager is queried.
        if(ContextCompat.checkSelfPermission(context,android.Manifest.permission.READ_PHONE_STATE)!=android.content.pm.PackageManager.PERMISSION_GRANTED){
           throw PermissionException("Lack permission: READ_PHONE_STATE")
        }

        val res = telephonyManager.getNetworkType()
        when (res) {
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> networkType =
                NetType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_0 -> networkType =
                NetType.NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE -> networkType = NetType.NETWORK_4G
            else -> networkType =
                NetType.NETWORK_UNKNOW
        }
        return networkType
    }

    /**
     * Returns WIFI, a cellular code from getMobileNetworkType, or NONE when there is no active
     * network or it uses another transport. Wi-Fi is tested first, so a network reporting both
     * transports counts as WIFI. The cellular branch can throw PermissionException.
     */
    @Throws(PermissionException::class)
    fun getNetworkType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork exists from API 23; older releases use NetworkInfo, which must also report
        // the network as connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return NetType.NETWORK_WIFI
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return getMobileNetworkType(context)
                }
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    return NetType.NETWORK_WIFI
                }
                if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    return getMobileNetworkType(context)
                }
            }
        }
        return NetType.NETWORK_NONE
    }
}
