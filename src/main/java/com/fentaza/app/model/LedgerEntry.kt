/*
 * Holds one ledger record and converts it to and from an org.json object, so a record written by
 * toJson reads back through fromJson under the same keys.
 */
package com.fentaza.app.model

import org.json.JSONObject

/** A single ledger entry. */
data class LedgerEntry(
    val id: Long,
    val personId: Long,
    val direction: Int,          // defaults to 1
    val occasion: String,        // 缘由
    val date: String,
    val item: String,            // 礼
    val settled: Boolean,        // 结
    val note: String,
    val createdAt: Long
) {
    /**
     * Writes all nine fields under keys that match the property names, which are the keys fromJson
     * reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id); put("personId", personId); put("direction", direction)
        put("occasion", occasion); put("date", date); put("item", item)
        put("settled", settled); put("note", note); put("createdAt", createdAt)
    }

    companion object {
        /**
         * Only id is required, since getLong throws when it is missing. Every other key falls back
         * to a default, so a missing direction reads as 1 and a missing settled reads as false.
         */
        fun fromJson(o: JSONObject) = LedgerEntry(
            id = o.getLong("id"), personId = o.optLong("personId", 0),
            direction = o.optInt("direction", 1),
            occasion = o.optString("occasion", ""), date = o.optString("date", ""),
            item = o.optString("item", ""), settled = o.optBoolean("settled", false),
            note = o.optString("note", ""), createdAt = o.optLong("createdAt", 0)
        )
    }
}
