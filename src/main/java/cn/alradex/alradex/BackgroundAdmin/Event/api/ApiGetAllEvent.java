/*
 * Fetches every event from the backend and hands the parsed list to the caller's AsyncResult.
 * attach sends an authorized GET as a StringRequest. It passes the reply text to postJson with the
 * nested Response class, or passes the failure to postError. Response.getData then reshapes the
 * list in place: it drops events without a begin time, sorts by begin time and reverses, so
 * callers get newest-first order or null.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.Event.module.Event;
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

public class ApiGetAllEvent extends ApiAsyncTask<ApiGetAllEvent.Response>
{
    private String mUrl;

    public ApiGetAllEvent(Context context) {
        super(context);
        // Endpoint is fixed here and takes no parameters; every call asks for the full list.
        mUrl = Server.getHost() + Server.getBackendApp() + "/event/all";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {

        execute(new StringRequest(Request.Method.GET, mUrl, null, null)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String,String>();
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
     * Declares its own error, message and data fields instead of extending BaseResponse, so the
     * payload is a list of events rather than one object.
     */
    public static class Response
    {
        public boolean error;
        public String message;
        public List<Event> data;

        public List<Event> getData()
        {
            int i;
            if(this.data != null && this.data.size() > 0)
            {
                // Walks backwards so that removing index i does not shift the indices still to be
                // visited.
                for(i=this.data.size()-1;i>=0;i--) {
                    String begintime=this.data.get(i).getBegintime();
                    if(begintime != null && begintime.length() > 0) {
                        ;
                    }else
                        this.data.remove(i) ;
                }
                // Begin times are compared as strings, not as times. With values "2", "" and "10",
                // the empty one is removed, sorting gives "10","2", and reversing gives "2","10".
                sortDataByTimeStamp();
                Collections.reverse(data);
                // Null when every event lacked a begin time. The list is changed in place, so
                // repeated calls filter and re-sort the same object.
                return this.data.size() > 0 ? this.data : null;
            }
            return null;
        }

        private void sortDataByTimeStamp()
        {
            Collections.sort(data, new Comparator<Event>() {
                @Override
                public int compare(Event event, Event t1) {
                    return event.getBegintime().compareTo(t1.getBegintime());
                }
            });
        }

    }

}
