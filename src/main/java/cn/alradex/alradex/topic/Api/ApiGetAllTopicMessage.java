/*
 * Loads all topics together with their messages in a single GET and offers them ordered by each
 * topic's time. The URL is fixed at construction, and attach sends the request with the auth
 * header. The raw reply is handed to postJson to be parsed into Response, and failures are routed
 * to postError. The ordering is applied when getData is read.
 */
package cn.alradex.alradex.topic.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.topic.entity.TopicResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetAllTopicMessage extends ApiAsyncTask<ApiGetAllTopicMessage.Response> {

    /**
     * Set once per instance from the host and backend path at construction.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/topic/allwithmessage";

    public ApiGetAllTopicMessage(Context ctx) {

        super(ctx);
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The listeners are null because both delivery methods are overridden to reach the
        // AsyncResult directly.
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            // The token is looked up when Volley builds the headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }


            @Override
            protected void deliverResponse(String response) {
                // An empty body yields a null Response. Malformed JSON is posted as a
                // ParseError.
                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

        });
    }

    public static class Response {

        /**
         * Reorders the data field in place each time it is called. Null or empty data comes back
         * as null, so callers check only for null.
         */
        public List<TopicResponse> getData() {
            if(null != data && data.size()>0){
                sortDataByTimeStamp();
                return data;
            }
            else
                return null;
        }

        public String message;
        public boolean error;
        public List<TopicResponse> data;

        /**
         * Orders by the nested topic's time, not by any message time. Each entry needs a non-null
         * topic and a non-null topic time. The sort is stable, so ties keep the server's order.
         */
        private void sortDataByTimeStamp() {
                Collections.sort(data, new Comparator<TopicResponse>() {
                    @Override
                    public int compare(TopicResponse o1, TopicResponse o2) {
                        return o1.getTopic().getTime().compareTo(o2.getTopic().getTime());
                    }
                });
        }

    }
}
