/*
 * Creates a standard banner AdView for a given Context, sets its size and ad unit, and requests an
 * ad as soon as it is built.
 */
package com.galvedex.tamilnadudamsinfo

import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

internal object BannerAdFactory : Function1<Context, AdView> {
    override fun invoke(context: Context): AdView =
        AdView(context).apply {
            setAdSize(AdSize.BANNER)
            setAdUnitId(
                "ca-app-pub-0000000000000000/0000000000",
            )
            // The size and ad unit are set before loadAd is called.
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
}
