/*
 * Sends one authorized POST with a JSON string body and hands the parsed reply or the network
 * error to the caller's AsyncResult. The endpoint URL is fixed when the object is built, and the
 * phone number is captured by the constructor. attach queues the request, and Volley later calls
 * getHeaders, getBody and getBodyContentType while sending it and one of the deliver methods when
 * it finishes.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts one phone number to the single-topic SMS endpoint, which tells its owner a new in-site
 * message has arrived. The single-recipient sibling of ApiSendMultipleTopicTextShortMessage.
 */
public class ApiSendTopicTextShortMessage extends ApiAsyncTask<ApiSendTopicTextShortMessage.Response> {
    /**
     * Built from the Server host and backend path when the object is created.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/sms/sendSmsAppTopic";
    private String mPhoneNumber;

    public ApiSendTopicTextShortMessage(Context context, String phoneNumber) {
        super(context);
        this.mPhoneNumber = phoneNumber;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Every request carries the app's current auth token as the Authorization header.
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the phone number as a JSON string, e.g. "13800000000".
                String json = new Gson().toJson(mPhoneNumber);
                // getBytes with no argument uses the platform's default charset; a null phone
                // number serializes as the JSON literal null.
                return json.getBytes();
            }

            @Override
            protected void deliverResponse(Response response) {
                // Every parsed reply goes to onSuccess, including one whose error flag is set, so
                // callers must check response.error themselves.
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

            @Override
            public String getBodyContentType() {
                // Must match the JSON text produced by getBody.
                return "application/json";
            }
        });
    }

    public static class Response extends BaseResponse {

    }
}
