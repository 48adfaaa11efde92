/*
 * Saves one edited resume experience entry by POSTing it as JSON with the auth token header.
 * attach wraps a GsonRequest: getBody serializes the ResumeExperience with Gson,
 * getBodyContentType declares application/json, and Volley's response or error is passed with the
 * caller's AsyncResult to postResponse or postError.
 */
package cn.alradex.alradex.hr.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.hr.entity.ResumeExperience;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiUpdateResumeProjectExp extends ApiAsyncTask<ApiUpdateResumeProjectExp.Response> {
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/resume/experience/update";
    /**
     * Held by reference, so changes made to the object after construction but before getBody runs
     * are included in the JSON that is sent.
     */
    private ResumeExperience resumeExperience;

    public ApiUpdateResumeProjectExp(Context context,ResumeExperience resumeExperience) {
        super(context);
        this.resumeExperience = resumeExperience;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mUrl) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // The object is serialized at send time, with Gson's default keys taken from the
                // ResumeExperience field names.
                String json = gson.toJson(resumeExperience);
                return json.getBytes();
            }

            @Override
            protected void deliverResponse(Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

            @Override
            public String getBodyContentType() {
                // Declares the type of the JSON that getBody produces.
                return "application/json";
            }
        });
    }

    public static class Response extends BaseResponse
    {

    }
}
