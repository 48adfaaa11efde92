/*
 * Lets the user pick a shipping address from the cached address book. onCreate parses the
 * shipping-address and address-book XML strings held in FrontSingleTon, appends the current
 * shipping address to the book list, and shows every entry as a card with its delete button
 * hidden. Tapping a card rewrites the shipping-address XML with the chosen entry through
 * ModifyXMLDOM, broadcasts the result under SHIPPING_ADDRESS_MODIFY_RECEIVER_TAG and closes; this
 * activity never writes the singleton itself. With no shipping address set, or an empty book, it
 * shows a toast and finishes, first opening UserAddressMainPage in the empty-book case.
 */
package cn.alradex.alradex.main.PlaceOrderPages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.main.Tools.ModifyXMLDOM;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;

import java.util.List;

public class PlaceOrderModifyAddressPage extends AsyncTaskActivity {
    /**
     * The current default, parsed from the shipping-address XML.
     */
    private Address ShippingAddress;
    /**
     * Book entries parsed from XML; after onCreate it also holds ShippingAddress as its last
     * element, so card positions index this list directly.
     */
    private List<Address> AddressBookList;

    RecyclerView AddressListRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_modify_address_pages);

        // Render Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_place_order_modify_address_toolbar);
        toolbar.setTitle("选择送货地址");

        // Render RecyclerView and ItemDecoration
        AddressListRecyclerView = (RecyclerView) findViewById(R.id.place_order_modify_address_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PlaceOrderModifyAddressPage.this);
        AddressListRecyclerView.setLayoutManager(linearLayoutManager);
        AddressListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        AddressListRecyclerView.addItemDecoration(new PlaceOrderModifyAddressItemDecoration(this));

        // Init AddressBook
        UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
        // Both values are parsed by UserAddressMainPage helpers from the XML strings the singleton
        // holds.
        ShippingAddress = UserAddressMainPage.ParseShippingAddress(data.getShippingaddress());
        AddressBookList = UserAddressMainPage.ParseAddressBook(data.getAddressbook());
        // Three cases: no default gives a toast and finish; a default with a null or empty book
        // gives a toast, opens the address page and finishes; both present shows the list, for
        // example 2 book entries plus the default give 3 cards, the default last.
        if (ShippingAddress != null) {
            if (AddressBookList != null && AddressBookList.size() > 0) {
                AddressBookList.add(ShippingAddress);
                setAdapter();
            } else {
                ToastUtil.showToast(PlaceOrderModifyAddressPage.this, "备用地址簿为空，请添加！");
                Intent intent = new Intent(PlaceOrderModifyAddressPage.this, UserAddressMainPage.class);
                startActivity(intent);
                // Finishing means backing out of the address page does not land on this empty
                // picker.
                finish();
            }
        } else {
            ToastUtil.showToast(PlaceOrderModifyAddressPage.this, "默认地址为空，请设置默认地址。");
            finish();
        }

    }

    private void setAdapter() {
        ShippingAddressRecyclerViewAdapter addressRecyclerViewAdapter = new ShippingAddressRecyclerViewAdapter();
        AddressListRecyclerView.setAdapter(addressRecyclerViewAdapter);
    }

    class PlaceOrderModifyAddressItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels read from a dimension resource, put under every card including the last.
         */
        private int dividerHeight;

        public PlaceOrderModifyAddressItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom edge is set; the other edges keep the values super left.
            outRect.bottom = dividerHeight;
        }
    }

    class ShippingAddressRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PlaceOrderModifyAddressPage.this).inflate(R.layout.item_layout_front_address_book_list, parent, false);
            return new ShippingAddressRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Address CurrentAddress = AddressBookList.get(position);
            ShippingAddressRecyclerViewHolder viewHolder = (ShippingAddressRecyclerViewHolder) holder;

            // The item layout includes a delete button; hiding it leaves selecting as the only
            // action on a card.
            viewHolder.DeleteButton.setVisibility(View.GONE);

            // First and last name joined by one space; a null part would appear as the text
            // "null".
            viewHolder.UserNameTextView.setText(CurrentAddress.getFirstName() + " " + CurrentAddress.getLastName());
            viewHolder.UserPhoneTextView.setText(CurrentAddress.getPhone());
            viewHolder.UserPostCodeTextView.setText(CurrentAddress.getCountyName() + ", " + CurrentAddress.getPostalCode());
            // City and three address lines joined with commas; an empty line still leaves its
            // separator, as in "City, L1, , ".
            viewHolder.DetailedAddressTextView.setText(CurrentAddress.getCity() + ", " + CurrentAddress.getLine1() + ", " + CurrentAddress.getLine2() + ", " + CurrentAddress.getLine3());
        }

        @Override
        public int getItemCount() {
            return AddressBookList.size();
        }

        class ShippingAddressRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView UserNameTextView;
            private TextView UserPhoneTextView;
            private TextView UserPostCodeTextView;
            private TextView DetailedAddressTextView;
            private AppCompatButton DeleteButton;
            private CardView ItemCard;

            public ShippingAddressRecyclerViewHolder(View view) {
                super(view);

                UserNameTextView = (TextView) view.findViewById(R.id.front_end_user_address_book_item_user_name_text_view_display);
                UserPhoneTextView = (TextView) view.findViewById(R.id.front_end_user_address_book_item_user_phone_text_view_display);
                UserPostCodeTextView = (TextView) view.findViewById(R.id.front_end_user_address_book_item_province_text_view_display);
                DetailedAddressTextView = (TextView) view.findViewById(R.id.front_end_user_address_book_item_detail_address_text_view_display);
                DeleteButton = (AppCompatButton) view.findViewById(R.id.front_end_user_address_book_delete_button);
                ItemCard = (CardView) view.findViewById(R.id.front_end_user_address_book_item_card);
                ItemCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Indexes AddressBookList, whose last entry is the appended default, so tapping it
                // picks the current default again.
                int position = getAdapterPosition();
                if (v.getId() == ItemCard.getId()) {
                    Address CurrentSelectOne = AddressBookList.get(position);

                    // 利用XMLDOM解析工具对Address相关xml文档进行选择地址操作
                    UserAddressBook data = FrontSingleTon.getInstance().getUserAddressBook();
                    String ShippingXmlStr = data.getShippingaddress();
                    // ModifyXMLDOM returns a new XML string carrying the chosen entry; the
                    // singleton's string is only read here.
                    String ResultXmlStr = ModifyXMLDOM.ModifyShippingAddress(ShippingXmlStr, CurrentSelectOne);

                    // send broadcast with the modified shipping address xml
                    Intent intent = new Intent(Const.SHIPPING_ADDRESS_MODIFY_RECEIVER_TAG);
                    intent.putExtra(Const.SHIPPING_ADDRESS_MODIFY_INTENT_TAG, ResultXmlStr);

                    sendBroadcast(intent);
                    // Closing right after sending allows one selection per opening of this screen.
                    finish();
                }
            }
        }
    }
}
