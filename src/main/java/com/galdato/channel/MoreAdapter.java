/*
 * Builds MoreActivity's list rows, one per entry in its titles list. Each row is filled from the
 * activity's parallel titles and icons lists and its title-keyed section lookup.
 */
package com.galdato.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

final class MoreAdapter extends BaseAdapter {
  final MoreActivity activity;

  private LayoutInflater inflater;

  public MoreAdapter(MoreActivity activity, Context context) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount() {
    return activity.titles.size();
  }

  public final Object getItem(int position) {
    // Returns the boxed position itself, not the row's data.
    return position;
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    MoreViewHolder holder;
    // A new row caches its views in a holder stored as the view's tag, so recycled rows skip
    // findViewById.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.more_item, null);
      holder = new MoreViewHolder(this);
      holder.title = (TextView) convertView.findViewById(R.id.text);
      holder.icon = (ImageView) convertView.findViewById(R.id.icon);
      convertView.setTag(holder);
      // Reinstalled on every fresh inflation; each call replaces the list's previous click
      // listener.
      activity.getListView().setOnItemClickListener(new MoreItemClickListener(this));
    } else {
      holder = (MoreViewHolder) convertView.getTag();
    }
    holder.title.setText(activity.titles.get(position));
    holder.icon.setImageBitmap(activity.icons.get(position));
    // The click listener reads this section back from the row's tag.
    holder.section = activity.sectionsByTitle.get(activity.titles.get(position));
    return convertView;
  }
}
