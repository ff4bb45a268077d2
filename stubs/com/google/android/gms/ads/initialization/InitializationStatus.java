// Stand-in for the Google Mobile Ads SDK: the stand-in has no adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
