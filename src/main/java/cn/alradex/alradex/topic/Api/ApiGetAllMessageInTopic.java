/*
 * Fetches every message of one topic with a GET and gives them back ordered by time. The topic id
 * is fixed into the URL at construction. attach sends the request with the auth header, passes the
 * raw reply string to postJson to be parsed into Response, and routes failures through postError.
 * Sorting is done when getData is called, not when the reply arrives.
 */
package cn.alradex.alradex.topic.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.topic.entity.TopicMessage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetAllMessageInTopic extends ApiAsyncTask<ApiGetAllMessageInTopic.Response> {

    private String mUrl ;

    public ApiGetAllMessageInTopic(Context ctx , String bvin) {

        super(ctx);
        // The id is appended without URL encoding, and a null id becomes the text null in the
        // path.
        mUrl = Server.getHost() + Server.getBackendApp() + "/topic/message/topicbvin/" + bvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Both listeners are null because deliverResponse and deliverError are overridden below,
        // so Volley never calls them.
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            // Sends the auth token current at request time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }


            @Override
            protected void deliverResponse(String response) {
                // Gson maps message, error and data by field name. An empty body gives null.
                // Malformed JSON is posted as a ParseError.
                postJson(result, response, Response.class);
            }

            // Network and HTTP failures go to the caller through postError.
            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

        });
    }

    public static class Response {

        /**
         * Sorts the field in place on every call, so data itself is reordered. An absent or empty
         * list yields null rather than an empty list.
         */
        public List<TopicMessage> getData() {
            if(null != data && data.size()>0){
                sortDataByTimeStamp();
                return data;
            }
            else
                return null;
        }


        public String message;
        public boolean error;
        public List<TopicMessage> data;

        /**
         * Collections.sort is stable, so messages with equal times keep the server's order. Every
         * message needs a non-null time, since compareTo is called on it.
         */
        private void sortDataByTimeStamp() {
            Collections.sort(data, new Comparator<TopicMessage>() {
                @Override
                public int compare(TopicMessage o1, TopicMessage o2) {
                    return o1.getTime().compareTo(o2.getTime());
                }
            });
        }

    }
}
