/*
 * Birthday calendar kind; of() maps any name other than LUNAR, unknown ones included, to SOLAR.
 */
package com.fentaza.app.model

enum class BirthdayType {
    SOLAR, LUNAR;

    companion object {
        fun of(name: String): BirthdayType = if (name == LUNAR.name) LUNAR else SOLAR
    }
}
