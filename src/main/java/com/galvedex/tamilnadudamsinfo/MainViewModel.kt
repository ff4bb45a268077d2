/*
 * Reads the entries under "damNames/<language>" in Firebase Realtime Database once and places them
 * in a Compose state list, so any UI reading damList recomposes when the asynchronous reply
 * arrives.
 */
package com.galvedex.tamilnadudamsinfo

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class MainViewModel : ViewModel() {
    var damList = mutableStateListOf<HashMap<String, String>>()
    fun fetchDamList(language: String) {
        // A read starts only while the list is empty, so once it has loaded, a call with another
        // language changes nothing.
        if (damList.isEmpty()) {
            val database = FirebaseDatabase.getInstance()
            val damReference = database.getReference("damNames").child(language)
            damReference.keepSynced(true)
            damReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.value != null) {
                        damList.clear()
                        // Assumes the node holds an array whose items map strings to strings.
                        damList.addAll(dataSnapshot.value as ArrayList<HashMap<String, String>>)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }
}
