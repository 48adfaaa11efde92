/*
 * Retrieves the topics linked to one user id with a GET and returns them sorted by time. The id is
 * joined into the URL by the constructor. attach sends the request with the auth header, gives the
 * reply string to postJson to build a Response, and forwards failures to postError. getData
 * applies the sort each time it is read.
 */
package cn.alradex.alradex.topic.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.topic.entity.Topic;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetCustomerTopicList extends ApiAsyncTask<ApiGetCustomerTopicList.Response> {

    private String mUrl ;

    public ApiGetCustomerTopicList(Context ctx , String bvin) {

        super(ctx);

        // The id is concatenated as is: no encoding, and null turns into the literal text null.
        mUrl = Server.getHost() + Server.getBackendApp() + "/topic/userbvin/" + bvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Null listeners are acceptable because the overrides below replace the methods that would
        // call them.
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            // The Authorization value is whatever token is current when the request is sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }


            @Override
            protected void deliverResponse(String response) {
                // Fields are filled by JSON key name. An empty body gives null. A parse failure
                // is posted as a ParseError.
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
         * Returns null instead of an empty list, and it sorts the stored list in place on each
         * call.
         */
        public List<Topic> getData() {
            if(null != data && data.size()>0){
                sortDataByTimeStamp();
                return data;
            }
            else
                return null;
        }

        public String message;
        public boolean error;
        public List<Topic> data;

        /**
         * Ascending by each topic's time through compareTo; a topic with a null time would fail
         * the sort. Equal times keep their original order because Collections.sort is stable.
         */
        private void sortDataByTimeStamp() {
            Collections.sort(data, new Comparator<Topic>() {
                @Override
                public int compare(Topic o1, Topic o2) {
                    return o1.getTime().compareTo(o2.getTime());
                }
            });
        }

    }
}
