/*
 * Fetches the front-end view of one order by POSTing its bvin to the orderdetailfront endpoint
 * with the auth token header. attach queues the request; the JSON reply is parsed into Response, a
 * BaseResponse wrapping a FrontOrder, and handed to the result, while network errors go to
 * postError. The bvin is stored at construction and only read when Volley asks for the request
 * parameters.
 */
package cn.alradex.alradex.order.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.order.api.module.FrontOrder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiGetFrontOrderDetail extends ApiAsyncTask<ApiGetFrontOrderDetail.Response> {


    String mUrl = Server.getHost() + Server.getBackendApp() + "/order/orderdetailfront";
    String OrderBvin;

    public ApiGetFrontOrderDetail(Context context, String _OrderBvin)
    {
        super(context);
        OrderBvin = _OrderBvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.POST, mUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {

                // The parsed reply is posted without looking at its error flag, so the caller must
                // check the BaseResponse fields itself, unlike the Gson-based order calls that
                // turn an error flag into a Fault.
                postJson(result, response, Response.class);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("orderBvin", OrderBvin);
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }
        });

    }


    public static class Response extends BaseResponse<FrontOrder> {
    }
}
