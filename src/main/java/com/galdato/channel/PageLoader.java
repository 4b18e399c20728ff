package com.galdato.channel;

import android.os.AsyncTask;

/*
* allows content feed tasks to restart.  
* use cases: download page fails or gets cancelled.  
*/ 
public final class PageLoader {	
	
	private FeedLoadTask task = null;
	private String url = "";
	private String sectionType = "";
	private boolean started;
	
	public PageLoader(FeedLoadTask task, String url, String sectionType){
		this.task = task;
		this.url = url;
		this.sectionType = sectionType;
		this.started = false;
	}

	public final void start() {
		// The URL and the section type are passed in this order; the task reads index 0 as the URL
		// and index 1 as the section type.
		task.startTask(new String[] { url, sectionType } );						
		started = true;
	}

	public final boolean restart(FeedLoadTask newTask) {
		boolean result = false;
		task.cancel(true);
		// A task that is neither cancelled nor finished is kept, and the new task is not started.
		if (task.isCancelled() || task.getStatus() == AsyncTask.Status.FINISHED) {	// reset task
			task = newTask;
			try {
				start();
				result = true;
			} catch (Exception e) {
				// restart failed; report false
			}
		}
		return result;
	}

	public final void cancel() {
		if (task != null && !task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	public final void setTask(FeedLoadTask task) {
		this.task = task;
	}

	public final FeedLoadTask getTask() {
		return task;
	}

	public final String getSectionType() {
		return sectionType;
	}

	public final String getUrl() {
		return url;
	}

	public final boolean isStarted() {
		return started;
	}	
}
