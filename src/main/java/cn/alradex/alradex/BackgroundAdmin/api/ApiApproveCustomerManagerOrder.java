/*
 * Asks the backend to approve a user's offline order by POSTing two form fields, userbvin and
 * orderbvin, to /order/approveofflineorder. attach builds a Volley StringRequest that carries the
 * auth token header. It passes the raw response text and Response.class to postJson in
 * ApiAsyncTask, so parsing into Response happens there. Errors go to postError.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiApproveCustomerManagerOrder extends ApiAsyncTask<ApiApproveCustomerManagerOrder.Response> {
    public static class Response{
        /**
         * message is the only value Response exposes from the server's reply.
         */
        public String message;
    }

    private String mURL = Server.getHost() + Server.getBackendApp() + "/order/approveofflineorder";//声明URL
    private String mUserBvin;//用户的id
    private String mOrderBvin;//订单的id

    public ApiApproveCustomerManagerOrder(Context context, String userbvin, String orderbvin) {
        super(context);
        this.mUserBvin = userbvin;
        this.mOrderBvin = orderbvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Both listeners are null because deliverResponse and deliverError are overridden below,
        // so Volley never calls them.
        execute(new StringRequest(Request.Method.POST, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String bodyString) {
                String json = bodyString;
                ApiApproveCustomerManagerOrder.this.postJson(result, json, Response.class);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the URL-encoded form body of the POST, filled with the
                // two ids given to the constructor.
                Map<String, String> params = new HashMap<>();
                params.put("userbvin", mUserBvin);
                params.put("orderbvin", mOrderBvin);
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                ApiApproveCustomerManagerOrder.this.postError(result, error);
            }
        });
    }
}
