/*
 * Describes a contact with a relation, a tier, an optional birthday and a festival-reminder
 * setting, and converts it to and from org.json. The festivals string has three modes: empty means
 * the relation's default keys from Festivals, FESTIVALS_NONE means no reminders, and anything else
 * is a comma-separated list of keys. festivalKeys resolves these modes, and wantsFestival checks
 * one key against its result.
 */
package com.fentaza.app.model

import com.fentaza.app.core.Festivals
import com.fentaza.app.core.LunarCalendar
import org.json.JSONObject

data class Person(
    val id: Long,
    val name: String,
    val relation: String,      // 关系
    val tier: Tier,
    val birthday: String?,     // MM-DD, null=未设置
    val birthdayType: BirthdayType, // 公历 or 农历
    val festivals: String,     // 逗号分隔的节日 key; ""=跟随本关系默认, "-"=不提醒
    val note: String,
    val createdAt: Long
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id); put("name", name); put("relation", relation); put("tier", tier.name)
        put("note", note); put("createdAt", createdAt)
        // A null birthday is written as an empty string, which fromJson turns back into null
        // through ifBlank.
        put("birthday", birthday ?: "")
        put("birthdayType", birthdayType.name)
        put("festivals", festivals)
    }

    /** Display label: the lunar label with its prefix, or MM-DD otherwise. */
    fun birthdayLabel(): String? {
        val b = birthday ?: return null
        val parts = b.split("-")
        val mm = parts.getOrNull(0)?.toIntOrNull()
        val dd = parts.getOrNull(1)?.toIntOrNull()
        // A birthday that does not split into two numbers, such as "spring", is returned
        // unchanged.
        if (mm == null || dd == null) return b
        // Non-lunar types are zero-padded, so "3-7" becomes "03-07".
        return when (birthdayType) {
            BirthdayType.LUNAR -> LunarCalendar.labelWithPrefix(mm, dd)
            else -> "%02d-%02d".format(mm, dd)
        }
    }

    /** The festival keys this person should be reminded about. ""=跟随默认, "-"=不提醒. */
    fun festivalKeys(): List<String> {
        val f = festivals.trim()
        // An explicit list such as " a, ,b" yields ["a", "b"], because pieces are trimmed and
        // blank ones are dropped.
        return when {
            f.isEmpty() -> Festivals.defaultKeys(relation)
            f == FESTIVALS_NONE -> emptyList()
            else -> f.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        }
    }
    fun usesDefaultFestivals(): Boolean = festivals.trim().isEmpty()
    fun wantsFestival(key: String): Boolean = festivalKeys().contains(key)

    companion object {
        const val FESTIVALS_NONE = "-"
        // Only id is required, and a missing relation falls back to 其他.
        fun fromJson(o: JSONObject) = Person(
            id = o.getLong("id"),
            name = o.optString("name", ""),
            relation = o.optString("relation", "其他"),
            tier = Tier.of(o.optString("tier", "")),
            birthday = o.optString("birthday", "").ifBlank { null },
            birthdayType = BirthdayType.of(o.optString("birthdayType", "")),
            festivals = o.optString("festivals", ""),
            note = o.optString("note", ""),
            createdAt = o.optLong("createdAt", 0)
        )
    }
}
