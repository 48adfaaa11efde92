/*
 * Loads the nodes that belong to one event, whose bvin goes into the request path, and posts the
 * parsed list to the caller's AsyncResult. The request side matches the other GET tasks: an
 * authorized StringRequest sends its text to postJson and its failure to postError.
 * Response.getData sorts the list in place by node time and reverses it, giving descending order,
 * or null when the list is null or empty.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.Event.module.EventNode;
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

public class ApiGetEventNodeListWithEventBvin extends ApiAsyncTask<ApiGetEventNodeListWithEventBvin.Response>{
    private String mUrl;

    public ApiGetEventNodeListWithEventBvin(Context context, String eventBvin) {
        super(context);
        // Path is /event/node/eventbvin/ plus the event's bvin, built once here.
        mUrl = Server.getHost()+Server.getBackendApp() + "/event/node/eventbvin"+"/"+eventBvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.GET,mUrl,null,null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                postError(result, error);
            }
        });
    }
    /**
     * Own fields instead of BaseResponse, so data holds a list of nodes.
     */
    public static class Response
    {
        public boolean error;
        public String message;
        public List<EventNode> data;
        public List<EventNode> getData()
        {
            // Unlike the event list, no entries are dropped here, so the getTime value of every
            // node takes part in the comparison.
            if(data!=null&& data.size()>0) {
                sortDataByTimeStamp();
                Collections.reverse(data);
                // The list is reordered in place, so callers and later calls see the same reversed
                // object.
                return data.size()>0?data:null;
            }
            return  null;
        }

        private void sortDataByTimeStamp()
        {
            // Sorts ascending by compareTo on getTime. With times 1, 3 and 2 this yields 1, 2, 3,
            // and the reverse in getData turns it into 3, 2, 1.
            Collections.sort(data, new Comparator<EventNode>() {
                @Override
                public int compare(EventNode node, EventNode t1) {
                    return node.getTime().compareTo(t1.getTime());
                }
            });
        }
    }
}
