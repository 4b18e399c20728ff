package com.galdato.channel.parse;

/**
 * PushProvider enumerates the service providers for push notifications.
 */
public final class PushProvider {

	/**
	 * Zero is left unused so that an unset provider field can be told apart from a chosen one.
	 */
	public static final int PROVIDER_DEFAULT = 1;
	public static final int PROVIDER_PARSE = 2;
	
	private static final int[] VALUES = new int[] {
		PROVIDER_DEFAULT, PROVIDER_PARSE
	};
	
	/**
	 * Only holds constants, so instances are not meant to be made outside subclasses.
	 */
	protected PushProvider() {
	}
}
