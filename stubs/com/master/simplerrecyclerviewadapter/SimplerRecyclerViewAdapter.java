// Stand-in for the SimplerRecyclerViewAdapter library (not served here), written from its callers:
// one row layout and row holder, filled from a list.
package com.master.simplerrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SimplerRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layout;
    private SimplerRowHolder rowHolder;
    private final List<Object> items = new ArrayList<>();

    public void addViewHolder(int layout, SimplerRowHolder rowHolder) {
        this.layout = layout;
        this.rowHolder = rowHolder;
    }

    public void addList(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        SimplerRowHolder.SimplerViewHolder holder = rowHolder.getAdapter(view);
        holder.create();
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SimplerRowHolder.SimplerViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract static class SimplerRowHolder<T> {
        public abstract SimplerViewHolder getAdapter(View view);

        public abstract class SimplerViewHolder extends RecyclerView.ViewHolder {
            public SimplerViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void create();

            public abstract void bind(T model);

            @SuppressWarnings("unchecked")
            public <V extends View> V links(int id) {
                return (V) itemView.findViewById(id);
            }
        }
    }
}
