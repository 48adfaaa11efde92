/*
 * Starts an Alipay payment for one order by POSTing its orderBvin, with the current auth token, to
 * the backend's alipay/gopay endpoint. The raw reply goes to the caller's Handler as a message. On
 * success, attach posts nothing to its AsyncResult; only failures are posted there, so callers
 * must listen on both.
 */
package cn.alradex.alradex.payment.Api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AliPayAsyncTask extends ApiAsyncTask<AliPayAsyncTask.Response> {
    private String mUrl;
    private Handler mHandler;
    private String orderBvin;

    /**
     * _Handler must be non-null because deliverResponse uses it without a check.
     */
    public AliPayAsyncTask(Context context, String _OrderBvin, Handler _Handler){
        super(context);
        mHandler = _Handler;
        orderBvin = _OrderBvin;
        mUrl = Server.getHost() + Server.getBackendApp() + "/alipay/gopay";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Both Volley listeners are null because the overrides below route success and failure
        // themselves.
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
                // 由 response 得到订单信息字符串
                Message msg = mHandler.obtainMessage();
                // The receiving Handler tells this message apart by its what code; obj carries the
                // body string unparsed.
                msg.what = Const.ALIPAY_ORDER_INFO;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            // Volley sends these as the form-encoded POST body.
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("orderBvin", orderBvin);
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                // Failures reach result; mHandler gets no message.
                super.deliverError(error);
                postError(result, error);
            }
        });
    }

    /**
     * Empty, since no success value is ever posted to result.
     */
    public static class Response {
    }

}
