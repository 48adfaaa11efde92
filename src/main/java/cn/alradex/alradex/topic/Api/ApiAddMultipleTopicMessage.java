/*
 * Sends several topic messages in one POST to the message multiplenew endpoint and reports the
 * reply to the caller's AsyncResult. The constructor keeps the message list. attach builds a
 * request that carries the auth header and a JSON array body, and its two delivery overrides route
 * success to postResponse and failure to postError. The reply type adds nothing to BaseResponse.
 */
package cn.alradex.alradex.topic.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.topic.entity.TopicMessage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiAddMultipleTopicMessage extends ApiAsyncTask<ApiAddMultipleTopicMessage.Response> {

    private List<TopicMessage> topicMessages;

    /**
     * Fixed per instance at construction from the current host and backend path.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/topic/message/multiplenew";

    public ApiAddMultipleTopicMessage(Context ctx , List<TopicMessage> topicMessages) {

        super(ctx);
        // Stored by reference; the list is serialized only when Volley requests the body.
        this.topicMessages = topicMessages;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            // Fetches the auth token at send time, so a token refreshed after construction is
            // still used.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            // Serializes the whole list as a JSON array and encodes it with the platform default
            // charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                return gson.toJson(topicMessages).getBytes();
            }


            @Override
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }


            // Without this override Volley would label the JSON body as form data.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        });
    }

    /**
     * An empty subclass that gives this endpoint its own type for the generic task parameter.
     */
    public static class Response extends BaseResponse {

    }
}
