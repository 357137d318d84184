package com.fentaza.app.model

/**
 * Plain strings, compared as written. Keep 其他 at the end when adding relations.
 */
object Relations {
    /** Every relation the festivals are aimed at, and 其他 last, a person's default. */
    val ALL: List<String> = listOf(
        "父母", "配偶", "恋人", "子女", "兄弟姐妹", "长辈", "亲戚",
        "挚友", "朋友", "师长", "同事", "领导", "客户", "邻里", "其他",
    )
}
