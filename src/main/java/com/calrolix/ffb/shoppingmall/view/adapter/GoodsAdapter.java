/*
 * Shows goods in a RecyclerView, with every row drawn in a single layout at a time that viewType
 * chooses. A value of 0 gives a linear row with name and category, and any other value gives a
 * grid cell with the name only. createHolder picks the holder class from the type, and bindHolder
 * casts the holder according to the current viewType field, so the two must agree. The adapter
 * itself is the click listener on each row view: bindHolder stores the Goods in the row's tag, and
 * onClick hands that tag to the registered listener.
 */
package com.calrolix.ffb.shoppingmall.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> implements View.OnClickListener {

    /**
     * Shared by all rows; getItemViewType returns it for every position.
     */
    private int viewType = 0;
    private LayoutInflater inflater;
    private OnGoodsClickListener listener = null;
    private Context context;
    private List<Goods> goods = new ArrayList<>();

    public GoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public GoodsAdapter.GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            View view = inflater.inflate(R.layout.layout_linear, null, false);
            GoodsViewHolder holder = new LinearViewHolder(view);
            // Every row view reports its clicks to this adapter, which forwards them in onClick.
            view.setOnClickListener(this);
            return holder;
        }else {
            View view = inflater.inflate(R.layout.layout_grid, null, false);
            view.setOnClickListener(this);
            return new GridViewHolder(view);
        }
    }

    public void clear(){
        // Does not notify; setGoods notifies after refilling the list.
        goods.clear();
    }

    public void setViewType(int viewType){
        // Does not notify or recreate holders. After a switch a full notify is needed so that
        // holders of the new class get created, or the cast in bindHolder fails on the old ones.
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public void bindHolder(GoodsViewHolder holder, int position) {
        View itemView = null;
        Goods g = goods.get(position);
        if(viewType==0){
            LinearViewHolder lv = (LinearViewHolder) holder;
            lv.nameText.setText(g.Name);
            lv.descText.setText(g.CategoryName);

            itemView = lv.itemView;
        }else {
            GridViewHolder gv = (GridViewHolder) holder;
            gv.nameText.setText(g.Name);

            itemView = gv.itemView;
        }
        // The tag is rewritten on every bind, so a recycled row reports the goods it currently
        // shows.
        itemView.setTag(g);
    }

    public void setOnItemClickListener(OnGoodsClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if(this.listener!=null)
            listener.onItemClick(v,(Goods) v.getTag());
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public void setGoods(List<Goods> result) {
        clear();
        // A null result throws here, after the list has already been cleared.
        goods.addAll(result);
        notifyDataSetChanged();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder{
        public GoodsViewHolder(View view)
        {
            super(view);
        }
    }

    public static class LinearViewHolder extends GoodsViewHolder{
        private TextView nameText,descText;

        public LinearViewHolder(View view){
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            descText = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    public static class GridViewHolder extends GoodsViewHolder{
        private TextView nameText;
        public GridViewHolder(View view){
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public interface OnGoodsClickListener{
        void onItemClick(View view, Object obj);
    }
}
