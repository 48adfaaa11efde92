/*
 * Posts one topic message as JSON to the message new endpoint and delivers the result to the
 * caller's AsyncResult. The message is stored by the constructor and serialized only when Volley
 * asks attach's request for its body. Each request carries the current auth token. Success goes
 * through postResponse and failure through postError.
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
import java.util.Map;

public class ApiAddTopicMessage extends ApiAsyncTask<ApiAddTopicMessage.Response> {

    private TopicMessage topicMessage;

    /**
     * Computed once per instance from the host and backend path present at construction.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/topic/message/new";

    public ApiAddTopicMessage(Context ctx , TopicMessage topicMessage) {

        super(ctx);
        // Kept by reference; edits to the message before sending change what is posted.
        this.topicMessage = topicMessage;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            // The token is read at request time, so it reflects any refresh since construction.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            // The message becomes a single JSON object encoded with the platform default charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                return gson.toJson(topicMessage).getBytes();
            }


            @Override
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }


            // Declares a JSON body; Volley would otherwise send a form-encoded content type.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        });
    }

    /**
     * Empty subclass of BaseResponse that names this endpoint's reply type.
     */
    public static class Response extends BaseResponse {

    }
}
