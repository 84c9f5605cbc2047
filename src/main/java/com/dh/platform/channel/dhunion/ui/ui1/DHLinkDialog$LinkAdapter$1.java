/*
 * Click handler for one grid cell: it holds that cell's channel and, on a click, starts linking
 * that channel through the adapter's doLink.
 */
package com.dh.platform.channel.dhunion.ui.ui1;

import android.view.View;

class DHLinkDialog$LinkAdapter$1 implements View.OnClickListener {
    final DHLinkDialog.LinkAdapter adapter;
    private final String channel;

    DHLinkDialog$LinkAdapter$1(DHLinkDialog.LinkAdapter linkAdapter, String channel) {
        this.adapter = linkAdapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        this.adapter.doLink(this.channel);
    }
}
