/*
 * Sends a list of phone numbers to the backend's multiple-topic SMS endpoint as an authorized JSON
 * POST. The constructor stores the list, and attach builds a GsonRequest whose body is that list
 * serialized by Gson, adds the auth token header, and routes Volley's success or error back to the
 * caller's AsyncResult through postResponse and postError. The reply carries only what
 * BaseResponse defines.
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
import java.util.List;
import java.util.Map;

public class ApiSendMultipleTopicTextShortMessage extends ApiAsyncTask<ApiSendMultipleTopicTextShortMessage.Response> {
    /**
     * The URL is built once, when the task object is created, from the host and backend path
     * Server returns at that moment.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/sms/sendSmsAppMultipleTopic";
    private List<String> mPhoneList;

    public ApiSendMultipleTopicTextShortMessage(Context context,List<String> phonelist) {
        super(context);
        this.mPhoneList = phonelist;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from AlraDex.getAuthToken when Volley asks for headers, not
                // when the task is constructed.
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // The list becomes a bare JSON array, e.g. ["p1","p2"], and a null list serializes
                // as the text null.
                String json = gson.toJson(mPhoneList);
                return json.getBytes();
            }

            @Override
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        });
    }

    public static class Response extends BaseResponse{

    }
}
