/*
 * Displays a static reward point rules screen. onCreate inflates the layout and gives its list a
 * vertical layout manager, a bottom-gap decoration and the default item animator, then attaches an
 * adapter. That adapter always yields one row built from a fixed item layout, so everything the
 * screen shows comes from layout resources.
 */
package cn.alradex.alradex.hr.point;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

public class InstructionOfRewardPoint extends AsyncTaskActivity{

    /**
     * Assigned in onCreate before setAdapter runs; setAdapter reads this field, so it must be set
     * first.
     */
    RecyclerView RulesItemsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_of_reward_point_layout_);
        RulesItemsList = (RecyclerView) findViewById(R.id.instruction_of_reward_point_rules_item_recycler_view);
        LinearLayoutManager Manager = new LinearLayoutManager(this);
        RulesItemsList.setLayoutManager(Manager);
        RulesItemsList.addItemDecoration(new ItemDecoration(this));
        RulesItemsList.setItemAnimator(new DefaultItemAnimator());
        setAdapter();
    }
    private void setAdapter() {
        RulesItemsListAdapter Adapter = new RulesItemsListAdapter();
        RulesItemsList.setAdapter(Adapter);
    }

    /**
     * getItemCount returns 1, so the list holds exactly one row, inflated from the rules item
     * layout; the holder keeps no view references and binding changes nothing.
     */
    class RulesItemsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rulesView = LayoutInflater.from(InstructionOfRewardPoint.this).inflate(R.layout.instruction_of_reward_point_rules_items_layout,parent,false);
            RulesItemsViewHolder holder = new RulesItemsViewHolder(rulesView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        class RulesItemsViewHolder extends RecyclerView.ViewHolder{

            public RulesItemsViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Reads the badge_height_padding dimension once, as whole pixels, in the constructor, then
     * sets it as the bottom offset of every child, so each row, the last included, gets that gap
     * below it.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;

        public ItemDecoration(Context context) {
            this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }
}
