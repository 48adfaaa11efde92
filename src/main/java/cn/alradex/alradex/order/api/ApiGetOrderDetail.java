/*
 * Fetches one full order by bvin with an authenticated GET and delivers only the unwrapped
 * OrderResponse. GsonRequest parses the reply into Response, a BaseResponse envelope;
 * deliverResponse then checks its error flag and either turns the message into a Fault or posts
 * the data payload. That unwrapping is why the task's result type is OrderResponse rather than the
 * envelope.
 */
package cn.alradex.alradex.order.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.order.api.module.OrderResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ApiGetOrderDetail extends ApiAsyncTask<OrderResponse> {

    private String mURL = "";

    public ApiGetOrderDetail(Context context, String orderBvin) {
        super(context);
        mURL = Server.getHost() + Server.getBackendApp() + "/order/bvin/" + orderBvin;
    }

    public static class Response extends BaseResponse<OrderResponse> {

    }

    @Override
    public void attach(final AsyncResult<OrderResponse> result) {
        execute(new GsonRequest<Response>(Request.Method.GET, mURL) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(Response response) {
                // Example: a reply with error true and some message text reaches the caller as a
                // Fault carrying that text, and its data is dropped; with error false the data is
                // posted as is, even when it is null.
                if (response.error== true) {
                    postError(result, new Fault(response.message));
                } else {
                    postResponse(result, response.data);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });

    }

}
