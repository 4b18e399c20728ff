/*
 * Click handler for a weather image's expand button. When the fragment has both an activity and a
 * browser, it enters fullscreen, rebuilds the browser's web view, loads the fullscreen image
 * template and shows the browser.
 */
package com.galdato.channel.view.fragment;

import android.view.View;

import com.galdato.channel.ChannelActivity;

import java.util.Map;

final class FullscreenImageClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ChannelActivity ca = WeatherFragment.getChannelActivity(fragment);
        if (ca != null && fragment.browser != null) {
            ca.enterFullscreen();
            fragment.browser.recreateWebView(ca, false);
            fragment.browser.loadTemplate("weather/weather_fullscreen_image.html", imageParams);
            fragment.browser.setVisibility(View.VISIBLE);
        }
    }

    final WeatherFragment fragment;
    /**
     * This is the same map the inline image cell's template received, holding IMG_SRC and, when
     * the item has a title, TITLE.
     */
    final Map            imageParams;

    FullscreenImageClickListener(WeatherFragment wf, Map map) {
        super();
        fragment = wf;
        imageParams = map;
    }
}
