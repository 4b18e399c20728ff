/*
 * Opens the section behind a tapped More row in the parent tab group. The target is chosen from
 * the section's type: a list, web view, external link, weather or default screen.
 */
package com.galdato.channel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {
  final MoreAdapter adapter;

  MoreItemClickListener(MoreAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(AdapterView view, View v, int position, long id) {
    final MoreViewHolder holder = (MoreViewHolder) v.getTag();
    final Section section = holder.section;
    // The activity's parent must be the tab group, or this cast fails.
    final XTabGroupActivity parent = (XTabGroupActivity) adapter.activity.getParent();

    Intent intent;
    boolean startTab = true;
    // Section types match in any letter case, but the first feed's type must be exactly 'html'
    // with a non-empty URL. For example, a 'web-view' section whose first feed is 'rss' falls
    // through to DefaultActivity.
    if (section.getType().equalsIgnoreCase("list")) {
      intent = new Intent().setClass(v.getContext(), ArticleListActivity.class);
    } else if (section.getType().equalsIgnoreCase("web-view")
        && section.getFeeds().get(0).getType().equals("html")
        && !section.getFeeds().get(0).getUrl().equals("")) {
      intent = new Intent().setClass(v.getContext(), WebViewActivity.class);
      intent.putExtra("link", section.getFeeds().get(0).getUrl());
    } else if (section.getType().equalsIgnoreCase("web-link")
        && section.getFeeds().get(0).getType().equals("html")
        && !section.getFeeds().get(0).getUrl().equals("")) {
      intent =
          new Intent(Intent.ACTION_VIEW, Uri.parse(section.getFeeds().get(0).getUrl()));
      // External links start here without the reorder flag or the section extra, because startTab
      // stays false below.
      startTab = false;
      parent.startTab(section.getTitle(), intent, startTab);
    } else if (section.getType().equalsIgnoreCase("weather")) {
      intent = new Intent().setClass(v.getContext(), WeatherActivity.class);
    } else {
      intent = new Intent().setClass(v.getContext(), DefaultActivity.class);
    }

    if (startTab) {
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("section", section);
      parent.startTab(section.getTitle(), intent, startTab);
    }
  }
}
