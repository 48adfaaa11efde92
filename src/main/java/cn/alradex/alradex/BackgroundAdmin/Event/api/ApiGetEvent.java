/*
 * Fetches a single event by its bvin with an authorized GET. It posts the parsed reply to the
 * caller's AsyncResult, or posts the Volley failure if the request fails.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiGetEvent extends ApiAsyncTask<ApiGetEvent.Response>{
    private String mUrl;

    public ApiGetEvent(Context context, String bvin) {
        super(context);
        // Path is /event/bvin/ followed by the raw bvin, fixed when the task is created.
        mUrl = Server.getHost()+Server.getBackendApp() + "/event/bvin"+"/"+bvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.GET,mUrl,null,null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                // Response.class tells postJson which type to build from the reply text.
                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                // The base StringRequest handling runs before the caller sees the error.
                super.deliverError(error);
                postError(result, error);
            }
        });
    }
    /**
     * Typed as BaseResponse<Event>, unlike the raw BaseResponse of the write tasks, so its payload
     * is a single Event.
     */
    public static class Response extends BaseResponse<Event>
    {

    }
}
