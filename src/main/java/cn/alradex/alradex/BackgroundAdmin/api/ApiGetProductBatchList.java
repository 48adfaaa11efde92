/*
 * Loads a product's inventory-in log entries from the backend with an authorized GET and returns
 * them through an AsyncResult. The constructor fixes the URL, attach runs the Volley request, and
 * the reply body goes to postJson while a failure goes to postError.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogForListing;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiGetProductBatchList extends ApiAsyncTask<ApiGetProductBatchList.Response> {


    /**
     * For Bvin "abc" this becomes host + backend app + "/product/inlogs/abc", with the id appended
     * as given.
     */
    private  String mURL;//请求Url

    public ApiGetProductBatchList(Context ctx,String Bvin) {
        super(ctx);
        mURL = Server.getHost()+ Server.getBackendApp()+"/product/inlogs/"+Bvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The listeners are null because the overrides below report through result instead.
        execute(new StringRequest(Request.Method.GET, mURL,null,null){

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> h = new HashMap<String, String>();
                String encodeString = AlraDex.getAuthToken();
                // The token is sent verbatim as the header value; no scheme prefix is added here.
                h.put("Authorization",encodeString);
                return h;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }
    public static class Response{
        private List<ProductInventoryInLogForListing> data;

        /**
         * An empty list is folded into null, so callers need only a null check and not a size
         * check.
         */
        public List<ProductInventoryInLogForListing> getProductBatchList(){
            if(data!=null&&data.size()>0){
                return data;
            }else{
                return null;
            }
        }
    }
}
