/*
 * Resolves a host name to an address off the main thread. doInBackground passes its parameters as
 * strings to resolveAddress, which looks up only the first name and yields null when no name is
 * given or the lookup fails. onPostExecute then receives that address.
 */
package com.galdato.channel.network;

import com.galdato.channel.BackgroundTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A background task that resolves host names to IP addresses.
 */
public final class HostResolver extends BackgroundTask {

	private static InetAddress resolveAddress(String... hostNames) {
		InetAddress resolved = null;
		if (hostNames != null && hostNames.length > 0) {
			try {
				resolved = InetAddress.getByName(hostNames[0]);
			} catch (UnknownHostException e) {
				// fail silently
			}
		}
		return resolved;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return resolveAddress((String[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		InetAddress address = (InetAddress)result;
		if (address != null) {
			String addressString = address.toString();
		}
	}
	
}
