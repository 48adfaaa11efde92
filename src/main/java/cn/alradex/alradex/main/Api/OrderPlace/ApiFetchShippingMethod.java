/*
 * Fetches the full list of shipping methods. The URL is built once from the fixed ALIYUN_HOST
 * constant plus the backend path rather than from Server.getHost(), so it may point at a different
 * host than the other calls. attach sends an authorized GET. It then passes the JSON body with
 * Response.class to postJson, or the error to postError, and both report to the caller's
 * AsyncResult.
 */
package cn.alradex.alradex.main.Api.OrderPlace;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.main.Api.OrderPlace.module.ShippingMethodEntry;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchShippingMethod extends ApiAsyncTask<ApiFetchShippingMethod.Response> {

    private String mUrl;

    public ApiFetchShippingMethod(Context context) {
        super(context);
        mUrl= Server.ALIYUN_HOST+Server.getBackendApp()+"/shippingmethod/all";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.GET,mUrl,null,null){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken= AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiFetchShippingMethod.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }
        });
    }

    public static class Response{
        private List<ShippingMethodEntry> data;

        /**
         * Unlike the search and rate calls, an empty list is returned as is. Only a missing data
         * field gives null, so callers must handle both an empty list and null.
         */
        public List<ShippingMethodEntry> getShippingMethodData(){return data!=null?data:null;}
    }
}
