/*
 * Sends an edited event node to the backend's update endpoint as a JSON POST and reports the
 * outcome to the caller's AsyncResult. It follows the same steps as the add-node task with a
 * different path. The node is kept from construction and serialized only when Volley asks for the
 * body.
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

public class ApiUpdateEventNode extends ApiAsyncTask<ApiUpdateEventNode.Response>{
    private String mUrl;
    private EventNode eventNode;
    public ApiUpdateEventNode(Context context, EventNode eventNode) {
    super(context);
    // Path is /event/node/update; no identifier goes into the URL, so the posted node alone tells
    // the server what to change.
    mUrl = Server.getHost()+Server.getBackendApp() + "/event/node/update";
    this.eventNode=eventNode;
}
    @Override
public void attach(final AsyncResult<Response> result) {

        execute(new GsonRequest<Response>(Request.Method.POST,mUrl) {
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> headers=new HashMap<String, String>();
        // The token is looked up when headers are built, so a token refreshed after construction
        // is still used.
        headers.put("Authorization", AlraDex.getAuthToken());
        return headers;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
        // Serialized at send time, so edits made to this node before the request goes out are
        // included.
        return new Gson().toJson(eventNode).getBytes();
        }

        @Override
        protected void deliverResponse(Response response) {
        postResponse(result, response);
        }

        @Override
        public void deliverError(VolleyError error) {
        // Only postError is called here; unlike the StringRequest tasks, the base request's error
        // handling is not invoked.
        postError(result, error);
        }

        @Override
        public String getBodyContentType() {
        // Marks the body as JSON instead of Volley's default form encoding.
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
