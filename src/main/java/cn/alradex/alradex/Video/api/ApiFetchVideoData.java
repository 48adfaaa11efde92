/*
 * Fetches the video list from the backend with an authenticated Volley GET and hands the outcome
 * to an AsyncResult. Construct it with a Context, then call attach to start a request. The
 * anonymous StringRequest adds an Authorization header, sends errors to postError, and passes the
 * raw response body to postJson together with Response.class.
 */
package cn.alradex.alradex.Video.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchVideoData extends ApiAsyncTask<ApiFetchVideoData.Response> {

    /**
     * Built when the object is created, so a host change in Server affects only tasks created
     * afterwards.
     */
    private String DataURL = Server.getHost()+Server.getBackendApp()+"/video/list";

    public static class Response {

        private List<VideoEntry> data;
        /**
         * Returns null for both a missing list and an empty list, so callers need only one null
         * check.
         */
        public List<VideoEntry> getVideoData() {
            if(data!=null && data.size()>0){
                return data;
            }
            return null;
        }
    }

    public ApiFetchVideoData(Context c){
        super(c);
    }

    @Override
    public void attach(final AsyncResult<ApiFetchVideoData.Response> result) {
     // Both listeners are null, so results come back only through the overridden deliverResponse
     // and deliverError.
     execute(new StringRequest(Request.Method.GET, DataURL, null, null) {
        @Override
         protected Map<String, String> getParams() throws AuthFailureError {
           return super.getParams();
            }

         @Override
         public Map<String, String> getHeaders() throws AuthFailureError {
           Map<String, String> headers = new HashMap<String, String>();
           // The header value is whatever getAuthToken returns at the moment the request asks for
           // its headers.
           String authToken = AlraDex.getAuthToken();
           headers.put("Authorization", authToken);
           return headers;
            }

            @Override
            public void deliverError(VolleyError error) {
               postError(result, error);
            }

            @Override
            protected void deliverResponse(String response) {
              postJson(result, response, ApiFetchVideoData.Response.class);
            }
        });
    }
}
