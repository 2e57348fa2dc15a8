package com.dormezo.himnarioadoracion.includes;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad of the given unit id when the screen opens; mostrar() shows it once it
 * has loaded and asks for the next one.
 */
public class PublicidadIntertistialAd {

    private InterstitialAd interstitialAd;

    public PublicidadIntertistialAd(Activity activity, String idIntertistial) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(idIntertistial);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void mostrar() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
