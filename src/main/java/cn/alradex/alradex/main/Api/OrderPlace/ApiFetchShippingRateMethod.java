/*
 * Fetches the component settings of one shipping method, identified by bvin, as a list of
 * ComponentSettingEntry rows. Like ApiFetchShippingMethod it builds its URL on ALIYUN_HOST instead
 * of Server.getHost(). attach sends an authorized GET and delivers either the Response parsed by
 * postJson or the error from postError to the caller's AsyncResult.
 */
package cn.alradex.alradex.main.Api.OrderPlace;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.main.Api.OrderPlace.module.ComponentSettingEntry;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchShippingRateMethod extends ApiAsyncTask<ApiFetchShippingRateMethod.Response> {

    private String mUrl;

    public ApiFetchShippingRateMethod(Context context,String bvin) {
        super(context);
        // bvin is appended unencoded as the final path segment, so it must already be URL-safe. A
        // null bvin becomes the literal text "null".
        mUrl=Server.ALIYUN_HOST+Server.getBackendApp()+"/shippingmethod/info/"+bvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.GET,mUrl,null,null){
            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiFetchShippingRateMethod.Response.class);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken= AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }
        });
    }

    public static class Response{
        private List<ComponentSettingEntry> data;

        /**
         * A missing list and an empty list both give null: a data list of size 0 returns null,
         * while a list of size 3 is returned itself.
         */
        public List<ComponentSettingEntry> getShippingRate(){return (data!=null&&data.size()>0)?data:null;}
    }

}
