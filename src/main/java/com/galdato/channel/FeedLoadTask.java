package com.galdato.channel;

import java.util.ArrayList;

public final class FeedLoadTask extends BackgroundTask {
	
	protected ContentListener listener = null;
	protected String sectionType = "";
	protected String url = "";
	
	public FeedLoadTask(ContentListener listener){
		this.listener = listener;
	}
	
	//Initialize the urls for this task and delegate the work
	//to the FeedParser class.	  
	protected final Object doInBackground(Object[] params) {
		
		String[] urls = (String[]) params;
		
		// A null or short parameter array leaves the defaults, an empty string for each.
		int count = urls != null ? urls.length : 0;
		if (count > 0) {
			url = urls[0];
		}
		if (count > 1) {
			sectionType = urls[1];
		}
		FeedParser parser = new FeedParser(url);
		// The section type is handed to the parser rather than used to build it.
		return parser.parseFeed(this, sectionType);
	}

	protected final void onPostExecute(Object result) {		
		ArrayList data = (ArrayList) result;   
		// The section type is never reported back; the listener always gets an empty string
		// there.
		listener.onFeedLoaded(data, url, "");   
	}
	
	protected final void onPreExecute() {}
	
	protected final void onProgressUpdate(Object[] values) {}	
}
