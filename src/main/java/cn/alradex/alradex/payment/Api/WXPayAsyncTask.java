/*
 * Asks the backend to prepare a WeChat Pay order for one orderBvin. It POSTs the id, with the auth
 * token, to wxpay/gopayone. It then posts either the parsed Response, carrying
 * WxUnifiedReturnData, or a failure to the AsyncResult given to attach.
 */
package cn.alradex.alradex.payment.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.payment.module.WxUnifiedReturnData;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class WXPayAsyncTask extends ApiAsyncTask<WXPayAsyncTask.Response> {
    private String mUrl;
    private String OrderBvin;

    /**
     * Only stores the id and builds the URL; nothing is sent until attach runs.
     */
    public WXPayAsyncTask(Context context, String _OrderBvin){
        super(context);
        OrderBvin = _OrderBvin;
        //这里的Backend需要获取前台传来的数据，比如说orderBvin
        mUrl = Server.getHost() + Server.getBackendApp() + "/wxpay/gopayone";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The listeners are null because the overrides below deliver both outcomes to result.
        execute(new StringRequest(Request.Method.POST, mUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                // The body is mapped onto Response, whose payload type comes from BaseResponse.
                postJson(result, response, Response.class);
            }

            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("orderBvin", OrderBvin);
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                // Posted after the superclass's own handling, so result learns of every failure.
                postError(result, error);
            }
        });
    }



    /**
     * Adds nothing to BaseResponse; it fixes the type parameter so postJson knows which class to
     * build.
     */
    public static class Response extends BaseResponse<WxUnifiedReturnData> {
    }

}
