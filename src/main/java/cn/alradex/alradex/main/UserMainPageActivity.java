/*
 * Shows the signed-in user's profile page and links to the address book and order history screens.
 * onCreate inflates the layout, titles the toolbar, reads the cached AppUser from AlraDex and
 * fills the name, email and phone views from it. It also registers this activity as the click
 * listener for two image views and two text views. onClick compares the clicked view's id against
 * those four and starts either UserAddressMainPage or MyHistoricalOrdersActivity, each icon and
 * label pair leading to the same screen.
 */
package cn.alradex.alradex.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.OrderPages.MyHistoricalOrdersActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;

public class UserMainPageActivity extends AsyncTaskActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private ImageView AddressMrgImageView;
    private ImageView HistoricalOrderListImageView;
    private TextView AddressMrgTextView;
    private TextView HistoricalOrderListTextView;

    /**
     * Taken from the AlraDex cache in onCreate rather than fetched, so the page shows whichever
     * AppUser was cached before it opened.
     */
    private AppUser CurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main_page_layout);

        this.toolbar = (Toolbar) findViewById(R.id.activity_user_main_page_layout_toolbar);
        this.toolbar.setTitle("我的主页");

        // The fields below are read from this object without a null check, so a cached user must
        // exist before this activity starts.
        CurrentUser = AlraDex.getCachedAppUser();

        this.AddressMrgImageView = (ImageView) findViewById(R.id.user_main_user_address_management_image_view);
        this.HistoricalOrderListImageView = (ImageView) findViewById(R.id.user_main_user_historical_order_image_view);
        this.AddressMrgTextView = (TextView) findViewById(R.id.user_main_page_address_management_text_view);
        this.HistoricalOrderListTextView = (TextView) findViewById(R.id.user_main_page_historical_order_text_view);
        // Each entry's icon and label share this one listener, so tapping either opens the same
        // screen.
        this.AddressMrgImageView.setOnClickListener(this);
        this.HistoricalOrderListImageView.setOnClickListener(this);
        this.AddressMrgTextView.setOnClickListener(this);
        this.HistoricalOrderListTextView.setOnClickListener(this);

        /**
        *
        * 我的主页信息
        */
        String UserNameStr = CurrentUser.getLastname() + " " + CurrentUser.getFirstname();
        // The name string above puts last name first with one space between, so lastname "Smith"
        // and firstname "Ann" display as "Smith Ann".
        String UserEmailStr = CurrentUser.getEmail();
        String UserPhoneNumber = CurrentUser.getPhonenumber();
        TextView UserNameTextView = (TextView) findViewById(R.id.user_main_page_user_name_for_display);
        TextView PhoneTextView = (TextView)findViewById(R.id.user_main_page_user_phone_number_for_display);
        TextView UserEmailTextView = (TextView) findViewById(R.id.user_main_page_user_email_address_for_display);
        UserNameTextView.setText(UserNameStr);
        UserEmailTextView.setText(UserEmailStr);
        // Phone is optional: when it is null the view keeps its layout text, while name and email
        // are set unconditionally.
        if(UserPhoneNumber != null){
            PhoneTextView.setText(UserPhoneNumber);
        }


    }

    @Override
    public void onClick(View v) {
        // Matching is by view id, so each of the four registered views must have a distinct id for
        // its branch to be reached.
        if(v.getId() == this.AddressMrgImageView.getId()){
            DirectToAddressBookPage();
        }
        else if (v.getId() ==this.AddressMrgTextView.getId()){
            DirectToAddressBookPage();
        }
        else if (v.getId() == this.HistoricalOrderListImageView.getId()){
            DirectToHistoricalOrderList();
        }
        else if (v.getId() == this.HistoricalOrderListTextView.getId()){
            DirectToHistoricalOrderList();
        }
    }

    private void DirectToAddressBookPage(){
        // Started on top of this activity without finishing it, so pressing back returns to the
        // profile page.
        Intent intent = new Intent(this, UserAddressMainPage.class);
        startActivity(intent);
    }

    private void DirectToHistoricalOrderList(){
        Intent intent = new Intent(this,MyHistoricalOrdersActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
