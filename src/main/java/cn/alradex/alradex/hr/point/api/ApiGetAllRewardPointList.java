/*
 * Fetches every reward point recorded for one resume with an authorized GET. attach() builds a
 * StringRequest, hands the raw body to postJson for parsing into Response, and sends failures to
 * postError before Volley's own error handling runs.
 */
package cn.alradex.alradex.hr.point.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.hr.point.module.ResumeRewardPoint;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetAllRewardPointList extends ApiAsyncTask<ApiGetAllRewardPointList.Response> {

    private String mUrl;

    public ApiGetAllRewardPointList(Context context,String resumebvin ) {
        super(context);
        // The resume id is appended as given, with no encoding, so it must already be valid as one
        // path segment.
        mUrl = Server.getHost() + Server.getBackendApp()+"/resume/rewardpoint/resumebvin/" +resumebvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Both listeners are null because deliverResponse and deliverError are overridden below.
        StringRequest request= new StringRequest(Request.Method.GET,mUrl,null,null){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            protected void deliverResponse(String response1) {
                // Parsing into Response is left to postJson, so the raw string is never exposed to
                // the result.
                postJson(result, response1, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {

                // Errors are forwarded to result, then the base handling runs.
                postError(result, error);
                super.deliverError(error);
            }


        };

        execute(request);
    }

    /**
     * This is a plain holder instead of a BaseResponse subclass, and its fields are filled by
     * matching names in the JSON body.
     */
    public static class Response {
        public List<ResumeRewardPoint> data;
        public String message;
        public boolean error;
        public List<ResumeRewardPoint> getData(){
            // An empty list and a missing list both give null, so callers need only one check. For
            // example, "data":[] returns null, and a list of two points returns that list.
            if(data != null && data.size() > 0)
                return data;
            else
                return null;
        }
    }
}
