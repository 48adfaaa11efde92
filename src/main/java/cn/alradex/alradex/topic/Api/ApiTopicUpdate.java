/*
 * Sends an edited topic as JSON to the topic update endpoint and reports the reply to the caller's
 * AsyncResult. The constructor holds the topic, and attach builds a POST that adds the current
 * auth token and serializes the topic on demand. Success is forwarded by postResponse and failure
 * by postError.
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

public class ApiTopicUpdate extends ApiAsyncTask<ApiTopicUpdate.Response> {


    private Topic mTopic;

    /**
     * Fixed per instance from the host and backend path at construction.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/topic/update";

    public ApiTopicUpdate(Context ctx , Topic topic) {

        super(ctx);
        // Held by reference, so the topic's state at send time is what is posted.
        mTopic = topic;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            // Reads the auth token whenever Volley requests headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            // Serializes the topic as one JSON object using the platform default charset.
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


            // Declares JSON so the server does not treat the body as form data.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        });
    }

    /**
     * No fields of its own; it exists to give this task its reply type.
     */
    public static class Response extends BaseResponse {

    }
}
