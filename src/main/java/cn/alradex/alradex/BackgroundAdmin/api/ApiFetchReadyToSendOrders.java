/*
 * Fetches the orders waiting to be sent through an authorized GET and exposes them newest first.
 * The constructor fixes the URL; attach sends a StringRequest that adds the auth token, passes the
 * raw body to postJson with Response.class and routes Volley errors to postError. When the caller
 * reads the list, Response sorts it in place by order time ascending and then reverses it,
 * returning null instead of an empty list.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.order.api.module.OrderWithBLOBsWithNamePhone;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchReadyToSendOrders extends ApiAsyncTask<ApiFetchReadyToSendOrders.Response> {

    private String mReadyToSendOrderUrl ;

    public ApiFetchReadyToSendOrders(Context context) {
        super(context);
        // No parameters are involved, so the URL is the same for every instance apart from host
        // and backend path.
        this.mReadyToSendOrderUrl = Server.getHost() + Server.getBackendApp() + "/order/todo";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The null listeners are bypassed because deliverResponse and deliverError are overridden.
        execute(new StringRequest(Request.Method.GET, mReadyToSendOrderUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiFetchReadyToSendOrders.Response.class);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }

    public static class Response {
        private List<OrderWithBLOBsWithNamePhone> data;

        /**
         * Reorders data in place on every call; since sorting runs before reversing, repeated
         * calls return the same order rather than flipping it.
         */
        public List<OrderWithBLOBsWithNamePhone> getReadyToSendOrderData() {
            if (data != null && data.size() > 0) {
                sortDataByTimeStamp();
                // Turns the ascending sort into descending: times 3, 1, 2 sort to 1, 2, 3 and
                // reverse to 3, 2, 1. Collections.sort is stable, so orders with equal times end
                // up in the reverse of their order in the reply.
                Collections.reverse(data);
                return data;
            } else {
                return null;
            }
        }

        private void sortDataByTimeStamp() {
            Collections.sort(data, new Comparator<OrderWithBLOBsWithNamePhone>() {
                @Override
                public int compare(OrderWithBLOBsWithNamePhone o1, OrderWithBLOBsWithNamePhone o2) {
                    // Orders by the timeoforder value of each wrapped order, using its own
                    // compareTo.
                    return o1.getOrder().getTimeoforder().compareTo(o2.getOrder().getTimeoforder());
                }
            });
        }

    }
}
