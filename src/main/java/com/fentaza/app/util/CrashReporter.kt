package com.fentaza.app.util

import android.app.Application
import android.content.Context
import android.util.Log

/**
 * Keeps the stack trace of an uncaught exception, then hands it on to the previous handler. The
 * next start of MainActivity takes the report (takeReport) and shows it once.
 */
object CrashReporter {
    private const val PREFS = "fentaza_crash"
    private const val KEY_REPORT = "report"

    fun install(app: Application) {
        // Taken before the handler is replaced, so the crash still reaches the previous handler
        // and the process ends as before.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            // commit, not apply: the process is about to die
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_REPORT, Log.getStackTraceString(e)).commit()
            // With no previous handler, nothing more happens after the report is written.
            previous?.uncaughtException(thread, e)
        }
    }

    /** The kept report, removed so that it shows only once; null when there is none. */
    fun takeReport(ctx: Context): String? {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val report = prefs.getString(KEY_REPORT, null) ?: return null
        // apply is enough here, since the process keeps running.
        prefs.edit().remove(KEY_REPORT).apply()
        return report
    }
}
