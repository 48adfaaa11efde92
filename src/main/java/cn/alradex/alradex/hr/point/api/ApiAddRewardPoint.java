/*
 * Sends one ResumeRewardPoint to the backend as a JSON POST and reports the outcome to an
 * AsyncResult. The constructor stores the point, and attach() builds a Volley GsonRequest whose
 * overrides add the auth header, serialize the point as the body and forward success or failure to
 * the result. execute() then queues it.
 */
package cn.alradex.alradex.hr.point.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.hr.point.module.ResumeRewardPoint;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiAddRewardPoint extends ApiAsyncTask<ApiAddRewardPoint.Response> {

    /**
     * Built when the instance is created, so later changes to the host or backend path do not
     * affect a task that already exists.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp()+"/resume/rewardpoint/new";
    private ResumeRewardPoint resumeRewardPoint;

    public ApiAddRewardPoint(Context context,ResumeRewardPoint resumeRewardPoint) {

        super(context);
        this.resumeRewardPoint = resumeRewardPoint;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The anonymous subclass supplies headers, body and delivery itself, so no listeners are
        // passed to the constructor.
        GsonRequest<Response> request= new GsonRequest<Response>(Request.Method.POST,mUrl){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                // The token is read each time Volley asks for headers, so a retry uses the token
                // that is current at that moment.
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // The point is serialized only when Volley asks for the body, so changes made to
                // it after construction but before sending are included.
                return gson.toJson(resumeRewardPoint).getBytes();
            }


            @Override
            protected void deliverResponse(Response response) {
                // The parsed Response comes from GsonRequest and goes to the caller only through
                // postResponse.
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

            @Override
            public String getBodyContentType() {
                // This must agree with the JSON that getBody() produces.
                return "application/json";
            }
        };

        execute(request);
    }

    public static class Response extends BaseResponse {

    }
}
