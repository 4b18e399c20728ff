package com.galdato.channel;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the sections that did not get a tab of their own. The "moreTabs" extra names them, and
 * each name carries its Section as an extra of its own.
 */
public class MoreActivity extends ListActivity {

	protected ArrayList<String> titles = new ArrayList<String>();
	// same positions as titles; null where the section names no icon drawable
	protected ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
	protected HashMap<String, Section> sectionsByTitle = new HashMap<String, Section>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// titles, icons and sectionsByTitle are filled in the extra's order, so a list position
		// indexes both titles and icons.
		for (String tab : getIntent().getExtras().getStringArrayList("moreTabs")) {
			Section section = (Section)getIntent().getExtras().getParcelable(tab);
			titles.add(section.getTitle());
			// icon-res names a drawable of the app, e.g. "icon_news"
			int iconId = section.getIconRes() == null ? 0 : getResources().getIdentifier(section.getIconRes(), "drawable", getPackageName());
			// getIdentifier gives 0 when no drawable has that name, which leaves a null icon
			// rather than failing.
			icons.add(iconId == 0 ? null : BitmapFactory.decodeResource(getResources(), iconId));
			// A repeated title maps to the last section with that title.
			sectionsByTitle.put(section.getTitle(), section);
		}
		setListAdapter(new MoreAdapter(this, this));
	}
}
