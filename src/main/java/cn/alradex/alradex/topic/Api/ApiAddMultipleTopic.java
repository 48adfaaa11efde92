/*
 * Posts a batch of topics to the backend's newmultipletopic endpoint as one JSON array and passes
 * the outcome to the caller's AsyncResult. The constructor stores the list. attach builds a POST
 * request that adds the auth header and serializes the list when Volley asks for the body. The
 * delivery overrides forward success to postResponse and failure to postError, and the reply's
 * data list is read through GetBvinList.
 */
package cn.alradex.alradex.topic.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.topic.entity.Topic;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiAddMultipleTopic extends ApiAsyncTask<ApiAddMultipleTopic.Response> {

    private List<Topic> topicList;

    /**
     * Built once, when the instance is constructed, from the host and backend path current at that
     * moment.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/topic/newmultipletopic";

    public ApiAddMultipleTopic(Context ctx , List<Topic> topicList) {

        super(ctx);
        // Only the reference is kept, so any change made to the list before Volley reads the body
        // is what gets sent.
        this.topicList = topicList;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            // The token is read each time Volley asks for headers, not when the task is
            // constructed.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            // Gson writes the list as a JSON array, and getBytes encodes it with the platform
            // default charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                return gson.toJson(topicList).getBytes();
            }


            @Override
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }


            // Marks the body as JSON; without this Volley would declare a form-encoded body.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        });
    }

    public static class Response{

        private String message;
        private boolean error;
        private List<String> data;


        /**
         * Gives null both when data is absent and when it is empty, never an empty list, so
         * callers need only a null check.
         */
        public List<String> GetBvinList(){
            if(null !=data && data.size()>0)
                return data;
            else
                return null;
        }
    }
}
