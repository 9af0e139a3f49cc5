/*
 * Checks whether a TCP connection can be opened to the backend and to the IM server, on a pool
 * thread. It then lists one row per server with its connect time or its error.
 */
package com.lanralor.base.activity;

import android.net.Uri;

import com.lanralor.im.chat.R;
import com.lanralor.im.chat.activity.OptionListActivity;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ThreadPoolManager;

/**
 * Network check: whether the backend and the IM server accept a connection, and how long it took.
 */
public class NetCheckActivity extends OptionListActivity {

    @Override
    public void load() {
        setTitle(getString(R.string.chat_net_check));
        Uri backend = Uri.parse(AppConfigManager.getInstance().getBaseUrl());
        // The backend entry is host:port taken from the base URL. Uri.getPort gives -1 when the
        // URL has no explicit port, and the connect attempt below then reports that as a failure
        // row.
        String[] servers = {backend.getHost() + ":" + backend.getPort(), AppConfigManager.getInstance().getImAddress()};
        ThreadPoolManager.getInstance().execute(() -> {
            List<String> rows = new ArrayList<>();
            for (String server : servers) {
                long start = System.currentTimeMillis();
                String result;
                try (Socket socket = new Socket()) {
                    // Splitting at the last colon keeps only the final part as the port. A string
                    // with no colon makes substring throw, and the catch reports that as a
                    // failure.
                    int colon = server.lastIndexOf(':');
                    // Each server gets a 5000 ms timeout and they are tried one after another, so
                    // the whole check can take about ten seconds.
                    socket.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 5000);
                    result = getString(R.string.chat_net_check_ok, System.currentTimeMillis() - start);
                } catch (Exception e) {
                    result = getString(R.string.chat_net_check_fail, String.valueOf(e.getMessage()));
                }
                rows.add(server + "  " + result);
            }
            // The rows are collected off the main thread and shown on the UI thread only after
            // every server has been tried.
            runOnUiThread(() -> showRows(rows));
        });
    }
}
