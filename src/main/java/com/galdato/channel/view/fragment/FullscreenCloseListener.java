/*
 * Click handler for the fullscreen browser's exit button: it leaves fullscreen on the fragment's
 * activity when one is attached, then always hides the fragment's browser view.
 */
package com.galdato.channel.view.fragment;

import android.view.View;

import com.galdato.channel.ChannelActivity;

final class FullscreenCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ChannelActivity ca = WeatherFragment.getChannelActivity(fragment);
        if (ca != null) {
            ca.exitFullscreen();
        }
        
        fragment.browser.setVisibility(View.GONE);
    }

    final WeatherFragment fragment;
    
    FullscreenCloseListener(WeatherFragment wf) {
        super();
        fragment = wf;
    }
}
