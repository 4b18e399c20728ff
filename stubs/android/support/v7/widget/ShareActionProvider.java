// Replacement for the support library's v7 ShareActionProvider (not on Maven Central): a menu item's
// action provider (named in android:actionProviderClass) whose submenu lists the apps that take the
// share intent; choosing one starts it with that intent.
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

public class ShareActionProvider extends ActionProvider {
	private final Context context;
	private Intent shareIntent;

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	public void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
	}

	/** None: the menu shows the item itself, and choosing it opens the submenu. */
	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	/** Made when the item is chosen, after the menu's owner has had its turn to set the intent. */
	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		subMenu.clear();
		if (shareIntent != null) {
			PackageManager packageManager = context.getPackageManager();
			// Listed in the package manager's order; the library orders them by share history.
			for (ResolveInfo target : packageManager.queryIntentActivities(shareIntent, 0)) {
				Intent intent = new Intent(shareIntent);
				intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
				subMenu.add(target.loadLabel(packageManager)).setIcon(target.loadIcon(packageManager)).setIntent(intent);
			}
		}
	}
}
