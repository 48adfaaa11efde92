/*
 * Fetches the order record needed for payment. It POSTs one orderBvin, with the auth token, to the
 * backend's order/paymentorder endpoint. The reply is mapped into Response and posted to the
 * AsyncResult given to attach; a transport failure is posted there instead. Nothing is sent until
 * attach is called.
 */
package cn.alradex.alradex.payment.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetOrderDataForPayment extends ApiAsyncTask<GetOrderDataForPayment.Response> {
    /**
     * The empty default is always replaced by the only constructor.
     */
    String mUrl = "";
    String mOrderBvin;
    public GetOrderDataForPayment(Context context, String orderBvin) {
        super(context);
        this.mOrderBvin = orderBvin;
        mUrl = Server.getHost() + Server.getBackendApp() + "/order/paymentorder";
    }

    @Override
    public void attach(final AsyncResult<Response> result){
        execute(new StringRequest(Request.Method.POST, mUrl, null, null) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // A fresh map is built each time Volley asks for headers, so the token
                        // read is the one current when the request is sent.
                        Map<String, String> headers = new HashMap<>();
                        String authToken = AlraDex.getAuthToken();
                        headers.put("Authorization", authToken);
                        return headers;
                    }

                    @Override
                    protected void deliverResponse(String response) {
                        // Malformed JSON is posted as an error. An empty body yields null, which
                        // is posted as the result.
                        postJson(result, response, Response.class);
                    }

                    // Sent as the form-encoded POST body; mOrderBvin is the id stored by the
                    // constructor.
                    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("orderBvin", mOrderBvin);
                        return params;
                    }

                    @Override
                    public void deliverError(VolleyError error) {
                        // No listener is set, so the failure is posted to result here.
                        super.deliverError(error);
                        postError(result, error);
                    }
        });
    }

    static public class Response {
        /**
         * Never assigned in this code; it is filled only when the reply body is deserialized into
         * Response.
         */
        private OrderWithBLOBs data;

        /**
         * Returns whatever deserialization placed in data, or null if nothing was set.
         */
        public OrderWithBLOBs getOrderData() {
            return data;
        }

    }

}
