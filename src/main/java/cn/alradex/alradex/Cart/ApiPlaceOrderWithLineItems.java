/*
 * Places an order by POSTing the whole OrderWithBLOBs as JSON to the order checkout endpoint with
 * the auth token header. attach sends the request and routes the outcome to the given AsyncResult.
 * A reply with its error flag set becomes a Fault with the server message, a normal reply is
 * posted as the response, and a Volley failure is posted as an error unchanged.
 */
package cn.alradex.alradex.Cart;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiPlaceOrderWithLineItems extends ApiAsyncTask<ApiPlaceOrderWithLineItems.Response> {

    /**
     * A field initializer, so the URL is built from Server's host and backend app each time a task
     * is constructed, before the constructor body runs.
     */
    private String mUrl =  Server.getHost() + Server.getBackendApp()+"/order/checkout";
    private OrderWithBLOBs mOrderWithBLOBs;

    public ApiPlaceOrderWithLineItems(Context context, OrderWithBLOBs OrderWithBLOBs) {
        super(context);
        mOrderWithBLOBs = OrderWithBLOBs;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {

        execute(new GsonRequest<ApiPlaceOrderWithLineItems.Response>(Request.Method.POST, mUrl) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();

                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {



                Gson gson = new Gson();

                // The order is serialized only when Volley asks for the body, so changes made to
                // it before sending are included.
                return gson.toJson(mOrderWithBLOBs).getBytes();
            }




            @Override
            protected void deliverResponse(ApiPlaceOrderWithLineItems.Response response) {
                if (response.error) {
                    postError(result, new Fault(response.message));
                }else {
                    postResponse(result, response);
                }
            }


            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);

            }


        });
    }

    /**
     * Extends BaseResponse with no type argument; deliverResponse reads only its error and message
     * fields.
     */
    public static class Response extends BaseResponse {

    }


}
