/*
 * Loads the products of one category by GET and delivers them as a Response holding a list of
 * Product. Unlike the other product requests shown here, it sends no Authorization header.
 * ProductListForCategoryBvin is the caller, and it treats a null list from getProductByCategory as
 * an empty category.
 */
package cn.alradex.alradex.ProductsPages.api;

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

/**
 * 该API主要用于类别浏览的时候，调用相应类别的商品
 */
public class ApiGetProductByCategory extends ApiAsyncTask<ApiGetProductByCategory.Response>
{
    /**
     * 用于获取类别商品数据的接口
     */
    private String mCategoryProductDataUrl = Server.getHost() + Server.getBackendApp() + "/product/categorywithallproduct/" ;

    /**
     * The bvin is appended to the base URL already held in the field, so each instance serves
     * exactly one bvin. For example, "42" gives ".../product/categorywithallproduct/42".
     */
    public ApiGetProductByCategory(Context context , String Bvin)
    {
        super(context);
        mCategoryProductDataUrl += Bvin ;
    }

    @Override
    public void attach(final AsyncResult<ApiGetProductByCategory.Response> result){
        execute(new StringRequest(Request.Method.GET,mCategoryProductDataUrl , null, null)
        {
            @Override
            protected void deliverResponse(String response)
            {
                // The body is parsed into Response and posted to the caller's result.
                postJson(result, response, ApiGetProductByCategory.Response.class);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error)
            {
                postError(result, error);
            }

        });
    }


    public static class Response
    {
        private List<Product> data ;

        /**
         * Returns null for a missing list and for an empty one.
         */
        public List<Product> getProductByCategory()
        {
            return ((data != null && data.size() > 0) ? data : null) ;
        }
    }
}
