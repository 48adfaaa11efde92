/*
 * Approves a pending inventory change record by posting it to the backend's /icr/approve endpoint.
 * The constructor keeps the ProductInventoryChangeRecordApprove. attach builds a Volley multipart
 * POST with the auth token header and the approval as JSON, then passes the request to execute.
 * Success and errors are routed to the given AsyncResult via postResponse and postError from the
 * base class.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordApprove;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.MultipartRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class ApiApproveApplyChangeInventory extends ApiAsyncTask<ApiApproveApplyChangeInventory.Response> {
    /**
     * The URL is built once, at construction, from the Server host and backend path in effect at
     * that moment.
     */
    private String mURL = Server.getHost() + Server.getBackendApp() + "/icr/approve";//声明URL
    private Context mContext;
    private ProductInventoryChangeRecordApprove productInventoryChangeRecordApprove;

    /**
     * Response carries no fields, so the caller only learns success or failure from it.
     */
    public static class Response{
    }

    public ApiApproveApplyChangeInventory(Context context, ProductInventoryChangeRecordApprove _CurrentICR) {
        super(context);
        this.productInventoryChangeRecordApprove = _CurrentICR;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new MultipartRequest<Response>(Request.Method.POST, mURL) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                // The token from AlraDex.getAuthToken is sent unchanged as the Authorization
                // header value.
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception{
                MultipartEntity builder = new MultipartEntity();
                if (true) {
                    Gson gson = new Gson();
                    // The approval object is sent as one JSON part named approveinfo, with content
                    // type application/json in UTF-8.
                    StringBody stringBodyForBatch = new StringBody(gson.toJson(productInventoryChangeRecordApprove),
                            "application/json",
                            Charset.forName("UTF-8"));
                    //审批的实体，作为JSON字符串
                    builder.addPart("approveinfo", stringBodyForBatch);
                }
                return builder;
            }

            @Override
            protected void deliverResponse(Response response) {
                ApiApproveApplyChangeInventory.this.postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // The superclass error handling runs first, and then the caller's AsyncResult
                // receives the error.
                super.deliverError(error);
                ApiApproveApplyChangeInventory.this.postError(result, error);
            }
        });
    }
}
