/*
 * Fetches the category tree with a GET request and hands the outcome to an AsyncResult: a success
 * body goes to postJson with the Response class, and a VolleyError goes to postError.
 */
package cn.alradex.alradex.main.Api;

import android.content.Context;

import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

public class ApiFetchCategoriesData extends ApiAsyncTask<ApiFetchCategoriesData.Response>  {


    private String mCategoriesDataUrl;

    public static class Response{
        private List<Category> data;
        public List<Category> getCategoriesData(){
            // Returns null, not an empty list, when data is absent or empty, so callers must
            // null-check rather than test isEmpty.
            if(data != null && data.size() > 0){
                return data;
            } else {
                return null;
            }
        }
    }

    public ApiFetchCategoriesData(Context context) {
        super(context);
        // Host and backend app are read from Server once, at construction; later changes in Server
        // do not reach this instance.
        mCategoriesDataUrl = Server.getHost() + Server.getBackendApp() + "/category/tree";
    }

    @Override
    public void attach(final AsyncResult<ApiFetchCategoriesData.Response> result) {
        // Both listeners are null; results reach the caller only through the overridden
        // deliverResponse and deliverError.
        execute(new StringRequest(Request.Method.GET, mCategoriesDataUrl,null,null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }
        });
    }
}
