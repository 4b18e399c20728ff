// Replacement for the support library's FragmentStatePagerAdapter (not on Maven Central): a pager
// adapter whose pages are fragments made by getItem, put into the pager by the given FragmentManager
// and removed again when the pager leaves them. No page state is kept for a later visit.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager manager;
	private FragmentTransaction transaction;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		manager = fm;
	}

	public abstract Fragment getItem(int position);

	private FragmentTransaction transaction() {
		if (transaction == null) {
			transaction = manager.beginTransaction();
		}
		return transaction;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		transaction().add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Unlike the support library, the transaction is not executed at once here.
			transaction.commit();
			transaction = null;
		}
	}
}
