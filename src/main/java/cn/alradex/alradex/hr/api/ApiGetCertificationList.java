/*
 * Loads all certificates attached to one resume with an authorized GET to
 * /resume/certificate/resumebvin/ plus the resume id. The text reply is parsed into the local
 * Response, which does not extend BaseResponse but declares its own error, message and data
 * fields. The result, or any Volley error, goes to the AsyncResult given to attach.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.hr.entity.ResumeCertificate;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetCertificationList extends ApiAsyncTask<ApiGetCertificationList.Response>{
    private String mUrl;

    public ApiGetCertificationList(Context context,String resumebvin){
        super(context);
        this.mUrl = Server.getHost() + Server.getBackendApp() + "/resume/certificate/resumebvin/" + resumebvin;
    }

    @Override
    public void attach(final AsyncResult<ApiGetCertificationList.Response> result) {
        execute(new StringRequest(Request.Method.GET, mUrl, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiGetCertificationList.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                // On failure, the base handler runs and the error is posted to the caller's
                // result.
                super.deliverError(error);
                postError(result, error);
            }
        });
    }



    public static class Response{
        /**
         * error and message are filled from the reply but not checked here, and getData ignores
         * them.
         */
        public boolean error;
        public String message;
        public List<ResumeCertificate> data;
        /**
         * Folds an empty list into null, so callers test only for null. A reply with data [] gives
         * null, while one with two certificates gives that same two-element list.
         */
        public List<ResumeCertificate> getData(){
            if(data != null && data.size() > 0)
                return data;
            return null;
        }
    }
}
