package com.dh.platform.channel.dh.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The grid and the list both use this listener and forward to itemClick, so a selection is
 * handled the same way in either layout.
 */
class PayItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DHPayListFragment fragment;

    PayItemClickListener(DHPayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
        fragment.itemClick(adapterView, item, position, id);
    }
}
