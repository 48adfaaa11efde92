/*
 * Sends a new event to the backend as a JSON POST and reports the outcome to the caller's
 * AsyncResult. The constructor fixes the endpoint and keeps the event. attach then builds a
 * GsonRequest whose overrides add the auth header, serialize the event as the body, and pass a
 * success to postResponse or a failure to postError on the base task.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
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

public class ApiAddEvent extends ApiAsyncTask<ApiAddEvent.Response>
{
    /**
     * Built once in the constructor from Server's host and backend path, so the task keeps the
     * endpoint it was created with.
     */
    private String mUrl;
    private Event event;

    public ApiAddEvent(Context context,Event event) {
        super(context);
        mUrl = Server.getHost()+Server.getBackendApp() + "/event/new";
        this.event=event;
    }

    @Override
    public void attach(final AsyncResult<ApiAddEvent.Response> result) {

        execute(new GsonRequest<ApiAddEvent.Response>(Request.Method.POST,mUrl) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                // The token is read when Volley asks for headers rather than at construction, so a
                // token changed in between is the one sent.
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Serialized only when the body is requested, so changes made to the event after
                // construction but before sending are included.
                return new Gson().toJson(event).getBytes();
            }

            @Override
            protected void deliverResponse(ApiAddEvent.Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

            @Override
            public String getBodyContentType() {
                // Without this override Volley would label the body as form-urlencoded, not JSON.
                return "application/json";
            }
        });

    }

    /**
     * 这是返回数据的Model类
     */
    public static class Response extends BaseResponse
    {
    }
}
