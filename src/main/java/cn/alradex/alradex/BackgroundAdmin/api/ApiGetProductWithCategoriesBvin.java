/*
 * Requests the products of one category from the backend with a GET and delivers the parsed list,
 * or the Volley error, to an AsyncResult.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInCategoryForApp;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

public class ApiGetProductWithCategoriesBvin extends ApiAsyncTask<ApiGetProductWithCategoriesBvin.Response>{


    /**
     * Field initializers run after super(ctx) and before the rest of the constructor, so the id is
     * appended to this base; for Bvin "c1" the path ends in "/product/catforapp/c1".
     */
    private String mCategoryProductDataUrl = Server.getHost()+Server.getBackendApp()+"/product/catforapp/";

    public ApiGetProductWithCategoriesBvin(Context ctx,String Bvin) {
        super(ctx);

        mCategoryProductDataUrl+=Bvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute( new StringRequest(Request.Method.GET, mCategoryProductDataUrl, null, null){
            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                // The base class's error handling runs first, and then the error is forwarded to
                // result.
                postError(result, error);
            }




        });
    }
    public static class Response{
        private List<ProductInCategoryForApp> data;

        /**
         * Returns null both for a missing list and for an empty one.
         */
        public List<ProductInCategoryForApp> getProductByCategory(){
            if(data!=null&&data.size()>0){
                return data;
            }else{
                return null;
            }
        }
    }
}
