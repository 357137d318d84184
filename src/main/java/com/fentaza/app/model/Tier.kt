package com.fentaza.app.model

/** 人群层级，由近及远；cap 是该层建议容纳的人数。 */
enum class Tier(val label: String, val cap: Int, val hint: String) {
    /**
     * Declared closest first, so values() and ordinal run from near to far. A new tier goes in by
     * closeness.
     */
    CORE("核心", 5, "最亲近的几个人"),
    CLOSE("亲密", 15, "常来常往"),
    WIDE("宽", 50, "逢年过节问候"),
    OUTER("外", 150, "点头之交");

    companion object {
        /** An unknown or blank name gives OUTER, the tier a new person starts in. */
        fun of(name: String): Tier = values().find { it.name == name } ?: OUTER
    }
}
