/*
 * Asks the backend to escalate an inventory change record by posting it to /icr/escalate. The
 * constructor keeps the ProductInventoryChangeRecordEscalate. attach builds a Volley multipart
 * POST with the auth token header and the escalation as JSON, then hands the request to execute.
 * The result or error reaches the caller's AsyncResult through postResponse and postError from the
 * base class.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordEscalate;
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

public class ApiAskForEscalate extends ApiAsyncTask<ApiAskForEscalate.Response> {
    /**
     * The URL is fixed when the object is constructed, using the Server host and backend path at
     * that moment.
     */
    private String mURL = Server.getHost() + Server.getBackendApp() + "/icr/escalate";//声明URL

    private Context mContext;
    private ProductInventoryChangeRecordEscalate productInventoryChangeRecordEscalate;

    /**
     * Response has no fields, so only success or failure is reported back to the caller.
     */
    public static class Response{
    }

    public ApiAskForEscalate(Context context, ProductInventoryChangeRecordEscalate _CurrentICR_For_Escalate) {
        super(context);
        this.productInventoryChangeRecordEscalate = _CurrentICR_For_Escalate;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new MultipartRequest<Response>(Request.Method.POST, mURL) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                // The value from AlraDex.getAuthToken is used as the Authorization header with
                // nothing added.
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected MultipartEntity getMultipartEntity() throws Exception{
                MultipartEntity builder = new MultipartEntity();
                if (true) {
                    Gson gson = new Gson();
                    // The escalation object is sent as a single JSON part named escalateinfo, with
                    // content type application/json in UTF-8.
                    StringBody stringBodyForBatch = new StringBody(gson.toJson(productInventoryChangeRecordEscalate),
                            "application/json",
                            Charset.forName("UTF-8"));
                    //升级请求的实体，作为JSON字符串
                    builder.addPart("escalateinfo", stringBodyForBatch);
                }
                return builder;
            }

            @Override
            protected void deliverResponse(Response response) {
                ApiAskForEscalate.this.postResponse(result, response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // The superclass error handling runs before the error is forwarded to the caller's
                // AsyncResult.
                super.deliverError(error);
                ApiAskForEscalate.this.postError(result, error);
            }
        });
    }
}
