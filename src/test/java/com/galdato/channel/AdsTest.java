/*
 * Tests the app's ad paths under Robolectric: the border ad's lifecycle, its suppression by
 * settings, ad-free sections and fullscreen, the web ad banner and the AdWhirl custom event. Each
 * test builds ChannelActivity through its full start. The web-ad tests serve a folder through
 * FeedServer and poll with AppStart.until, because fetched results are delivered on the main
 * looper. The test class is itself the banner listener, and its two callbacks record into fields
 * that the tests poll.
 */
package com.galdato.channel;

import static com.galdato.channel.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import com.galdato.channel.WSET.R;
import com.galdato.channel.ads.BorderAdUnit;
import com.galdato.channel.ads.WebAdBanner;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The ads as the app joins them: the border ad in the launcher activity, the web ad banner called as
 * the ad mediation host calls it and the AdWhirl custom event called as the AdWhirl host calls it,
 * with the ad page of stubs/server/ads served on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest implements CustomEventBannerListener {

    /**
     * The expected base URL, written as a regex for String.matches, so the dots and the question
     * mark are escaped. The r value must be 1 to 99 with no leading zero: "r=7" and "r=42" match,
     * while "r=0" and "r=100" do not.
     */
    private static final String AD_URL = "http://localhost:8642/ads/banner\\.html\\?r=[1-9][0-9]?";

    /**
     * Null until a banner is delivered.
     */
    private View receivedAd;
    /**
     * Never reset within a test. JUnit creates a new instance for each test method, so one test's
     * failure does not carry into the next.
     */
    private boolean failed;

    @Override
    public void onReceivedAd(View view) {
        receivedAd = view;
    }

    @Override
    public void onFailedToReceiveAd() {
        failed = true;
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the border ad has
     * already been requested when this returns.
     */
    private static ActivityController<ChannelActivity> start() {
        return Robolectric.buildActivity(ChannelActivity.class).setup();
    }

    /**
     * Null when the border unit has no children, because getChildAt returns null for a missing
     * index; the disabled and ad-free tests rely on this.
     */
    private static AdView adView(ChannelActivity activity) {
        return (AdView) ((BorderAdUnit) activity.findViewById(R.id.borderAdUnit)).getChildAt(0);
    }


    @Test
    public void borderAdLoadsFromTheManifestPausesResumesReloadsOnRotationAndIsDestroyed() {
        ActivityController<ChannelActivity> controller = start();
        AdView ad = adView(controller.get());
        assertEquals("wset-app-banner", ad.getAdUnitId());
        assertEquals("Ad", ad.getText().toString());
        assertTrue(ad.getRequest().getTestDevices().contains(AdRequest.DEVICE_ID_EMULATOR));

        controller.pause();
        assertTrue(ad.isPaused());
        controller.resume();
        assertFalse(ad.isPaused());

        // Copies the current configuration so that only the orientation differs. The old AdView
        // reference is kept so the test can check that the recreated screen built a new one and
        // destroyed the old one.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        AdView reloaded = adView(controller.get());
        assertNotSame(ad, reloaded);
        assertTrue(ad.isDestroyed());

        // Destroying the activity must reach the replacement ad as well, not only the first one.
        controller.pause().stop().destroy();
        assertTrue(reloaded.isDestroyed());
    }

    @Test
    public void borderAdIsNotLoadedWhenTheAdSettingsDisableIt() {
        ((ChannelApplication) RuntimeEnvironment.getApplication()).getConfig().getAdBehavior()
                .setEnabledText("false");
        assertNull(adView(start().get()));
    }

    @Test
    public void borderAdIsDroppedOnAnAdFreeSectionAndHiddenInFullscreen() {
        ChannelActivity activity = start().get();
        BorderAdUnit unit = activity.findViewById(R.id.borderAdUnit);
        AdView ad = adView(activity);

        // Fullscreen both hides the unit and pauses the ad; leaving fullscreen reverses both.
        activity.enterFullscreen();
        assertEquals(View.GONE, unit.getVisibility());
        assertTrue(ad.isPaused());
        activity.exitFullscreen();
        assertEquals(View.VISIBLE, unit.getVisibility());
        assertFalse(ad.isPaused());

        // "About" has suppress-ads="true" in the manifest.
        activity.getDrawer().selectSection(new ArrayList<>(ChannelActivity.config.getSections().keySet()).indexOf("About"));
        // The drawer index comes from the position of "About" among the manifest's section keys.
        // This holds only while the drawer lists sections in the map's iteration order.
        assertEquals(0, unit.getChildCount());
        assertTrue(ad.isDestroyed());
        activity.getDrawer().selectSection(0);
        assertNotNull(adView(activity));
    }

    @Test
    public void webAdBannerShowsTheWrappedPageOfTheBuiltUrlOrFailsOnAnEmptyPage() throws Exception {
        ChannelActivity activity = start().get();
        // The server is closed when the try block ends, so the banner must arrive inside it; until
        // fails the test after 20 s.
        try (FeedServer server = new FeedServer(new File("stubs/server"))) {
            // With null as the server parameter, the banner chooses its own page; the baseUrl
            // check below pins that page to the ads path with a random r.
            new WebAdBanner().requestBannerAd(this, activity, "web", null, new AdSize(320, 50),
                    new MediationAdRequest(), null);
            until(() -> receivedAd != null);
        }
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) receivedAd).getLastLoadDataWithBaseURL();
        // The actual value is passed as the assertion message, so a failing match prints it.
        assertTrue(page.baseUrl, page.baseUrl.matches(AD_URL));
        assertTrue(page.data, page.data.matches("<html><head><style .*</style><meta name='viewport' .*>"
                + "</head><body><!-- .*<img src=\"/images/ad-banner.png\".*</body></html>"));
        assertFalse(failed);

        // This serves a folder with an empty page. The banner is given that page's URL, and the
        // empty result must end in onFailedToReceiveAd rather than a view.
        try (FeedServer server = new FeedServer(new File("src/test/resources/ads"))) {
            new WebAdBanner().requestBannerAd(this, activity, "web", FeedServer.BASE_URL + "empty.html?r={RANDOM}",
                    new AdSize(320, 50), new MediationAdRequest(), null);
            until(() -> failed);
        }
    }

    @Test
    public void adWhirlEventPushesTheFetchedPageIntoTheLayoutOrRollsOver() throws Exception {
        ChannelActivity activity = start().get();
        assertEquals("wset-adwhirl", ChannelActivity.adWhirlLayout.getKey());
        try (FeedServer server = new FeedServer(new File("stubs/server"))) {
            // The fetch runs off the main thread, so the test waits for the layout to count its
            // first rotation instead of asserting straight away.
            activity.adWhirlEventInterstitialClientAds();
            until(() -> ChannelActivity.adWhirlLayout.getRotations() == 1);
        }
        WebView web = (WebView) ChannelActivity.adWhirlLayout.getChildAt(0);
        assertTrue(web.isShown());
        // A root view equal to the activity's decor view shows that the WebView is attached to the
        // activity's window, not merely created.
        assertSame(activity.getWindow().getDecorView(), web.getRootView());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"/images/ad-banner.png\""));
        assertTrue(ShadowLog.getLogsForTag("ChannelActivity").stream()
                .anyMatch(log -> log.msg.matches("AdWhirlDownloadWebPageTask loading - url: " + AD_URL)));
        // A successful fetch must not count as a rollover.
        assertEquals(0, ChannelActivity.adWhirlLayout.adWhirlManager.getRollovers());

        // With no server the fetch fails: the layout rolls over and keeps its page.
        activity.adWhirlEventInterstitialClientAds();
        // The server from the try block is closed by now, so this fetch fails; the layout rolls
        // over once, keeps the same WebView and does not rotate again.
        until(() -> ChannelActivity.adWhirlLayout.adWhirlManager.getRollovers() == 1);
        assertSame(web, ChannelActivity.adWhirlLayout.getChildAt(0));
        assertEquals(1, ChannelActivity.adWhirlLayout.getRotations());
    }
}
