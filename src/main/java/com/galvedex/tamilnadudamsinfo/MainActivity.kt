/*
 * Hosts the dam list screen. onCreate sets the Compose content inside OrderTheme, and the
 * composables here draw each dam row, the settings button and a dropdown menu that switches
 * between English and Tamil or exits. attachBaseContext applies the saved language as this
 * activity's locale before onCreate runs, and the language menu item stores the other language and
 * starts Loading. The lifecycle also drives interstitial ads: onPause raises canBeLoaded, the next
 * onResume consumes the flag by requesting an ad, and a successful load shows the ad at once.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galvedex.tamilnadudamsinfo.ui.theme.OrderTheme
import com.galvedex.tamilnadudamsinfo.util.ContextUtils
import com.galvedex.tamilnadudamsinfo.util.SharedPrefUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class MainActivity : ComponentActivity() {

    /**
     * Starts false, so the first onResume after launch requests no ad. onPause raises it, and it
     * is cleared when onResume starts a load or when an ad is dismissed.
     */
    private var canBeLoaded: Boolean = false
    /**
     * Assigned only in the success callback of a load, and read from here by onAdLoad to attach
     * the callback and show the ad.
     */
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            OrderTheme {
                MainActivityContent(this@MainActivity).Content()
            }
        }
    }

    /**
     * DamListContent is passed as the LazyColumn content lambda, so it runs in the LazyListScope
     * with the list and this activity.
     */
    @Composable
    fun getList(damList: List<HashMap<String, String>>) {
        // Each map in damList becomes one row, in list order, some with a banner above.
        LazyColumn(content = DamListContent(damList, this@MainActivity))
    }

    @Composable
    fun ListDamItem(damMap: HashMap<String, String>) {
        // The whole row, including its bottom padding, is the click target. The action receives
        // this row's map and the activity.
        Box(
            modifier = Modifier
                .padding(bottom = 5.dp)
                .fillMaxWidth()
                .clickable(
                    onClick = OpenDamDetailAction(damMap, this@MainActivity)
                ),
            contentAlignment = Alignment.TopStart
            ) {
              Column(
                  modifier = Modifier
                      .fillMaxWidth()
                      .background(color = MaterialTheme.colorScheme.background)
                      .padding(16.dp),
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.Start
              ) {
                  // The title and the spacer under it appear only when the map has a reservoirs
                  // entry. Rows without one start directly with the location text.
                  if (damMap.containsKey("reservoirs")) {
                      Text(
                          text = damMap["reservoirs"].toString(),
                          color = MaterialTheme.colorScheme.primary,
                          fontSize = 20.sp
                      )
                      Spacer(Modifier.height(6.dp))
                  }

                  // With area "A", district "D" and state "S" the text is "A, D, S"; a missing key
                  // leaves no comma behind. If none of the keys is present, an empty line is shown.
                  var location = ""
                  if (damMap.containsKey("area")) {
                      location += damMap["area"]
                  }

                  if (damMap.containsKey("district")) {
                      location += (if (location.isEmpty()) "" else ", ") + damMap["district"]
                  }

                  if (damMap.containsKey("state")) {
                      location += (if (location.isEmpty()) "" else ", ") + damMap["state"]
                  }

                  Text(
                          text = location,
                          color = MaterialTheme.colorScheme.onBackground
                      )
              }
        }


    }


    @Composable
    fun MenuSample(showDialog: Boolean, onDismiss: (Boolean) -> Unit) {
        // Read during composition because the onClick lambdas below run outside it and cannot read
        // LocalContext themselves.
        val localContext = LocalContext.current
        // Filling the screen and then wrapping to the top-end corner anchors the dropdown there.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.TopEnd)
        ) {
            DropdownMenu(
                expanded = showDialog,
                onDismissRequest = {
                    onDismiss(false)
                }
            ) {
                // The label and the action both read the stored language. "en" offers Tamil and
                // stores "ta"; any other value, including none, offers English and stores "en".
                DropdownMenuItem(
                    text = {
                        if (SharedPrefUtil.getInstance(this@MainActivity)?.language == "en")
                            Text(text = "Change to Tamil")
                        else
                            Text(text = "Change to English")
                    }, onClick = {
                        if (SharedPrefUtil.getInstance(this@MainActivity)?.language == "en") {
                            SharedPrefUtil.getInstance(this@MainActivity)?.setLanguage(
                                "ta"
                            )
                            // The locale is applied only in attachBaseContext, so this running
                            // activity keeps its current language. Loading is started on top, and
                            // this activity is not finished.
                            localContext.startActivity(
                                Intent(
                                    this@MainActivity,
                                    Loading::class.java
                                )
                            )
                        } else {
                            SharedPrefUtil.getInstance(this@MainActivity)?.setLanguage(
                                "en"
                            )
                            localContext.startActivity(
                                Intent(
                                    this@MainActivity,
                                    Loading::class.java
                                )
                            )
                        }
                        onDismiss(false)
                    }
                )
                DropdownMenuItem(
                    text = {
                        Text(text = "Exit App")
                    }, onClick = {
                        onDismiss(false)
                        finishAffinity()
                    }
                )
            }
        }
    }


    @Composable
    fun LanguageToggleSetting(onDismiss: (Boolean)->Unit) {

        // Calls the callback with true, whereas MenuSample calls it with false on every close. A
        // caller can therefore drive the menu's expanded state from both.
        FilledIconButton(
            onClick = {
                onDismiss(true)
            },
        ) {
            Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag before the asynchronous load means a second resume does not request
        // another ad, unless a new pause raises the flag again.
        if(canBeLoaded) {
            canBeLoaded = false
            var adRequest = AdRequest.Builder().build()
            // The load runs asynchronously, and its result arrives through one of the two
            // callbacks below.
            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load is only logged. There is no retry, and the flag stays false
                    // until the next pause.
                    Log.d("112233",adError.message)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    // The ad is shown as soon as it arrives, with no check of whether the user is
                    // still on this screen.
                    onAdLoad()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        canBeLoaded = true
    }

    private fun onAdLoad() {
        // The callback is attached before show so that the dismissal of this ad is observed.
        mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Clears the flag that a pause may have set while the ad was in front, so a later
                // onResume skips the load unless another pause raises it.
                canBeLoaded = false
            }

            override fun onAdShowedFullScreenContent() {

            }
        }
        if (mInterstitialAd != null) {
            mInterstitialAd?.show(this)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // This runs before onCreate, so preferences are read through newBase. With "ta" stored,
        // the base context is wrapped with Locale("ta") and resources resolve in Tamil.
        var lang = SharedPrefUtil.getInstance(newBase)?.language
        if(lang != null && newBase != null) {
            super.attachBaseContext(ContextUtils.updateLocale(newBase, Locale(lang)))
        } else {
            // With no saved language, or a null base, the context is attached unchanged.
            super.attachBaseContext(newBase)
        }
    }

    private fun getDamData(context: Context, damList: ArrayList<HashMap<String, Any>>) {

    }
}
