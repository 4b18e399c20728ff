/*
 * Turns a tap on a list row into navigation, using the link and type that the adapter stored in
 * the row's view holder. Articles get the section's feed query parameters appended and open inline
 * inside the tab group. Videos open their stored link outside it, and anything else shows a short
 * "not available" toast.
 */
package com.galdato.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

final class ArticleClickListener implements AdapterView.OnItemClickListener {

	final ArticleAdapter adapter;
	
	ArticleClickListener(ArticleAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView parent, final View view,
			int position, long id) {
		
		ArticleViewHolder holder = (ArticleViewHolder) view.getTag();
		URL link = null;
		// Only article and video rows can yield a link; any other type, or an empty link, leaves
		// link null and ends in the toast.
		if(holder.link != null && holder.link.toString().length() > 0){
			if(holder.type.equalsIgnoreCase("article")){
				try {
					// Rebuilds the URL from its parts: path, "?", the existing query or nothing,
					// then the first feed's parameters appended as they are. For path /news, query
					// id=5 and parameters &m=1 this gives /news?id=5&m=1, and any fragment is not
					// carried over.
					link= new URL(holder.link.getProtocol(),holder.link.getHost(),holder.link.getPort(),holder.link.getPath()+"?"+(holder.link.getQuery() != null ? holder.link.getQuery() : "")+adapter.activity.section.getFeeds().get(0).getQueryParameters());
					Logger.info("Channel", "link: " + link.toString());
				} catch (MalformedURLException e) {
					Logger.error("Channel", "could not construct link for article: holder.item_link: " + holder.link.toString() + e);
				} catch (Exception e){
					// Also catches failures such as a section with no feeds, which leaves link
					// null.
					Logger.error("Channel", "could not even get link" + e);
				}
			}else if(holder.type.equalsIgnoreCase("video")){
				link = holder.link;
			}
		}
		
		if(link == null || link.toString().length() == 0){
			Toast.makeText(adapter.activity.getApplicationContext(), 
					"not available", 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		final String theLink = link.toString();
		
		final XTabGroupActivity parentActivity = (XTabGroupActivity)adapter.activity.getParent();
		if(holder.type.equalsIgnoreCase("article")){
			Intent i = new Intent().setClass(view.getContext(), ArticleActivity.class);
			i.putExtra("section", adapter.activity.section);
			i.putExtra("link", theLink);
			parentActivity.startTab(adapter.activity.section.getTitle()+"-Article/"+holder.title.getText(), 
					i, 
					true);
		} else if(holder.type.equalsIgnoreCase("video")){
			Intent i = new Intent().setClass(view.getContext(), VideoActivity.class);
			i.putExtra("section", adapter.activity.section);
			i.putExtra("link", theLink);
			// Videos start through the tab group's parent with a new-task flag, so they do not
			// join the tab's inline stack.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parentActivity.startTab(adapter.activity.section.getTitle()+"-Video/"+holder.title.getText(), 
							i,
							false);
		}
	}
	
}
