/*
 * Holds one date's level, storage and flow readings beside last year's level and storage; level
 * starts at NONE.
 */
package com.galvedex.tamilnadudamsinfo.pojo

data class DamHistory(
    var date: String,
    var currentYearLevel: Double,
    var currentYearStorage: Double,
    var currentYearInFlow: Double,
    var currentYearOutFlow: Double,
    var lastYearLevel: Double,
    var lastYearStorage: Double,
) {
    var level:Level = Level.NONE
}
