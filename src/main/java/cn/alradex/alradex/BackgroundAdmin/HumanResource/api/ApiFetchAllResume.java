/*
 * Fetches every resume from the backend with a GET request that carries the auth token, and hands
 * the parsed result to an AsyncResult callback. attach builds a Volley StringRequest and overrides
 * its delivery methods. The response body goes through postJson into Response, and failures go
 * through postError after Volley's own error delivery has run.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.hr.entity.Resume;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFetchAllResume extends ApiAsyncTask<ApiFetchAllResume.Response>
{
    /**
     * Built once per task from the server host and backend app path, so a host change after
     * construction does not reach this request.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/resume/all";
    public ApiFetchAllResume(Context mContext)
    {
        super(mContext);
    }

    @Override
    public void attach(final AsyncResult<Response> result)
    {
        // Both listener arguments are null because the deliverResponse and deliverError overrides
        // below do the delivery.
        execute(new StringRequest(Request.Method.GET,
                mUrl,
                null,
                null)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;

            }

            @Override
            protected void deliverResponse(String response)
            {
                postJson(result, response, Response.class);

            }

            @Override
            public void deliverError(VolleyError error)
            {
                super.deliverError(error);
                postError(result, error);
            }
        });
    }

    public static class Response
    {
        public boolean error;
        public String message;
        public List<Resume> data;

        /**
         * Treats an empty list like a missing one: both give null, so callers only need a null
         * check.
         */
        public List<Resume> getData(){
            if(data!=null && data.size()>0){
                return data;
            }
            else return null;
        }
    }
}
