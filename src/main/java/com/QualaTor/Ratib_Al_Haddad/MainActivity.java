/*
 * Shows 38 drawable pages one at a time in a single ImageView, with a banner ad and interstitial
 * ads that are rate-limited. onCreate loads the banner, draws page 0, creates the interstitial,
 * starts a one-minute block and requests the first interstitial. A horizontal swipe, read from the
 * touch-down and touch-up positions, moves imageIndex forward or back with wraparound and redraws
 * the page. Certain forward pages offer an interstitial, but it is shown only after the block has
 * expired and an ad has loaded. Closing an ad restarts the block and loads the next ad.
 */
package com.QualaTor.Ratib_Al_Haddad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
    private InterstitialAd adsInterstitial;

    ImageView imagehal;
    /**
     * Position in imageResource. nextImage and prevImage keep it within 0 to length-1, so
     * drawImage never indexes out of range.
     */
    int imageIndex = 0;

    /**
     * The x1/x2 pair alone decides swipe direction; the y values are recorded but not compared.
     */
    float x1, x2;
    float y1, y2;

    final int[] imageResource = new int[] {
            R.drawable.hal1,
            R.drawable.hal01,
            R.drawable.hal02,
            R.drawable.hal03,
            R.drawable.hal04,
            R.drawable.hal05,
            R.drawable.hal06,
            R.drawable.hal07,
            R.drawable.hal08,
            R.drawable.hal09,
            R.drawable.hal10,
            R.drawable.hal11,
            R.drawable.hal12,
            R.drawable.hal13,
            R.drawable.hal14,
            R.drawable.hal15,
            R.drawable.hal16,
            R.drawable.hal17,
            R.drawable.hal18,
            R.drawable.hal19,
            R.drawable.hal20,
            R.drawable.hal21,
            R.drawable.hal22,
            R.drawable.hal23,
            R.drawable.hal24,
            R.drawable.hal25,
            R.drawable.hal26,
            R.drawable.hal27,
            R.drawable.hal28,
            R.drawable.hal29,
            R.drawable.hal30,
            R.drawable.hal31,
            R.drawable.hal32,
            R.drawable.hal33,
            R.drawable.hal34,
            R.drawable.hal35,
            R.drawable.hal36,
            R.drawable.hal37
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        mAdView.loadAd(adRequest);

        imagehal = findViewById(R.id.imagehal);
        drawImage();

        initInterstitial(this, "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        initInterstitialPermission(1);
        loadInterstitial();
    }

    public void drawImage() {
        imagehal.setImageResource(imageResource[imageIndex]);
    }

    public void nextImage() {
        imageIndex++;
        // Example: from index 37 the increment gives 38, which is above 37, so the index wraps to
        // 0. Index 0 is also in the ad list, so wrapping past the last page offers an
        // interstitial.
        if (imageIndex > imageResource.length-1) {
            imageIndex = 0;
        }
        // Interstitials are offered only when reaching these pages
        if (imageIndex == 6 || imageIndex == 10 || imageIndex == 14 || imageIndex == 19 || imageIndex == 22 || imageIndex == 26 || imageIndex == 30 || imageIndex == 34 || imageIndex == 0) {
            // This is called before drawImage, so any ad shows while the new page is set
            // underneath it.
            showInterstitialPage();
        }
        drawImage();
    }

    public void prevImage() {
        imageIndex--;
        if (imageIndex < 0) {
            // Going back from page 0 lands on 37. prevImage never offers an interstitial.
            imageIndex = imageResource.length-1;
        }
        drawImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = touchevent.getX();
                y1 = touchevent.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = touchevent.getX();
                y2 = touchevent.getY();
                // A finger moving right (x1 < x2) goes back and one moving left goes forward.
                // Equal x values, as in a plain tap, change nothing.
                if (x1 < x2) {
                    prevImage();
                }
                if (x1 > x2) {
                    nextImage();
                }
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void initInterstitial(Context context, String id) {
        adsInterstitial = new InterstitialAd(context);
        adsInterstitial.setAdUnitId(id);

        adsInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing an ad restarts the one-minute block and preloads a replacement, so shown
                // interstitials are at least a minute apart.
                initInterstitialPermission(1);
                loadInterstitial();
            }
        });
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adsInterstitial.loadAd(adRequest);
    }

    private void showInterstitialPage() {
        // If the block has expired but no ad has loaded, the page turn passes silently. The next
        // qualifying page tries again.
        if (adsPermission) {
            if (adsInterstitial.isLoaded()) {
                adsInterstitial.show();
            }
        }
    }

    /**
     * This flag is set false by initInterstitialPermission and true by the timer's onFinish, and
     * it is read by showInterstitialPage.
     */
    private boolean adsPermission = false;
    // Blocks interstitials until the given number of minutes has passed
    private void initInterstitialPermission(int minute) {
        adsPermission = false;

        // With minute = 1 this gives 60,000 ms. The per-second ticks do nothing; only onFinish
        // matters.
        int ms = minute*60*1000;
        CountDownTimer mCountDownTimer = new CountDownTimer(ms,1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                adsPermission = true;
            }
        };
        mCountDownTimer.start();
    }
}
