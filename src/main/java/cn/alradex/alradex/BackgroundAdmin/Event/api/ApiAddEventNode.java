/*
 * Posts a new event node to the backend as JSON and reports the reply to the caller's AsyncResult.
 * It works like the add-event task with a different path and payload. The node is kept from
 * construction and turned into JSON by Gson when Volley asks for the body. Headers carry the
 * current auth token. Success goes through postResponse and failure goes through postError.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.Event.module.EventNode;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiAddEventNode extends ApiAsyncTask<ApiAddEventNode.Response>
{
    /**
     * Endpoint fixed at construction; later changes to Server's host are not seen by this
     * instance.
     */
    private String mUrl;
    private EventNode eventNode;

    public ApiAddEventNode(Context context,EventNode eventNode) {
        super(context);
        // Path is /event/node/new under the backend app prefix.
        mUrl = Server.getHost()+Server.getBackendApp() + "/event/node/new";
        this.eventNode=eventNode;
    }

    @Override
    public void attach(final AsyncResult<ApiAddEventNode.Response> result) {

        execute(new GsonRequest<ApiAddEventNode.Response>(Request.Method.POST,mUrl) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                // Authorization is the only header set here, and it is fetched each time headers
                // are built.
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The node's state at send time is what gets posted, not its state when the task
                // was created.
                return new Gson().toJson(eventNode).getBytes();
            }

            @Override
            protected void deliverResponse(ApiAddEventNode.Response response) {
                postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so the server does not read it as form fields.
                return "application/json";
            }
        });

    }

    /**
     * 这是返回数据的Model类
     */
    public static class Response extends BaseResponse
    {
    }
}
