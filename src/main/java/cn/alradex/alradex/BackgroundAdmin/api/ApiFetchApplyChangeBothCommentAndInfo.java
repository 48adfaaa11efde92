/*
 * Fetches the combined detail of one inventory change record from the backend with an authorized
 * GET and delivers it to an AsyncResult. The constructor fixes the request URL from the given
 * identifier, and attach sends a GsonRequest whose body is parsed into the nested Response type. A
 * reply flagged as an error becomes a Fault carrying the server message; otherwise only the data
 * payload is posted, so callers receive the detail object itself rather than the wrapper.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordDetail;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ApiFetchApplyChangeBothCommentAndInfo extends ApiAsyncTask<ProductInventoryChangeRecordDetail> {

    private String mURL;
    private String BVIN;

    public ApiFetchApplyChangeBothCommentAndInfo(Context context, String _BVIN) {
        super(context);
        this.BVIN = _BVIN;
        // The URL is built once, so host and backend path are read at construction; an identifier
        // X yields host + app + "/icr/crinfo/X", with X appended directly.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/icr/crinfo/" + BVIN;
    }

    @Override
    public void attach(final AsyncResult<ProductInventoryChangeRecordDetail> result) {
        execute(new GsonRequest<Response>(Request.Method.GET, mURL) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError{
                Map<String, String> headers = new HashMap<String, String>();
                // The token is looked up when Volley asks for headers, so it reflects the token
                // current at send time.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(Response response) {
                // An HTTP success can still carry an application error flag; this branch sends the
                // server message to the caller as a Fault instead of posting data.
                if(response.error){
                    postError(result, new Fault(response.message));
                } else {
                    postResponse(result, response.data);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }

    /**
     * Empty subclass that names BaseResponse with the detail type bound, giving GsonRequest a
     * concrete class to parse into.
     */
    public static class Response extends BaseResponse<ProductInventoryChangeRecordDetail>{

    }
}
