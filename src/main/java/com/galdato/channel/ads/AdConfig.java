/*
 * Holds the settings for one ad placement: unit id, position, an enabled flag, URL parts and a
 * key. Values start as placeholders and change through setters. BorderAdUnit reads isEnabled and
 * getAdUnitId. buildUrl turns the parts, or a caller's URL template, into a request URL ending in
 * a random number from 1 to 99.
 */
package com.galdato.channel.ads;

import java.util.Random;

/**
 * Contains ad network configuration details.
 */
public final class AdConfig {
	protected String adUnitId;
	protected String position;
	protected boolean enabled = false;
	protected String prefix = "";
	protected String suffix = "";
	protected String url = "";
	protected String adWhirlKey;

	public AdConfig() {
		adUnitId = "YOUR_AD_UNIT_ID";
		position = "bottom";
	}

	public final String getUrl() {
		return url;
	}

	public final String buildUrl(String customUrl) {
		// nextInt(99) yields 0 to 98, so rand runs from 1 to 99.
		String rand = Integer.toString(new Random().nextInt(99) + 1);

		// A null, empty or whitespace-only customUrl falls through to prefix + suffix + rand;
		// otherwise each {RANDOM} in it is replaced, e.g. "x?r={RANDOM}" with rand 7 gives
		// "x?r=7".
		if (customUrl != null && customUrl.replaceAll("\\s", "").length() != 0) {
			return customUrl.replace("{RANDOM}", rand);
		}

		// Example: prefix "p", suffix "s", rand 42 gives "ps42"; the url field plays no part here.
		String s = prefix;
		s += suffix;
		s += rand;
		return s;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final String getAdUnitId() {
		return adUnitId;
	}

	public final void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public final String getSuffix() {
		return suffix;
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final void setEnabledText(String enabledText) {
		// Any text other than "true" in any case, such as "yes", disables; a null argument throws.
		if (enabledText.equalsIgnoreCase("true")) {
			enabled = true;
		} else {
			enabled = false;
		}
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public final String getAdWhirlKey() {
		return adWhirlKey;
	}

	public final void setAdWhirlKey(String adWhirlKey) {
		this.adWhirlKey = adWhirlKey;
	}
}
