package com.dormezo.himnarioadoracion.includes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad of the given unit id into the screen's bottom container and loads it.
 */
public class PublicidadBanner {

    Context context;

    public PublicidadBanner(Context context) {
        this.context = context;
    }

    public void adViewBottom(View contenedor, String idAdView) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(idAdView);
        ((ViewGroup) contenedor).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
