/*
 * Marks how a reading moved: up, down or unchanged, with NONE as DamHistory's starting value.
 */
package com.galvedex.tamilnadudamsinfo.pojo

enum class Level {
    INCREASE,DECREASE,CONSTANT, NONE
}
