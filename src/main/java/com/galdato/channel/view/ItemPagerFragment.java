package com.galdato.channel.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.channel.ChannelActivity;
import com.galdato.channel.ChannelState;
import com.galdato.channel.WSET.R;

/**
 * A fragment that controls paging of content. This pager
 * will only allow paging through content of the same menu
 * section.
 */
public final class ItemPagerFragment extends Fragment{
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View content = inflater.inflate(R.layout.item_pager, container, false);
        ViewPager pager = (ViewPager) content.findViewById(R.id.viewPager);
        
        ChannelActivity context = (ChannelActivity)getActivity();
        ChannelState state = context.getChannelState();
        int selectedItemIndex = state.getSelectedIndex();
        // The adapter reads its section, items and start index from the shared channel state.
        ItemPagerAdapter pageAdapter =
            new ItemPagerAdapter(getChildFragmentManager(), context, state.getSection(), state.getItems(), selectedItemIndex);
        
        // The listener is set before the current item so the page selection reaches the adapter.
        pager.setOnPageChangeListener(pageAdapter);
        pager.setAdapter(pageAdapter);
        
        pager.setCurrentItem(selectedItemIndex);
        
        // if the initial item index is the first one
        // the page selected won't get called, so
        // manually call it
        if (selectedItemIndex == 0) {
        	pageAdapter.onPageSelected(0);
        }
        
        return content;
    }
}
