/*
 * Loads the 15 newest history entries for one dam from the Firebase Realtime Database into a
 * Compose snapshot list that the UI can observe. fetchHistory attaches a value listener to the
 * dam's node under damHistory, and each data change rebuilds the list from the snapshot's map of
 * entries. onCleared detaches that listener.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.galvedex.tamilnadudamsinfo.pojo.DamHistory

class HistoryListViewModel : ViewModel() {

    lateinit var historyList: SnapshotStateList<DamHistory>
    // The query and listener that fetchHistory attached, released when the view model is cleared.
    private var syncedRef: Query? = null
    private var listener: ValueEventListener? = null

    init {
        historyList = mutableStateListOf()
    }

    fun fetchHistory(damName: String) {
        // Queries only while the list is empty, so once data arrives, later calls return without
        // change, even for a different dam name.
        if(historyList.isEmpty()) {
            // A listener from an earlier call that got no data yet is removed, so they do not pile up.
            listener?.let { syncedRef?.removeEventListener(it) }
            val database = FirebaseDatabase.getInstance()
            // limitToLast(15) with key ordering keeps the 15 entries whose keys sort highest.
            val historyRef = database.getReference("damHistory").child(damName).limitToLast(15).orderByKey()
            // Keeps this query's data cached and refreshed locally; onCleared turns this off
            // again.
            historyRef.keepSynced(true);
            syncedRef = historyRef
            listener = historyRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A null value means the dam has no entries, and the list keeps whatever it
                    // held.
                    if (dataSnapshot.value != null) {
                        // Each change delivers the full result set, so the list is cleared first
                        // to avoid duplicates.
                        historyList.clear()
                        val map: HashMap<String, HashMap<String, Any>> =
                            dataSnapshot.value as HashMap<String, HashMap<String, Any>>
                        // List order follows the HashMap's iteration order, which need not match
                        // key order.
                        map.forEach { obj ->
                            val cys = when (val value = obj.value["CYS"]) {
                                null -> 0.0
                                else -> value.toString().toDouble()
                            }
                            val cyif = when (val value = obj.value["CYIF"]) {
                                null -> 0.0
                                else -> value.toString().toDouble()
                            }
                            val cyof = when (val value = obj.value["CYOF"]) {
                                null -> 0.0
                                else -> value.toString().toDouble()
                            }
                            val cyl = when (val value = obj.value["CYL"]) {
                                null -> 0.0
                                else -> value.toString().toDouble()
                            }
                            val lyl = when (val value = obj.value["LYL"]) {
                                null -> 0.0
                                else -> value.toString().toDouble()
                            }
                            val lys = when (val value = obj.value["LYS"]) {
                                null -> 0.0
                                else -> value.toString().toDouble()
                            }
                            val damHistory = DamHistory(obj.key, cyl, cys, cyif, cyof, lyl, lys)
                            historyList.add(damHistory)
                        }
                    }
                }

                // Errors are ignored, and the list keeps its current contents.
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
        }
    }

    override fun onCleared() {
        // Detaching stops the query from writing to the list after the view model is gone.
        listener?.let { syncedRef?.removeEventListener(it) }
        syncedRef?.keepSynced(false)
    }
}
