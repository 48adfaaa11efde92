/*
 * Fetches the poster list with an authorized GET request and routes the outcome to an AsyncResult.
 * attach builds a Volley StringRequest that adds an Authorization header. It passes the body to
 * postJson with Response as the target class and passes any VolleyError to postError.
 */
package cn.alradex.alradex.main.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.main.module.PosterEntry;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchPosterData extends ApiAsyncTask<ApiFetchPosterData.Response> {

    private String DataURL;

    public static class Response {
        List<PosterEntry> data;
        public List<PosterEntry> getData(){
            // An empty list is reported as null, the same as a missing one.
            if(data != null && data.size() > 0){
                return data;
            } else {
                return null;
            }
        }
    }

    public ApiFetchPosterData(Context context) {
        super(context);
        DataURL = Server.getHost() + Server.getBackendApp() + "/poster/list";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Listeners are null because success and failure are delivered through the overrides
        // below.
        execute(new StringRequest(Request.Method.GET, DataURL, null, null) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read when Volley asks for headers, not when the task is built. It
                // is sent as the raw header value with no scheme prefix.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }
        });
    }
}
