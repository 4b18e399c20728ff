package com.galdato.channel.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * NetworkUtils is a utility class for common network operations
 */
public final class NetworkUtils {
	
	/**
	 * Helper method to get the active network for the current device
	 * @param context the parent activity or service
	 * @return the active network information or null
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		// A null context gives null, which callers read as having no network.
		if (context == null)
			return null;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// May be null when no network is active.
		return manager != null ? manager.getActiveNetworkInfo() : null;
	}
	
	/**
	 * Gets information about the current type of network connection
	 * @param context the parent activity or service
	 * @return true if the active network is broadband
	 */
	public static boolean isBroadband(Context context) {
	    NetworkInfo networkInfo = getActiveNetwork(context);
	    boolean isBroadband = false;
	    // A disconnected or missing network counts as not broadband.
	    if (networkInfo != null && networkInfo.isConnected()) {
	        int type = networkInfo.getType();
	        int subType = networkInfo.getSubtype();
	         
	        // Wi-Fi is broadband
	        if (type == ConnectivityManager.TYPE_WIFI) {
	            isBroadband = true;
	        // Check if this is a mobile connection
	        } else if (type == ConnectivityManager.TYPE_MOBILE) {
	            // Mobile subtypes from EVDO_0's speed up (3G and LTE) count as broadband; 1xRTT,
	            // CDMA, EDGE, GPRS, iDEN and unknown ones do not.
	            switch (subType) {
	                case TelephonyManager.NETWORK_TYPE_1xRTT: 
	                        isBroadband = false;
	                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA: 
                            isBroadband = false;
                            break;
                    case TelephonyManager.NETWORK_TYPE_EDGE: 
                            isBroadband = false;
                            break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: 
                            isBroadband = true;
                            break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: 
                            isBroadband = true;
                            break;
                    case TelephonyManager.NETWORK_TYPE_GPRS: 
                            isBroadband = false;
                            break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA: 
                            isBroadband = true;
                            break;
                    case TelephonyManager.NETWORK_TYPE_HSPA: 
                            isBroadband = true;
                            break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA: 
                            isBroadband = true;
                            break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: 
                            isBroadband = true;
                            break;
	                case TelephonyManager.NETWORK_TYPE_EHRPD:
	                        isBroadband = true;
	                        break;
	                case TelephonyManager.NETWORK_TYPE_EVDO_B:
	                        isBroadband = true;
	                        break;
	                case TelephonyManager.NETWORK_TYPE_HSPAP:
	                        isBroadband = true;
	                        break;
	                case TelephonyManager.NETWORK_TYPE_IDEN:
	                        isBroadband = false;
	                        break;
	                case TelephonyManager.NETWORK_TYPE_LTE:
	                        isBroadband = true;
	                        break;
	                // Unknown
	                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	                default: 
	                        isBroadband = false;
	            }
	        } else {
	            // Network types other than Wi-Fi and mobile are never broadband.
	            isBroadband = false;
	        }
	    }
	    return isBroadband;
	}
}
