/*
 * Shows a reservoir's history as a scrolling Compose list with banner ads between some rows, and
 * shows a full-screen interstitial ad as soon as it finishes loading. onCreate reads the "dam"
 * bundle from the intent and asks HistoryListViewModel to fetch history using its "value" entry.
 * It then renders the view model's historyList, sorted newest first, drawing each row with
 * HistoryItem and the entry that follows it. attachBaseContext applies a stored language before
 * the activity's resources are built.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.database.FirebaseDatabase
import com.galvedex.tamilnadudamsinfo.ui.theme.OrderTheme
import com.galvedex.tamilnadudamsinfo.util.ContextUtils
import com.galvedex.tamilnadudamsinfo.util.SharedPrefUtil
import java.util.Locale

class HistoryListScreen : ComponentActivity() {
    /**
     * Null until the interstitial load callback delivers an ad, so calls on it go through safe
     * calls.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private val fireBase: FirebaseDatabase = FirebaseDatabase.getInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity requires a "dam" bundle extra, because casting a missing value to a
        // non-null BaseBundle throws.
        val dam = intent.extras?.get("dam") as BaseBundle
        // Both fields default to empty, so a bundle without "reservoirs" leads to no history fetch
        // at all.
        var reservoirs = ""
        var value = ""
        if (dam.containsKey("reservoirs")) {
            reservoirs = dam.getString("reservoirs").toString()
        }
        if (dam.containsKey("value")) {
            value = dam.getString("value").toString()
        }

        setContent {
            val dbViewModel: HistoryListViewModel by viewModels()
            OrderTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp), color = MaterialTheme.colorScheme.background
                ) {
                    // Keying the effect on Unit makes the fetch run once when it enters
                    // composition, not again on every recomposition.
                    if (reservoirs.isNotEmpty()) {
                        LaunchedEffect(key1 = Unit, block = {
                            dbViewModel.fetchHistory(value)
                        })
                    }
                    LazyColumn {
                        val historyList = dbViewModel.historyList
                        // The view model's list is sorted in place by date, newest first, each
                        // time this content composes.
                        if (historyList.size > 1) {
                            historyList.sortByDescending { it.date }
                        }
                        // Each row also receives the next, older entry, or null for the last one.
                        // With five entries, index 4 gets null.
                        historyList.forEachIndexed { index, item ->
                            // A banner ad is placed above the entries at these positions
                            when (index) {
                                // Each of these indices becomes one list item with a new banner
                                // AdView above the history row. With ten entries, only indices 3
                                // and 7 get a banner.
                                3, 7, 12, 15 -> {
                                    item {
                                        Column(
                                            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                                        ) {
                                            AndroidView(modifier = Modifier.fillMaxWidth(), factory = { context ->
                                                AdView(context).apply {
                                                    setAdSize(AdSize.BANNER)
                                                    adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                                                    loadAd(AdRequest.Builder().build())
                                                }
                                            })
                                            HistoryItem(item, historyList.getOrNull(index + 1))
                                        }
                                    }
                                }

                                // Index 14 is rendered the same way as the else branch, with no
                                // banner.
                                14 -> {
                                    item {
                                        HistoryItem(item, historyList.getOrNull(index + 1))
                                    }
                                }

                                else -> {
                                    item {
                                        HistoryItem(item, historyList.getOrNull(index + 1))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val adRequest: AdRequest = AdRequest.Builder().build()
        // Loading is asynchronous and starts after setContent, so the list can appear before any
        // interstitial arrives.
        InterstitialAd.load(this,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                // A failed load is only logged, and no interstitial is shown on this screen.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error
                    Log.d("112233", adError.message)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The ad is stored before onAdLoad runs because onAdLoad reads it from this
                    // field.
                    mInterstitialAd = interstitialAd
                    onAdLoad()
                }
            })
    }

    /**
     * When there is no SharedPrefUtil instance or no stored language, the unchanged context is
     * attached. Otherwise the context is rebuilt with a Locale made from the stored value.
     */
    override fun attachBaseContext(newBase: Context) {
        SharedPrefUtil.getInstance(newBase)?.language?.let {
            super.attachBaseContext(ContextUtils.updateLocale(newBase, Locale(it)))
        } ?: super.attachBaseContext(newBase)
    }

    private fun onAdLoad() {
        // Both callbacks are empty, so dismissing the ad simply returns the user to the list.
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {

            }

            override fun onAdShowedFullScreenContent() {

            }
        }
        // The ad is shown at once on load, and it is drawn over this activity.
        mInterstitialAd?.show(this@HistoryListScreen)
    }
}
