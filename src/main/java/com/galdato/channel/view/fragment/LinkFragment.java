package com.galdato.channel.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.channel.WSET.R;

/**
 * Fragment subclass to display default action behavior (click, load, etc.)
 */
public final class LinkFragment extends Fragment {

    /**
     * Request call to launch link
     *
     * @param link     link to launch
     * @param activity activity for which to launch link
     */
    public static void openLink(String link, Activity activity) {
        launchUri(link, activity, 301, null);
    }

    /**
     * Launch the link
     *
     * @param link        link to launch
     * @param activity    activity for which to launch the link
     * @param requestCode the request code, to pair with onActivityResult() callback
     * @param type        mime type of content being launched
     */
    private static void launchUri(String link, Activity activity, int requestCode, String type) {

        // A link is launched only when its scheme is http, https or one listed in
        // isExternalScheme; anything else is silently dropped.
        boolean doLaunch = false;

        if (link != null && !link.isEmpty()) {
            Uri launchUri = Uri.parse(link);
            // normalizeScheme exists only from API 16; on older devices the scheme is lowercased
            // by hand below instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                launchUri = launchUri.normalizeScheme();
            }
            if (launchUri != null) {
                String scheme = launchUri.getScheme();
                if (scheme != null) {
                    scheme = scheme.toLowerCase();
                    if (scheme.equals("http") || scheme.equals("https") || isExternalScheme(launchUri)) {
                        doLaunch = true;
                    }
                }
            }
            if (doLaunch) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (type == null) {
                    intent.setData(launchUri);
                } else {
                    intent.setDataAndType(launchUri, type);
                }
                // NEW_TASK starts the viewer in its own task rather than on top of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With a null activity nothing is launched.
                if (activity != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * Matching ignores case, so "MAILTO:" and "mailto:" are both external. A null uri or a uri
     * with no scheme is not external.
     */
    public static boolean isExternalScheme(Uri uri) {
        boolean isExternal = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null) {
                scheme = scheme.toLowerCase();
                if (scheme.equals("mailto") || scheme.equals("sms") || scheme.equals("tel") || scheme.equals("geo") || scheme.equals("google.streetview")) {
                    isExternal = true;
                }
            }
        }
        return isExternal;
    }

    /**
     * Launch the link from the arguments passed to the fragment
     *
     * @param activity    the activity for which to launch the link
     * @param requestCode the request code, to pair with onActivityResult() callback
     */
    public final void launchFromArguments(Activity activity, int requestCode) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String link = arguments.getString("link");
            String type = arguments.getString("type");
            String mimeType = null;

            // Only video content is given a MIME type
            if (type != null && type.equalsIgnoreCase("video")) {
                mimeType = "video/*";
            }
            launchUri(link, activity, requestCode, mimeType);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A default link opens as soon as the view is created, with request code 302; links
            // opened through openLink use 301.
            if (arguments.getBoolean("isDefault")) {
                launchFromArguments(getActivity(), 302);
            }
        }
        return inflater.inflate(R.layout.item_link, container, false);
    }
}
