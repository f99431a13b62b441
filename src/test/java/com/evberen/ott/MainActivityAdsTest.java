/*
 * Drives MainActivity through StartApp.start against the shared backend and checks two ad
 * surfaces: the popup dialog, picked out of the shown dialogs by its ads_items container, and the
 * bannerAdsLayout container. The popup test clears the interstitial_static_popup preference, waits
 * for the dialog, clicks its button, follows the WebViewActivity that opens, then starts again to
 * see that the set flag keeps the popup away. The banner test sees a banner only after
 * launchPackageScreen's result is fed back, so the order launch, receiveResult, idle is needed.
 */
package com.evberen.ott;

import static com.evberen.ott.fragments.account.AccountTestSupport.idle;
import static com.evberen.ott.fragments.account.AccountTestSupport.idleUntil;
import static com.evberen.ott.fragments.account.AccountTestSupport.openNext;
import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's ad slots: the welcome popup the configuration's interstitialStaticPopup
 * describes, and the banner slot of a page whose answer names a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {
    /**
     * Runs once before any test in the class, so the backend is up for every StartApp.start call
     * below.
     */
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    /** The shown dialog that holds the popup's buttons, if any. */
    private static Dialog popup() {
        // Robolectric keeps every dialog ever shown, dismissed ones included, so isShowing is
        // checked as well; the ads_items view tells the popup apart from any other dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.ads_items) != null) {
                return dialog;
            }
        }
        // Null means no popup is up, which the check after the second start relies on.
        return null;
    }

    @Test
    public void thePopupShowsOnceAndItsButtonOpensItsTargetAndClosesIt() throws Exception {
        // as on a new install (the app's Preferences outlive a test): the popup not shown yet
        Preferences.instance(RuntimeEnvironment.getApplication()).setBooleanPreference("interstitial_static_popup", false);
        // A null link starts from SplashScreenActivity, the launcher path.
        StartApp.start(null);
        // it shows once its background image is in (Glide loads it off the main thread)
        idleUntil(() -> popup() != null);
        Dialog dialog = popup();
        // Texts are looked up in the dialog's own decor view, because the popup draws in a window
        // of its own and not in the activity's.
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Welcome"));
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Films, series and live channels in one place"));

        // an internal button ("isInternal": "true") opens its target in the app's web page screen
        withText(dialog.getWindow().getDecorView(), "Start watching").performClick();
        // Idling lets the dismissal and the start of the next screen run before either is checked.
        idle();
        assertFalse(dialog.isShowing());
        // openNext yields the WebViewActivity the click started; its intent carries the button's
        // target under WEB_URL.
        WebViewActivity web = openNext(WebViewActivity.class);
        assertEquals("https://www.example.com/welcome", web.getIntent().getStringExtra(NavigationConstants.WEB_URL));

        // it was shown once: the next start shows it no more
        StartApp.start(null);
        idle();
        assertNull(popup());
    }

    @Test
    public void thePagersHomePageGetsOneBannerOfTheConfiguredUnit() throws Exception {
        // start returns the last screen it reached, here the main screen.
        MainActivity activity = (MainActivity) StartApp.start(null);
        idle();
        // bannerAdsLayout is the one container banner views are added to, so its child count tells
        // how many banners were requested.
        ViewGroup slot = activity.findViewById(R.id.bannerAdsLayout);
        // a tab without sub menus shows its page alone, whose ads the main screen leaves out
        assertEquals(0, slot.getChildCount());

        // back from the packages screen with a result, the main screen shows its menus' pages
        // in its pager, the home page first
        activity.launchPackageScreen();
        // Hands RESULT_OK back with the very intent launchPackageScreen started, as if the
        // packages screen had returned.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        // the home page names a banner: it is requested once (the page prepares its ads again
        // when its rows are all in), with the configured Android banner unit in place of the page's
        assertEquals(1, slot.getChildCount());
        // The cast also checks that the child is an AdManagerAdView; any other view type fails
        // here with a ClassCastException.
        assertEquals("/1234/ott/banner", ((AdManagerAdView) slot.getChildAt(0)).getAdUnitId());
    }
}
