package com.galdato.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.galdato.channel.tiles.SectionAdapter;

/**
 * The SectionGridView is a StaggeredGridView that shows
 * its header view only in portrait orientation.
 */
public class SectionGridView extends StaggeredGridView {

	private static final int ORIENTATION_PORTRAIT = 1;
	private static final int ORIENTATION_LANDSCAPE = 2;
	
	private View headerView;
	private int orientation;
	private SectionAdapter sectionAdapter;
	
	public SectionGridView(Context context){
		this(context, null);
	}
	
	public SectionGridView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public SectionGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setAdapter(SectionAdapter adapter) {
		super.setAdapter(adapter);
		sectionAdapter = adapter;
	}

	@Override
	public void addHeaderView (View v) {
		super.addHeaderView(v);
		headerView = v;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		
		// get the new orientation
		boolean orientationPortrait = h > w;
		// The orientation field starts at 0, so the first size change always counts as a change.
		boolean orientationChanged = (orientationPortrait && orientation != ORIENTATION_PORTRAIT) 
				|| (!orientationPortrait && orientation != ORIENTATION_LANDSCAPE);
		
		// update the header when the orientation changed
		if (orientationChanged) {
			
			// update header visibility
			if (headerView != null) {
				// Number of header views the grid holds (etsy's addHeaderView adds one each call).
				int headerCount = getHeaderViewsCount();
				// if we're portrait and at the top, immediately add it
				if (orientationPortrait && headerCount == 0) {
					// super is called so the stored headerView is not reassigned.
					super.addHeaderView(headerView);
				}
				// if we're landscape and the position is past
				// zero then immediately remove the 
				// view from the grid
				else if (!orientationPortrait && headerCount > 0) {
					super.removeHeaderView(headerView);
				}
			}
			
			// notify the adapter that the headers are different
			sectionAdapter.setHeaderShown(orientationPortrait);
			sectionAdapter.notifyDataSetChanged();
			
			requestLayout();
		}
		
		// keep the current orientation
		orientation = orientationPortrait ? ORIENTATION_PORTRAIT : ORIENTATION_LANDSCAPE;
	}

}
