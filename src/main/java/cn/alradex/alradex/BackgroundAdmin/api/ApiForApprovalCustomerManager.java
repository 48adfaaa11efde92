/*
 * Fetches the orders awaiting customer-manager approval through an authorized GET and presents
 * them newest first. The constructor fixes the URL; attach sends a StringRequest that adds the
 * auth token, forwards the raw JSON to postJson with Response.class and routes Volley errors to
 * postError. Response sorts the list in place by order time when it is read, reverses it, and
 * returns null when nothing came back.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ApprovalOrderData;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiForApprovalCustomerManager extends ApiAsyncTask<ApiForApprovalCustomerManager.Response> {

    private String mURL ;

    public ApiForApprovalCustomerManager(Context context) {
        super(context);
        // Built once from host and backend path; the request takes no parameters.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/order/getorderforcsm";
    }

    @Override
    public void attach(final AsyncResult<ApiForApprovalCustomerManager.Response> result) {
       // Both listeners are null because the overrides below deliver success and failure
       // themselves.
       execute(new StringRequest(Request.Method.GET, mURL, null, null){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError{
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                // The token is read when Volley builds the headers, so it is the token current at
                // send time.
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiForApprovalCustomerManager.Response.class);
            }

           @Override
            public void deliverError(VolleyError error) {
               postError(result, error);
            }
        });
    }

    public static class Response{
        private List<ApprovalOrderData> data;

        /**
         * Mutates data on every call; sorting before reversing means repeated calls return the
         * same order.
         */
        public List<ApprovalOrderData> getCustomerApprovedOrders(){
            if (data != null && data.size() > 0){
                sortDataByTimeStamp();
                // With order times 5, 9, 7 the sort gives 5, 7, 9 and the reverse gives 9, 7, 5.
                // The stable sort means orders with equal times come back in the reverse of their
                // order in the reply.
                Collections.reverse(data);
                return data ;
            } else {
                return null ;
            }
          }

        private void sortDataByTimeStamp() {
            Collections.sort(data, new Comparator<ApprovalOrderData>() {
                @Override
                public int compare(ApprovalOrderData o1, ApprovalOrderData o2) {
                    // Orders by the timeoforder of the order held in each ApprovalOrderData, using
                    // that value's compareTo.
                    return o1.getOrder().getTimeoforder().compareTo(o2.getOrder().getTimeoforder());
                }
            });
        }

    }
}
