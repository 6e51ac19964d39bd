/*
 * Builds the process's Volley queue lazily. When a server override is set, requests go through a
 * HurlStack whose URL rewriter passes each URL to rewriteUrl. getQueue is synchronized, so
 * concurrent first calls still build only one queue.
 */
package com.mitenix.smsforwarder.utils.forwards.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.mitenix.smsforwarder.App;

/**
 * Holds the one Volley queue of the process, built on the first getQueue call. When the system
 * property "smsforwarder.server" is set (for example http://127.0.0.1:8080), requests to the
 * app's own servers go to that address instead; every other URL is left as it is.
 */
public class RequestQueueHolder {
    private static final String[] SERVERS = {"https://sms-api.example/", "https://server.example/"};

    private RequestQueue queue;

    public synchronized RequestQueue getQueue() {
        if (queue == null) {
            // Read only once, when the queue is built; setting the property later does not change
            // this instance.
            String server = System.getProperty("smsforwarder.server", "");
            if (server.isEmpty())
                queue = Volley.newRequestQueue(App.getInstance());
            else
                queue = Volley.newRequestQueue(App.getInstance(), new HurlStack(url -> rewriteUrl(url, server)));
        }
        return queue;
    }

    private static String rewriteUrl(String url, String server) {
        for (String host : SERVERS)
            if (url.startsWith(host))
                return server.replaceAll("/+$", "") + "/" + url.substring(host.length());
        return url;
    }
}
