/*
 * Caches one row's views, plus the link and type that the click listener reads back from the row's
 * tag.
 */
package com.galdato.channel;

import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;

final class ArticleViewHolder {
	final ArticleAdapter adapter;
	TextView title, description;
	URL link;
	
	ImageView image;
	
	String type;
	
	ArticleViewHolder(ArticleAdapter adapter){
		this.adapter = adapter;
	}
}
