/*
 * Pairs a dam's name with its location text.
 */
package com.galvedex.tamilnadudamsinfo.pojo

data class DamInfo(var name:String, var location:String) {
}
