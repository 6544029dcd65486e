/*
 * Receives each interstitial ad lifecycle callback from the IronSource SDK and only writes the
 * callback's name to the debug log under one fixed tag. MainActivity registers an instance in
 * initInterstitial. No state is kept, and no callback changes how the app behaves.
 */
package com.mancj.example

import android.util.Log

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

internal class InterstitialLogListener : InterstitialListener {
    override fun onInterstitialAdReady() {
        Log.d("HOLALA", "onInterstitialAdReady")
    }
    /**
     * The IronSourceError argument is not included in the message.
     */
    override fun onInterstitialAdLoadFailed(error: IronSourceError) {
        Log.d("HOLALA", "onInterstitialAdLoadFailed")
    }
    override fun onInterstitialAdOpened() {
        Log.d("HOLALA", "onInterstitialAdOpened")
    }
    override fun onInterstitialAdShowSucceeded() {
        Log.d("HOLALA", "onInterstitialAdShowSucceeded")
    }
    override fun onInterstitialAdShowFailed(error: IronSourceError) {
        Log.d("HOLALA", "onInterstitialAdShowFailed")
    }
    override fun onInterstitialAdClicked() {
        Log.d("HOLALA", "onInterstitialAdClicked")
    }
    override fun onInterstitialAdClosed() {
        Log.d("HOLALA", "onInterstitialAdClosed")
    }
}
