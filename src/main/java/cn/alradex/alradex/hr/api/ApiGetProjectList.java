/*
 * Loads the project experiences of one resume with an authorized GET to
 * /resume/experience/resumebvin/ plus the resume id. The text reply is parsed into the local
 * Response, which declares its own error, message and data fields instead of extending
 * BaseResponse. The result, or any Volley error, reaches the AsyncResult given to attach.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.hr.entity.ResumeExperience;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetProjectList extends ApiAsyncTask<ApiGetProjectList.Response>{
    private String mUrl;

    public ApiGetProjectList(Context context,String resumebvin){
        super(context);
        this.mUrl = Server.getHost() + Server.getBackendApp() + "/resume/experience/resumebvin/" + resumebvin;
    }

    @Override
    public void attach(final AsyncResult<ApiGetProjectList.Response> result) {
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                // A body that is not JSON matching Response is posted as a ParseError.
                postJson(result, response, ApiGetProjectList.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                // On failure, the error is posted to the caller's result.
                postError(result, error);
                // Here the caller is told before the base handler runs, which is the reverse of
                // the order used by the other GET requests.
                super.deliverError(error);
            }
        });
    }



    public static class Response{
        public boolean error;
        public String message;
        public List<ResumeExperience> data;
        public List<ResumeExperience> getData(){
            // Turns an empty list into null, so a reply with data [] gives null, while one with
            // three experiences returns that same list.
            if(data != null && data.size() > 0)
                return data;
            return null;
        }
    }
}
