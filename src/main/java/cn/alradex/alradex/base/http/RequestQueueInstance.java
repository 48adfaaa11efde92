/*
 * Holds one process-wide Volley RequestQueue. createInstance must run first, or getInstance
 * returns null.
 */
package cn.alradex.alradex.base.http;

import com.android.volley.RequestQueue;

public class RequestQueueInstance {
    private static RequestQueue mRequestQueue;

    public static void createInstance (RequestQueue rq) {
        mRequestQueue = rq;
    }

    public static RequestQueue getInstance() {
        return mRequestQueue;
    }
}
