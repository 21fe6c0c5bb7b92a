package com.obverel.yszm.view.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;

import java.util.List;

/**
 * Contacts in letter sections: the first row of each section shows its letter. Mode 1 is the
 * plain list (the ListView's own item click handles taps). Mode 2 is the import list: each row
 * shows its selected state and a tap is reported to the listener with the row position.
 */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;
    private final int mode;
    private final MyItemClickPositionListener listener;

    public SortAdapter(Context context, List<SortModel> list, int mode, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Shows another list, e.g. a filtered or re-sorted one.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first position whose section letter is ch, or -1 when no contact is in that section.
     */
    public int getPositionForSection(int ch) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == ch) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return letters == null || letters.isEmpty() ? '#' : letters.toUpperCase().charAt(0);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = view.findViewById(R.id.tv_catalog);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvPhone = view.findViewById(R.id.tv_phone);
            holder.ivSelect = view.findViewById(R.id.iv_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SortModel model = list.get(position);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(String.valueOf((char) section));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getWorkerName());
        holder.tvPhone.setText(model.getWorkerPhone());
        if (2 == mode) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setImageResource(1 == model.getSelected() ? R.mipmap.ic_selected1 : R.mipmap.ic_unselected);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvPhone;
        ImageView ivSelect;
    }
}
