/*
 * Loads a dam's recent history from Firebase Realtime Database into a Compose-observable list.
 * fetchDamDetail queries damHistory/<damName> for the last two children by key and attaches a
 * value listener. Every data change rebuilds historyList from the snapshot. onCleared detaches
 * that listener and turns syncing off.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.galvedex.tamilnadudamsinfo.pojo.DamHistory

class DamDetailScreenViewModel : ViewModel() {
    /**
     * A snapshot state list, so Compose readers recompose on each clear and add; once it holds
     * entries, later fetches are skipped.
     */
    var historyList = mutableStateListOf<DamHistory>()
    // The query and listener that fetchDamDetail attached, released when the view model is cleared.
    private var syncedRef: Query? = null
    private var listener: ValueEventListener? = null

    fun fetchDamDetail(damName: String) {
        // Calls made after data has arrived do nothing, even with a different damName.
        if (historyList.isEmpty()) {
            // A listener from an earlier call that got no data yet is removed, so they do not pile up.
            listener?.let { syncedRef?.removeEventListener(it) }
            val db = FirebaseDatabase.getInstance()
            val mRef = db.getReference("damHistory").child(damName).limitToLast(2).orderByKey()
            mRef.keepSynced(true)
            syncedRef = mRef
            // The returned listener is stored so onCleared can remove it.
            listener = mRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A null value means the dam has no history node, and the list is left as it
                    // was.
                    if (dataSnapshot.value != null) {
                        // Clearing first makes each update replace the list, which holds at most
                        // two entries.
                        historyList.clear()
                        val entries = dataSnapshot.value as HashMap<String, HashMap<String, Any>>
                        for ((key, value) in entries) {
                            // Missing fields default to 0.0
                            val cylText = value["CYL"]?.toString()
                            // Going through toString accepts both Long and Double values, e.g. 120
                            // gives "120" and then 120.0; non-numeric text throws
                            // NumberFormatException.
                            val CYLValue = cylText?.toDouble() ?: 0.0
                            val cysText = value["CYS"]?.toString()
                            val CYSValue = cysText?.toDouble() ?: 0.0
                            val cyifText = value["CYIF"]?.toString()
                            val CYIFValue =
                                cyifText?.toDouble() ?: 0.0
                            val cyofText = value["CYOF"]?.toString()
                            val CYOFValue =
                                cyofText?.toDouble() ?: 0.0
                            val lylText = value["LYL"]?.toString()
                            val LYLValue =
                                lylText?.toDouble() ?: 0.0
                            val lysText = value["LYS"]?.toString()
                            val LYSValue = lysText?.toDouble() ?: 0.0

                            historyList.add(
                                DamHistory(
                                    key,
                                    CYLValue,
                                    CYSValue,
                                    CYIFValue,
                                    CYOFValue,
                                    LYLValue,
                                    LYSValue
                                )
                            )
                        }
                    }
                }

                // Errors are ignored, and the list keeps its last contents.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

    /**
     * Removing the listener stops callbacks from reaching a cleared view model.
     */
    override fun onCleared() {
        listener?.let { syncedRef?.removeEventListener(it) }
        syncedRef?.keepSynced(false)
    }
}
