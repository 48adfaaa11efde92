/*
 * Creates a single topic by posting it as a JSON object to the topic new endpoint. The topic is
 * held from construction until Volley builds the body in attach. The auth header is added per
 * request. The parsed reply goes to postResponse, and a failure goes to postError, both on the
 * caller's AsyncResult.
 */
package cn.alradex.alradex.topic.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.topic.entity.Topic;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiAddTopic extends ApiAsyncTask<ApiAddTopic.Response> {


    private Topic mTopic;

    /**
     * Evaluated once per instance during construction, so later host changes do not affect this
     * task.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/topic/new";

    public ApiAddTopic(Context ctx , Topic topic) {

        super(ctx);
        // The topic is not copied; its fields are read at serialization time.
        mTopic = topic;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            // Puts the current auth token under the Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            // Gson turns the topic into one JSON object; getBytes uses the platform default
            // charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                return gson.toJson(mTopic).getBytes();
            }


            @Override
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }


            // Tells the server the body is JSON rather than Volley's default form encoding.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        });
    }

    /**
     * Adds no fields; it exists so the task is typed to this endpoint's reply.
     */
    public static class Response extends BaseResponse {

    }
}
