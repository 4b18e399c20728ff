/*
 * Shows a fixed error view: the fragment inflates the item_error layout without a parent and
 * returns it, keeping no state of its own.
 */
package com.galdato.channel.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.channel.WSET.R;

/**
 * Fragment subclass to display error
 */
public final class ErrorFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_error, null);
    }
}
