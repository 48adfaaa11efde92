/*
 * Sends an order's new shipping total, adjustment and note to the backend as an authorized form
 * POST, and reports the server's message or the error through an AsyncResult. All five values are
 * captured in the constructor and read only when Volley asks for the request body during execute.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiModifiedOrderFee extends ApiAsyncTask<ApiModifiedOrderFee.Response> {
    /**
     * This is a fixed endpoint with no id in the path; the user and order are named only in the
     * form fields.
     */
    private String mURL = Server.getHost()+Server.getBackendApp()+"/order/updateShippingTotalAndCustomProperties";
    private String mUserBvin;
    private String mOrderBvin;
    private String mNote;
    private String mShippingtotal;
    private String mPostAdjustment;

    /**
     * Amounts arrive as strings and are sent as given, with no parsing or formatting here.
     */
    public ApiModifiedOrderFee(Context context, String UserBvin, String OrderBvin, String Note, String ShippingTotal, String PostAdjustment){
        super(context);
        mUserBvin = UserBvin;
        mOrderBvin = OrderBvin;
        mNote = Note;
        mShippingtotal = ShippingTotal;
        mPostAdjustment = PostAdjustment;
    }

    @Override
    public void attach(final AsyncResult<Response> result){

        execute(new StringRequest(Request.Method.POST,mURL,null,null) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> h = new HashMap<String, String>();
                String encodeString = AlraDex.getAuthToken();
                h.put("Authorization", encodeString);
                return h;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }



            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, so the key spellings here are
                // exactly what the server receives.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userbvin",mUserBvin);//用户bvin
                params.put("orderbvin",mOrderBvin);//订单bvin
                params.put("note",mNote);//备注
                params.put("shippingtotal",mShippingtotal);//运费
                params.put("postadjustment",mPostAdjustment);//修改费用

                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                // The base handling runs first, and then result is told of the failure.
                super.deliverError(error);
                postError(result, error);
            }
        });
    }

    public static class Response{
        /**
         * Filled by postJson, which parses the reply text into this class.
         */
        public String message;
    }
}
