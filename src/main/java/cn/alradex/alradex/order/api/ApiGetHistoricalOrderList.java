/*
 * Loads a user's past orders with an authenticated GET whose URL ends in the user name, then
 * exposes them newest first. attach queues the request and postJson parses the reply into
 * Response, whose data list holds the orders. Callers read that list through
 * getHistoricalOrderData, which sorts it in place by order time and reverses it.
 */
package cn.alradex.alradex.order.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.order.api.module.OrderResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetHistoricalOrderList extends ApiAsyncTask<ApiGetHistoricalOrderList.Response> {

    private String mURL;

    public ApiGetHistoricalOrderList(Context context, String UserName) {

        super(context);
        // The name is appended to the path as given, so the URL is fixed when the task is
        // constructed.
        mURL = Server.getHost() + Server.getBackendApp() + "/order/detail/username/" + UserName;
    }

    public static class Response {
        /**
         * Only set by parsing the reply; nothing in this class assigns it, so it stays null when
         * the reply has no data.
         */
        private List<OrderResponse> data;

        // Newest orders first; null when there are none
        public List<OrderResponse> getHistoricalOrderData() {

            List<OrderResponse> responses = null;
            if (data != null && data.size()>0) {
                // Sorting ascending and then reversing gives descending order: order times 1, 3, 2
                // sort to 1, 2, 3 and reverse to 3, 2, 1. The list itself is changed and returned,
                // not a copy, and every call sorts again.
                sortDataByTimeStamp();
                Collections.reverse(data);
                responses = data;
            }
            return responses;
        }

        private void sortDataByTimeStamp() {
            Collections.sort(data, new Comparator<OrderResponse>() {
                @Override
                public int compare(OrderResponse o1, OrderResponse o2) {
                    // Uses the order time values' own compareTo, so every entry needs a non-null
                    // order and time of order.
                    return o1.getOrder().getTimeoforder().compareTo(o2.getOrder().getTimeoforder());
                }
            });
        }
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.GET, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });

    }
}
