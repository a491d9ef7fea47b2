/*
 * Drives MainActivity under Robolectric with synthetic touch and key events, then checks which
 * drawable is shown and the state of its ad objects, read through reflection. Each test gets a
 * freshly set-up activity from the field initializer. The interstitial test idles the main looper
 * for a minute between swipe runs so that delayed work posted by the activity runs before later ad
 * pages.
 */
package com.QualaTor.Ratib_Al_Haddad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Each iteration sends ACTION_DOWN at fromX and then ACTION_UP at toX: fromX greater than toX
     * is a leftward swipe, and equal values make a touch with no sideways move.
     */
    private void swipe(float fromX, float toX, int times) {
        for (int i = 0; i < times; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
        }
    }

    private int shownPage() {
        // Identifies the page by the resource id its drawable was created from, as recorded by
        // Robolectric's shadow.
        return shadowOf(activity.imagehal.getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks only at fields declared on the object's own class, so inherited fields throw
     * NoSuchFieldException.
     */
    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private Object interstitial() throws Exception {
        return field(activity, "adsInterstitial").get(activity);
    }

    private Object loadedAd() throws Exception {
        // Null means nothing is loaded, and a different request object after swipes means show()
        // ran and a new load followed.
        return field(interstitial(), "loaded").get(interstitial());
    }

    @Test
    public void openingShowsFirstPageRequestsBannerAndBlocksInterstitial() throws Exception {
        assertEquals(R.drawable.hal1, shownPage());
        Object adView = activity.findViewById(R.id.adView);
        Object banner = field(adView, "request").get(adView);
        assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR, "TEST_DEVICE_ID"), field(banner, "testDevices").get(banner));
        assertNotNull(loadedAd());
        assertEquals(false, field(activity, "adsPermission").get(activity));
    }

    @Test
    public void swipeLeftTurnsToNextPageAndWrapsToFirst() {
        swipe(300, 100, 1);
        assertEquals(R.drawable.hal01, shownPage());
        // From hal01, 37 more forward swipes land on hal1, so the test expects a cycle of 38
        // pages.
        swipe(300, 100, 37);
        assertEquals(R.drawable.hal1, shownPage());
    }

    @Test
    public void swipeRightTurnsBackAndWrapsToLast() {
        swipe(100, 300, 2);
        // The first backward swipe wraps to the last page, and the second lands on hal36.
        assertEquals(R.drawable.hal36, shownPage());
    }

    @Test
    public void touchWithoutSidewaysMoveKeepsPage() {
        swipe(300, 100, 1);
        swipe(200, 200, 1);
        assertEquals(R.drawable.hal01, shownPage());
    }

    @Test
    public void interstitialShowsOnAdPagesOnlyAfterTheBlockWhenLoaded() throws Exception {
        Object first = loadedAd();
        swipe(300, 100, 6);
        assertSame(first, loadedAd());
        assertEquals(R.drawable.hal06, shownPage());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        swipe(300, 100, 4);
        Object fresh = loadedAd();
        assertNotNull(fresh);
        assertNotSame(first, fresh);
        assertEquals(false, field(activity, "adsPermission").get(activity));
        assertEquals(R.drawable.hal10, shownPage());
        swipe(300, 100, 4);
        assertSame(fresh, loadedAd());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // With loaded cleared, isLoaded() is false, so the next ad page cannot show an ad, and the
        // test expects loaded to stay null.
        field(interstitial(), "loaded").set(interstitial(), null);
        swipe(300, 100, 5);
        assertNull(loadedAd());
    }

    @Test
    public void backFinishes() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
