/*
 * Lets the user pick a city by first choosing a province, then one of its cities, and hands the
 * choice back through a broadcast. onCreate loads the province names and the province-to-cities
 * map from the ProvinceAndCities singleton. Provinces appear in a vertical list and the chosen
 * province's cities in a two-column grid. Both adapters are inner classes that read the activity's
 * ProvinceList, CityData and views directly. Tapping a province restyles the rows and swaps in a
 * new city adapter. Tapping a city builds a location string, broadcasts it and closes the
 * activity.
 */
package cn.alradex.alradex.hr.resume;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.ProvinceAndCities;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityActivity extends AsyncTaskActivity {

    //省
    private RecyclerView ProvinceRecyclerView;
    //城市
    private RecyclerView CitiesRecyclerView;
    //选中的省名称
    private TextView SelectedProvinceName;
    //所有省数据
    private ArrayList<String> ProvinceList;
    //所有省下的城市数据
    private HashMap<String, ArrayList<String>> CityData = new HashMap<>();
    //单个省下所有城市数据
    private ArrayList<String> SelectProvinceCitiesList;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_for_resume_layout);
        //获取所有省数据
        ProvinceList = ProvinceAndCities.getInstance().GetProvinceData();
        //获取所有省的城市数据
        CityData = ProvinceAndCities.getInstance().GetAllData();

        toolbar = findViewById(R.id.select_city_for_human_resource_tool_bar);
        toolbar.setTitle("选择城市");

        SelectedProvinceName = findViewById(R.id.select_city_for_human_resource_province_tag);
        //省
        ProvinceRecyclerView = findViewById(R.id.select_city_for_human_resource_province_list);
        // Provinces form a single vertical column, and each row gets the ItemDecoration bottom
        // gap.
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        ProvinceRecyclerView.setLayoutManager(linearManager);
        ProvinceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置分割线
        ProvinceRecyclerView.addItemDecoration(new ItemDecoration(this));
        //设置省级别适配器
        setProvinceAdapter();

        //城市
        CitiesRecyclerView = findViewById(R.id.select_city_for_human_resource_cities_to_selected_province_list);
        // Cities are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        CitiesRecyclerView.setLayoutManager(gridLayoutManager);
        CitiesRecyclerView.addItemDecoration(new ItemDecoration(this));
        CitiesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //更新所有城市数据
        String provinceName = ProvinceList.get(0);
        setCitiesAdapter(provinceName);
        SelectedProvinceName.setText(provinceName);

    }

    /**
     * 设置省级列表
     */
    private void setProvinceAdapter() {
        // The adapter reads ProvinceList from the activity rather than holding its own copy, so
        // the list must be loaded before the RecyclerView binds rows.
        ProvinceRecyclerViewAdapter adapter = new ProvinceRecyclerViewAdapter();
        ProvinceRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置市级列表
     */
    private void setCitiesAdapter(String ProvinceName) {
        // A province with no entry in CityData leaves the previous city adapter in place. The grid
        // then keeps showing the old cities, while callers still set the header to the new
        // province name.
        ArrayList<String> city = CityData.get(ProvinceName);
        if (city != null) {
            CitiesRecyclerViewAdapter adapter = new CitiesRecyclerViewAdapter(city, ProvinceName);
            CitiesRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Adds a bottom offset equal to the badge_height_padding dimension under every item of both
     * lists. The offset is converted to pixels once, in the constructor, and the decoration draws
     * nothing itself.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    class ProvinceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Index of the highlighted province. It starts at 0 to match the city list loaded in
         * onCreate.
         */
        int SelectPosition = 0;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.select_city_for_human_resource_province_item_layout, parent, false);
            return new ProvinceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProvinceViewHolder provinceViewHolder = (ProvinceViewHolder) holder;
            String item = ProvinceList.get(position);
            //初始化
            provinceViewHolder.ProvinceName.setBackgroundResource(R.color.lighter_gray);
            provinceViewHolder.ProvinceName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            //选中项
            if (position == SelectPosition) {
                provinceViewHolder.ProvinceName.setBackgroundResource(R.color.White);
                provinceViewHolder.ProvinceName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            provinceViewHolder.ProvinceName.setText(item);

        }

        @Override
        public int getItemCount() {
            return ProvinceList.size();
        }

        class ProvinceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView ProvinceName;

            public ProvinceViewHolder(@NonNull View itemView) {
                super(itemView);
                ProvinceName = itemView.findViewById(R.id.select_city_for_human_resource_province_item_tag);
                ProvinceName.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The old row is rebound through notifyItemChanged, which returns it to gray,
                // while the tapped row is restyled directly instead of waiting for a rebind.
                // Moving from position 0 to 3, for example, rebinds row 0 and paints row 3 white
                // and bold.
                notifyItemChanged(SelectPosition);
                SelectPosition = getAdapterPosition();
                ProvinceName.setBackgroundResource(R.color.White);
                ProvinceName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                //更新市级列表
                String provinceName = ProvinceList.get(SelectPosition);
                // A new CitiesRecyclerViewAdapter is created on each tap, carrying the province
                // name that the city click needs to build its result.
                setCitiesAdapter(provinceName);
                SelectedProvinceName.setText(provinceName);
            }
        }
    }

    //    城市列表适配器
    class CitiesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The constructor replaces this empty list with the given one, stored by reference.
         */
        private ArrayList<String> CityNameList = new ArrayList<>();
        private String CurrentSelectProvince = "";

        public CitiesRecyclerViewAdapter(ArrayList<String> CityName, String CurrentSelectItem) {
            CityNameList = CityName;
            CurrentSelectProvince = CurrentSelectItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.select_city_in_hr_item_layout, parent, false);
            return new CitiesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CitiesViewHolder citiesViewHolder = (CitiesViewHolder) holder;
            citiesViewHolder.CityNameTextView.setText(CityNameList.get(position));
        }

        @Override
        public int getItemCount() {
            return CityNameList.size();
        }

        class CitiesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView CityNameTextView;

            CitiesViewHolder(@NonNull View itemView) {
                super(itemView);
                CityNameTextView = itemView.findViewById(R.id.select_city_for_human_resource_city_item_tag);
                CityNameTextView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                String SelectItem = CityNameList.get(position);
                String SelectProvince = CurrentSelectProvince;
                // For a normal province, the result is the province and the city joined by a
                // full-width comma, so "P" and "C" give "P，C". For any province name containing
                // 热门城市, only the city name is sent.
                if (!CurrentSelectProvince.contains("热门城市")) {
                    SelectProvince += "，" + SelectItem;
                } else {
                    SelectProvince = SelectItem;
                }
                //发送广播填充位置
                Intent intent = new Intent(Const.SELECT_CITY_IN_HR_INTENT_FILTER);
                intent.putExtra(Const.SELECT_CITY_IN_HR, SelectProvince);
                sendBroadcast(intent);
                finish();
            }
        }
    }

}
