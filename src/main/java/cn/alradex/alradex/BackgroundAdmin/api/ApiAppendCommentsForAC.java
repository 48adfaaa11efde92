/*
 * Posts a comment on an inventory change record to the backend's /icr/comment endpoint. The
 * constructor keeps the ProductInventoryChangeRecordComment. attach builds a Volley multipart POST
 * that carries the auth token header and the comment as JSON, then hands the request to execute.
 * Success and failure go back to the caller's AsyncResult through postResponse and postError from
 * the base class.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordComment;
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

public class ApiAppendCommentsForAC extends ApiAsyncTask<ApiAppendCommentsForAC.Response> {
    /**
     * The URL is computed once, when the object is constructed, from whatever Server returns at
     * that moment.
     */
    private String mURL = Server.getHost() + Server.getBackendApp() + "/icr/comment";//声明URL

    private Context mContext;
    private ProductInventoryChangeRecordComment productInventoryChangeRecordComment;

    /**
     * Response has no fields, so the caller only learns whether the request succeeded or failed.
     */
    public static class Response{
    }

    public ApiAppendCommentsForAC(Context context, ProductInventoryChangeRecordComment CurrentItem) {
        super(context);
        this.productInventoryChangeRecordComment = CurrentItem;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new MultipartRequest<Response>(Request.Method.POST, mURL) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                // The token from AlraDex.getAuthToken goes into the Authorization header exactly
                // as returned; no scheme prefix is added here.
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception{
                MultipartEntity builder = new MultipartEntity();
                if (true) {
                    Gson gson = new Gson();
                    // The whole comment object becomes a single JSON part named commentinfo, with
                    // content type application/json in UTF-8.
                    StringBody stringBodyForBatch = new StringBody(gson.toJson(productInventoryChangeRecordComment),
                            "application/json",
                            Charset.forName("UTF-8"));
                    //评论的实体，作为JSON字符串
                    builder.addPart("commentinfo", stringBodyForBatch);
                }
                return builder;
            }

            @Override
            protected void deliverResponse(Response response) {
                ApiAppendCommentsForAC.this.postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // The superclass error handling runs first, then the error is forwarded to the
                // caller's AsyncResult.
                super.deliverError(error);
                ApiAppendCommentsForAC.this.postError(result, error);
            }
        });
        ;
    }
}
