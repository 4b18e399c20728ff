// Stand-in for the AdMob SDK's mediation ad request, handed by the ad mediation host to a custom
// event; the app reads nothing from it.
package com.google.ads.mediation;

public class MediationAdRequest {
}
