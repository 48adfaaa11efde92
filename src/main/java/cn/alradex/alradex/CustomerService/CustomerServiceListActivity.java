/*
 * Shows a fixed list of six customer-service contacts and offers to open the phone dialer for
 * whichever card is tapped. onCreate builds the SalesEntry objects and fills SalesNickNameList
 * first. It then configures the RecyclerView and attaches the adapter, so the list is full before
 * the adapter first asks for its size. The adapter and its view holders are inner classes that
 * read SalesNickNameList by position, sharing the activity's list. A tap opens a yes/no dialog,
 * and only the positive button launches an ACTION_DIAL intent, which shows the number without
 * placing the call.
 */
package cn.alradex.alradex.CustomerService;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.CustomerService.Module.SalesEntry;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.util.ArrayList;

public class CustomerServiceListActivity extends AsyncTaskActivity {
    /**
     * Backing data for the adapter. It is filled only in onCreate and not changed afterwards, so
     * item positions stay stable for the view holders.
     */
    private ArrayList<SalesEntry> SalesNickNameList = new ArrayList<>();
    private RecyclerView SalesListRecyclerView;

    private Toolbar    toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_main_activity);
        toolbar                = (Toolbar)findViewById(R.id.activity_add_inventory_history_toolbar);
        toolbar.setTitle("在线客服");
        SalesEntry entry0 = new SalesEntry();
        entry0.setName("赵一明");
        entry0.setNickName("Alex");
        entry0.setPhoneNumber("13000000001");
        SalesEntry entry1 = new SalesEntry();
        entry1.setName("钱小丽");
        entry1.setNickName("Bella");
        entry1.setPhoneNumber("13000000002");
        SalesEntry entry2 = new SalesEntry();
        entry2.setName("孙大强");
        entry2.setNickName("Chris");
        entry2.setPhoneNumber("13000000003");
        SalesEntry entry3 = new SalesEntry();
        entry3.setName("李春华");
        entry3.setNickName("Dora");
        entry3.setPhoneNumber("13000000004");
        SalesEntry entry4 = new SalesEntry();
        entry4.setName("周晓东");
        entry4.setNickName("Evan");
        entry4.setPhoneNumber("13000000005");
        SalesEntry entry5 = new SalesEntry();
        entry5.setName("吴子健");
        entry5.setNickName("Fay");
        entry5.setPhoneNumber("13000000006");

        // Insertion order here is display order, because the adapter maps position n to the nth
        // element.
        SalesNickNameList.add(entry0);
        SalesNickNameList.add(entry1);
        SalesNickNameList.add(entry2);
        SalesNickNameList.add(entry3);
        SalesNickNameList.add(entry4);
        SalesNickNameList.add(entry5);

        SalesListRecyclerView = (RecyclerView)findViewById(R.id.contact_us_sales_list);
        LinearLayoutManager layManager = new LinearLayoutManager(this);
        //设置recyclerview 的布局方式;
        SalesListRecyclerView.setLayoutManager(layManager);
        //设置item的分解线
        SalesListRecyclerView.addItemDecoration(new ContactUsOrderItemDecoration(this));
        //设置item动画
        SalesListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called last so the layout manager, decoration and animator are in place before the
        // adapter supplies items.
        setAdapter();
    }
    //设置 adapter
    private void setAdapter() {
        ContactUsAdapter adapter = new ContactUsAdapter();

        SalesListRecyclerView.setAdapter(adapter);
    }

    /**
     * Adds empty space below every item, the last one included, instead of drawing a line. The gap
     * is the badge_height_padding dimension converted to whole pixels for the screen density.
     */
    class ContactUsOrderItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ContactUsOrderItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Binds each SalesEntry to a sales_item_layout row showing its nickname and phone number; the
     * Name field is not displayed.
     */
    class ContactUsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
            // params while leaving attachment to the RecyclerView.
            View view = LayoutInflater.from(CustomerServiceListActivity.this).inflate(R.layout.sales_item_layout,parent,false);

            ContactUsViewHolder holder = new ContactUsViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SalesEntry ItemEntry = SalesNickNameList.get(position);
            // The cast holds because onCreateViewHolder only ever creates ContactUsViewHolder
            // instances.
            ContactUsViewHolder viewHolder = (ContactUsViewHolder)holder;
            viewHolder.SalesNickNameTextView.setText(ItemEntry.getNickName());
            viewHolder.SalesCellPhoneTextView.setText(ItemEntry.getPhoneNumber());
        }

        @Override
        public int getItemCount() {
            return SalesNickNameList.size();
        }


        class ContactUsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView SalesNickNameTextView;
            private TextView SalesCellPhoneTextView;

            private CardView Card;

            /**
             * Phone number of the entry last tapped through this holder; the dialog's positive
             * button reads it when pressed.
             */
            private String CurrentPhone;

            public ContactUsViewHolder(View itemView) {
                super(itemView);
                SalesNickNameTextView = (TextView)itemView.findViewById(R.id.sales_text_name_);
                SalesCellPhoneTextView = (TextView)itemView.findViewById(R.id.sales_contact_cell_phone_number);
                Card = (CardView) itemView.findViewById(R.id.sales_item_card);

                // The holder itself is the click listener, so one listener per holder serves
                // whichever entry the holder is currently bound to.
                Card.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, because
                // recycled holders are rebound to different entries.
                final int position = getAdapterPosition();
                final SalesEntry ItemEntry = SalesNickNameList.get(position);
                CurrentPhone = ItemEntry.getPhoneNumber();
                final AlertDialog dialog = new AlertDialog.Builder(CustomerServiceListActivity.this).create();
                dialog.setTitle("话务咨询");
                dialog.setMessage("您是否确定由客服：" + ItemEntry.getNickName() +" 为您提供话务服务？选择是将会跳转到拨号页面。");
                // The empty handler means pressing this button only dismisses the dialog, which
                // AlertDialog buttons do by default.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The scheme plus the stored number makes a tel: URI, which ACTION_DIAL
                        // uses to pre-fill the dialer; the user still has to press call.
                        Uri uri = Uri.parse("tel:" + CurrentPhone);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        }
    }

}
