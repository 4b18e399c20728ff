package com.galdato.channel;

import android.os.AsyncTask;

/*
* allows content feed tasks to restart.  
* use cases: download page fails or gets cancelled.  
*/ 
public final class PageLoader {	
	
	private FeedLoadTask task = null;
	private String url = "";
	private String secondaryUrl = "";
	private boolean started;
	
	public PageLoader(FeedLoadTask task, String url, String secondaryUrl){
		this.task = task;
		this.url = url;
		this.secondaryUrl = secondaryUrl;
		this.started = false;
	}

	public final void start() {
		// The URL pair is passed in this order; the task reads index 0 as the main URL and index 1
		// as the secondary one.
		task.startTask(new String[] { url, secondaryUrl } );						
		started = true;
	}

	public final boolean restart(FeedLoadTask t) {
		boolean result = false;
		task.cancel(true);
		// A task that is neither cancelled nor finished is kept, and the new task is not started.
		if (task.isCancelled() == true || task.getStatus() == AsyncTask.Status.FINISHED) {	// reset task
			task = t;
			try {
				start();
				result = true;
			} catch (Exception e1) {
				// restart failed; report false
			}
		}
		return result;
	}

	public final void cancel() {
		if (task != null && task.isCancelled() != true && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	public final void setTask(FeedLoadTask t) {
		task = t;
	}

	public final FeedLoadTask getTask() {
		return task;
	}

	public final String getSecondaryUrl() {
		return secondaryUrl;
	}

	public final String getUrl() {
		return url;
	}

	public final boolean isStarted() {
		return started;
	}	
}
