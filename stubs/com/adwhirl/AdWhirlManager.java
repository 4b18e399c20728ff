// Stand-in for AdWhirl's manager of ad networks: no network is asked; it counts the rollovers to the
// next network since the last reset (getRollovers).
package com.adwhirl;

public class AdWhirlManager {
	int rollovers;

	public void resetRollover() {
		rollovers = 0;
	}

	public int getRollovers() {
		return rollovers;
	}
}
