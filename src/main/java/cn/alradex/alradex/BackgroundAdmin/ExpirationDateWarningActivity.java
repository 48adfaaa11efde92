/*
 * Lists inventory records that expire within a chosen number of days, fetched from the server.
 * onCreate starts a 30-day request, then builds a toolbar whose menu items pick windows from 30 to
 * 360 days in 30-day steps and rerun the request, and sets up the RecyclerView. DownloadTask shows
 * a progress dialog and wraps ApiFetchExpirationProductList in an AsyncFutureAdapter whose adapt
 * step stores the response list in mCurrentExpirationProductList. DownloadExpirationData then
 * attaches the handler that installs a new adapter, or clears it and shows a toast, and hides the
 * dialog. The adapter reads the shared list field directly and computes each row's remaining days
 * through TimeDiff.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchExpirationProductList;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogWithInfo;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpirationDateWarningActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView ExpirationDateRecyclerView;

    /**
     * Written by the adapt step of each download and read by the adapter on every bind and count,
     * so it is the only data source the list has.
     */
    private List<ProductInventoryInLogWithInfo> mCurrentExpirationProductList;

    /**
     * Each DownloadExpirationData call overwrites this with the newest request.
     */
    private AsyncFuture<Void> mExpirationDateProductFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiration_date_warning_layout);

        // 停止Expiration数据加载
        if (mExpirationDateProductFuture != null) {
            mExpirationDateProductFuture.cancel(true);
        }

        // 默认30天内过期
        DownloadExpirationData(30);

        toolbar = (Toolbar)findViewById(R.id.activity_product_expiration_date_warning_toolbar);
        toolbar.setTitle("保质期报警表");
        toolbar.setSubtitle("30天内过期");
        toolbar.inflateMenu(R.menu.activity_expiration_product_warning_toolbar);
        toolbar.setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each case keeps the subtitle and the requested window in step; an item id that
                // matches no case changes nothing.
                switch (item.getItemId()) {
                    case R.id.expiration_date_toolbar_30_days:
                        toolbar.setSubtitle("30天内过期");
                        DownloadExpirationData(30);
                        break;
                    case R.id.expiration_date_toolbar_60_days:
                        toolbar.setSubtitle("60天内过期");
                        DownloadExpirationData(60);
                        break;
                    case R.id.expiration_date_toolbar_90_days:
                        toolbar.setSubtitle("90天内过期");
                        DownloadExpirationData(90);
                        break;
                    case R.id.expiration_date_toolbar_120_days:
                        toolbar.setSubtitle("120天内过期");
                        DownloadExpirationData(120);
                        break;
                    case R.id.expiration_date_toolbar_150_days:
                        toolbar.setSubtitle("150天内过期");
                        DownloadExpirationData(150);
                        break;
                    case R.id.expiration_date_toolbar_180_days:
                        toolbar.setSubtitle("180天内过期");
                        DownloadExpirationData(180);
                        break;
                    case R.id.expiration_date_toolbar_210_days:
                        toolbar.setSubtitle("210天内过期");
                        DownloadExpirationData(210);
                        break;
                    case R.id.expiration_date_toolbar_240_days:
                        toolbar.setSubtitle("240天内过期");
                        DownloadExpirationData(240);
                        break;
                    case R.id.expiration_date_toolbar_270_days:
                        toolbar.setSubtitle("270天内过期");
                        DownloadExpirationData(270);
                        break;
                    case R.id.expiration_date_toolbar_300_days:
                        toolbar.setSubtitle("300天内过期");
                        DownloadExpirationData(300);
                        break;
                    case R.id.expiration_date_toolbar_330_days:
                        toolbar.setSubtitle("330天内过期");
                        DownloadExpirationData(330);
                        break;
                    case R.id.expiration_date_toolbar_360_days:
                        toolbar.setSubtitle("360天内过期");
                        DownloadExpirationData(360);
                        break;

                }

                // Returning true marks every menu click as handled, including ids that matched no
                // case.
                return true;
            }
        });


        ExpirationDateRecyclerView = (RecyclerView)findViewById(R.id.product_expiration_date_warning_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ExpirationDateRecyclerView.setLayoutManager(layoutManager);
        ExpirationDateRecyclerView.addItemDecoration(new ExpirationDateListItemDecoration(this));
        ExpirationDateRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A fresh adapter is built for each result, so the RecyclerView rebinds everything from the
     * current list instead of relying on change notifications.
     */
    private void setAdapter() {
        ExpirationDateProductRecyclerAdapter adapter = new ExpirationDateProductRecyclerAdapter();
        ExpirationDateRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * DownloadTask shows the progress dialog synchronously before attach runs, and both callbacks
     * hide it, so the dialog closes whether the request succeeds or fails.
     */
    private void DownloadExpirationData(int days) {
        mExpirationDateProductFuture = DownloadTask(days);
        mExpirationDateProductFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // An adapter is installed only for a non-empty result. An empty or null list
                // removes any earlier adapter and produces a toast instead.
                if (mCurrentExpirationProductList != null && mCurrentExpirationProductList.size() > 0) {
                    setAdapter();
                }else {
                    ExpirationDateRecyclerView.setAdapter(null);
                    ToastUtil.showToast(ExpirationDateWarningActivity.this, "暂无该时段内需要保质期报警的商品！");
                }



                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                // On error the current adapter and list stay as they were; only a toast and the
                // dialog dismissal happen.
                ToastUtil.showToast(ExpirationDateWarningActivity.this, "后台数据错误！");
                hideProgressDialog();
            }
        });
    }

    /**
     * Reads s as milliseconds since the epoch and formats it as "yyyy-MM-dd HH:mm:ss" in the
     * device's default time zone, so "0" gives the epoch instant in local time. A null or
     * non-numeric input makes the Long constructor throw, and the result stays "--".
     */
    private String StampToDateInHours(String s){

        String res = "--";

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }catch (Exception e) {}

        return res;
    }


    /**
     * Returns a pair: index 0 is today's date as "yyyy-MM-dd", and index 1 is the whole number of
     * days until the given expiry stamp, as a string that may be negative.
     */
    private String[] TimeDiff(String TimeStamp) {
        String[] value = new String[2];
        long days = 0;

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatterDisplay = new SimpleDateFormat("yyyy-MM-dd");
        String DateCurrentDisplay = formatterDisplay.format(currentTime);
        value[0] = DateCurrentDisplay;

        // Today is formatted and parsed back with the same pattern used for the expiry string, so
        // both sides lose their milliseconds before they are subtracted.
        String dateCurrent = formatter.format(currentTime);
        // The parse below succeeds only if NewStampToDate returns text in the "yyyy-MM-dd
        // HH:mm:ss" pattern.
        String dateExpiration = UtilsTools.NewStampToDate(TimeStamp);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date DateExpiration = df.parse(dateExpiration);
            Date DateCurrent = df.parse(dateCurrent);

            // Division truncates toward zero. For example, 36 hours left gives 129600000 /
            // 86400000 = 1 day, and 36 hours past gives -1. If the stamp is unparseable,
            // NewStampToDate yields "--", the parse throws, and days stays 0.
            days = (DateExpiration.getTime() - DateCurrent.getTime()) / (3600 * 1000 * 24);
        }catch (Exception e) { }

        value[1] = String.valueOf(days);

        return value;
    }

    /**
     * Every caller must attach a callback that hides the dialog shown here, since the dialog is
     * opened before the request exists.
     */
    private AsyncFuture<Void> DownloadTask(int days) {
        showProgressDialog("加载数据中，请稍候...");

        // The day window is passed to the request object, so the server decides which records fall
        // inside it.
        ApiFetchExpirationProductList apiFetchExpirationProductList = new ApiFetchExpirationProductList(this, days);

        return new AsyncFutureAdapter<Void, ApiFetchExpirationProductList.Response> (apiFetchExpirationProductList) {

            @Override
            public Void adapt(ApiFetchExpirationProductList.Response response) throws Exception {
                if (response != null) {
                    mCurrentExpirationProductList = response.getExpirationProductListData();
                }

                return null;
            }
        };
    }


    /**
     * Gives every row the same bottom gap as the product list, taken from the badge_height_padding
     * dimension, and draws nothing.
     */
    class ExpirationDateListItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public ExpirationDateListItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Holds no list of its own. Because it reads the activity field live, a later download's adapt
     * step changes what this adapter sees even before setAdapter runs again.
     */
    class ExpirationDateProductRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ExpirationDateWarningActivity.this).inflate(R.layout.activity_expiration_date_list_item_layout, parent, false);
            return new ExpirationDateProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ProductInventoryInLogWithInfo CurrentItem = mCurrentExpirationProductList.get(position);
            ExpirationDateProductViewHolder viewHolder = (ExpirationDateProductViewHolder)holder;

            // Drops everything from the first dot on, so a quantity whose text is "12.0" is shown
            // as "12" and "7" stays "7".
            String Quantity = String.valueOf(CurrentItem.getQuantity()).split("\\.")[0];

            viewHolder.ProductQuantityTV.setText(Quantity);
            viewHolder.ProductNameTV.setText(CurrentItem.getProductName());
            viewHolder.ProductSKUTV.setText(CurrentItem.getProductSku());
            String ExpirationDateStr = UtilsTools.NewStampToDate(CurrentItem.getExpiredate());
            viewHolder.ExpirationDateTV.setText(ExpirationDateStr);

            // TimeDiff runs on every bind, so today's date and the remaining days are recomputed
            // whenever a row is rebound; a negative count means the expiry date has already
            // passed.
            String[] Value = TimeDiff(CurrentItem.getExpiredate());
            String TimeDiffDay = Value[1];
            String CurrentTimeForDisplay = Value[0];

            viewHolder.CurrentDateTV.setText(CurrentTimeForDisplay);
            // The day count is shown with the Chinese character for "day" appended.
            viewHolder.TimeOfOKTV.setText(TimeDiffDay + "天");
        }

        @Override
        public int getItemCount() {
            return mCurrentExpirationProductList.size();
        }

        /**
         * Caches the six text views of a row; rows have no click handling.
         */
        class ExpirationDateProductViewHolder extends RecyclerView.ViewHolder{

            private TextView ProductNameTV;
            private TextView ProductSKUTV;
            private TextView ProductQuantityTV;
            private TextView ExpirationDateTV;
            private TextView CurrentDateTV;
            private TextView TimeOfOKTV;

            public ExpirationDateProductViewHolder(View view) {
                super(view);
                ProductNameTV = (TextView)view.findViewById(R.id.expiration_date_warning_product_name_text_view_for_display);
                ProductSKUTV = (TextView)view.findViewById(R.id.expiration_date_warning_product_sku_text_view_for_display);
                ProductQuantityTV = (TextView)view.findViewById(R.id.expiration_date_warning_product_number_in_this_bundle_for_display);
                ExpirationDateTV = (TextView)view.findViewById(R.id.product_expiration_date_product_expiration_date_text_view);
                CurrentDateTV = (TextView)view.findViewById(R.id.product_expiration_date_product_current_date_text_view);
                TimeOfOKTV = (TextView)view.findViewById(R.id.product_expiration_date_product_times_restore_text_view);
            }
        }
    }




}
