/*
 * Writes named events to the device log under the Analytics tag while enabled, and trackDaily
 * limits an event to once per screen and day. The switch and the daily marks share one
 * SharedPreferences file that init opens. Before init, enabled reads false, setting it is lost and
 * trackDaily does nothing.
 */
package com.fentaza.app.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.time.LocalDate

/**
 * 使用统计。没有统计服务器：事件只写进设备日志，且只在 enabled 时写。
 * enabled and the last day of each trackDaily event are kept in SharedPreferences.
 */
object Analytics {
    private const val TAG = "Analytics"
    private const val KEY_ENABLED = "enabled"
    private var prefs: SharedPreferences? = null

    /**
     * Once prefs is open the switch defaults to on.
     */
    var enabled: Boolean
        get() = prefs?.getBoolean(KEY_ENABLED, true) ?: false
        set(value) {
            prefs?.edit()?.putBoolean(KEY_ENABLED, value)?.apply()
        }

    fun init(ctx: Context) {
        prefs = ctx.applicationContext.getSharedPreferences("fentaza_analytics", Context.MODE_PRIVATE)
    }

    fun launch() = track("app_launch")

    fun track(event: String) = track(event, emptyMap())

    fun track(event: String, params: Map<String, String>) {
        // For example, person_add with tier CORE logs person_add {tier=CORE}, and an empty map
        // logs the bare event name.
        if (enabled) Log.i(TAG, if (params.isEmpty()) event else "$event $params")
    }

    /** Reports screen's event at most once a day. */
    fun trackDaily(screen: String, event: String) {
        val p = prefs ?: return
        val key = "daily_${screen}_$event"
        val today = LocalDate.now().toString()
        // Marks are day strings, so a second call on the same day stops here; the mark is written
        // before logging, so it is set even while logging is off.
        if (p.getString(key, null) == today) return
        p.edit().putString(key, today).apply()
        track(event, mapOf("screen" to screen))
    }
}
