/*
 * Edits a list of sub-item records, one row each, showing a running number, unit, sub-item name,
 * unit price, quantity and the wage computed from them. Taps on the unit, the sub-item name and
 * the delete button go to three separate listeners with the row position, and the caller makes
 * those changes. Each row has two text watchers, one on the price field and one on the count
 * field. Each watcher reads both fields and multiplies them. It writes the wage, and for a valid
 * non-zero pair also the price and count, straight back into the list item.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.listener.MyItemClickPositionViewListener;
import com.obverel.yszm.response.bean.RecordContractorItemBean;

import java.util.List;

/**
 * 功能：子目
 */
public class ChildItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller: the watchers write wage, price and count into these items directly.
     */
    private List<RecordContractorItemBean> list;
    /**
     * Receives the tapped unit view together with the row position.
     */
    private MyItemClickPositionViewListener listener_unit;
    /**
     * Receives only the row position of a tap on the sub-item name.
     */
    private MyItemClickPositionListener listener_child_name;
    /**
     * Receives only the row position of a delete tap.
     */
    private MyItemClickPositionListener listener_delete;
    private double count;
    private double price;

    public ChildItemAdapter(Context context, List<RecordContractorItemBean> list, MyItemClickPositionViewListener listener_unit, MyItemClickPositionListener listener_delete, MyItemClickPositionListener listener_child_name) {
        this.context = context;
        this.list = list;
        this.listener_unit = listener_unit;
        this.listener_child_name = listener_child_name;
        this.listener_delete = listener_delete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the XML root's layout params, so full width and wrap-content height
        // are set on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.item_child, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The delete area shows only while the list has more than one item, so the last row cannot
        // be removed from here.
        if (holder instanceof ViewHolder) {
            // Keeps this holder out of the recycle pool, so the watchers added below are not
            // handed on to a row at another position; they capture position1 and are never
            // removed.
            holder.setIsRecyclable(false);
            ((ViewHolder) holder).rl_delete.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).tv_number.setText("# " + (position + 1));
            // Values are read from the item at this position and shown formatted below.
            RecordContractorItemBean recordContractorItemBean = list.get(position);
            Log.d("fan", "adapter中recordContractorItemBean: " + recordContractorItemBean);
            String itemUnitName = recordContractorItemBean.getItemUnitName();// 单位
            ((ViewHolder) holder).tv_unit.setText(itemUnitName);
            double price = recordContractorItemBean.getPrice();//单价 (千米妈妈)
            double itemNum = recordContractorItemBean.getItemNum();//数量 (准备提交)
            // The stored wage shows empty when zero and otherwise in Double's own text form, so a
            // wage of 50 shows as "50.0", unlike the price and count fields.
            String subitemName = recordContractorItemBean.getSubitemName();//子目名称
            ((ViewHolder) holder).tv_mama_worker_salary.setText(0 == recordContractorItemBean.getContractorWage() ? "" : "" + recordContractorItemBean.getContractorWage());//千米妈妈工资

            // Final copy of the position so the click listeners and watchers can capture it.
            final int position1 = position;
            ((ViewHolder) holder).tv_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the unit listener also gets the tapped view.
                    listener_unit.onItemClick(view, position1);
                }
            });
            ((ViewHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caller removes the row at this position; the adapter itself does not
                    // change the list here.
                    listener_delete.onItemClick(position1);
                }
            });
            ((ViewHolder) holder).tv_sub_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener_child_name.onItemClick(position1);
                }
            });
            ((ViewHolder) holder).tv_sub_item_name.setText(TextUtils.isEmpty(subitemName) ? "" : subitemName);
            ((ViewHolder) holder).et_fill_price.setText(0 == price ? "" : price % 1 == 0 ? "" + (int) price : "" + price);
            ((ViewHolder) holder).et_input_count.setText(0 == itemNum ? "" : itemNum % 1 == 0 ? "" + (int) itemNum : "" + itemNum);
            // Whole prices and counts are shown without ".0", 2.5 stays 2.5, and zero shows as an
            // empty field. These watchers are added after that, so filling the fields does not
            // fire them.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit of the price field and also reads the count field's
                    // current text, so the wage follows whichever field changed last.
                    String fill_price = editable.toString().trim();//填写单价
                    String input_count = ((ViewHolder) holder).et_input_count.getText().toString().trim();//填写数量
                    // Both fields must hold text. If either is blank, the else branch zeroes the
                    // stored wage and clears its label, but leaves the item's price and count at
                    // their last values.
                    if (!TextUtils.isEmpty(fill_price) && !TextUtils.isEmpty(input_count)) {
                        // Text that Double.parseDouble rejects, such as ".", is treated like an
                        // empty field.
                        double price;
                        double count;
                        try {
                            price = Double.parseDouble(fill_price);
                            count = Double.parseDouble(input_count);
                        } catch (NumberFormatException e) {
                            list.get(position1).setContractorWage(0.0);
                            ((ViewHolder) holder).tv_mama_worker_salary.setText("");
                            return;
                        }
                        // A zero price or count clears the wage as a blank field does and also
                        // leaves price and count in the item unchanged; e.g. typing "0" as the
                        // count keeps the earlier count in the item.
                        if (0 == count || 0 == price) {
                            ((ViewHolder) holder).tv_mama_worker_salary.setText("");
                            list.get(position1).setContractorWage(0.0);
                            return;
                        }
                        ((ViewHolder) holder).tv_mama_worker_salary.setText("" + count * price);
                        // Only here are all three values written back. E.g. price "12.5" and count
                        // "4" show and store a wage of 50.0, then store price 12.5 and count 4.0.
                        list.get(position1).setContractorWage(count * price);
                        list.get(position1).setPrice(price);
                        list.get(position1).setItemNum(count);
                    } else {
                        list.get(position1).setContractorWage(0.0);
                        ((ViewHolder) holder).tv_mama_worker_salary.setText("");
                    }
                }
            };
            ((ViewHolder) holder).et_fill_price.addTextChangedListener(textWatcher);
            // Mirror of the price watcher for the count field, with the same parsing, zero and
            // blank rules; the edited field is read from the Editable and the other from its view.
            TextWatcher textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String input_count = editable.toString().trim();
                    String fill_price = ((ViewHolder) holder).et_fill_price.getText().toString().trim();
                    if (!TextUtils.isEmpty(input_count) && !TextUtils.isEmpty(fill_price)) {
                        double count;
                        double price;
                        try {
                            count = Double.parseDouble(input_count);
                            price = Double.parseDouble(fill_price);
                        } catch (NumberFormatException e) {
                            ((ViewHolder) holder).tv_mama_worker_salary.setText("");
                            list.get(position1).setContractorWage(0.0);
                            return;
                        }
                        // As in the price watcher, a zero value clears only the wage and keeps the
                        // item's stored price and count.
                        if (0 == count || 0 == price) {
                            ((ViewHolder) holder).tv_mama_worker_salary.setText("");
                            list.get(position1).setContractorWage(0.0);
                            return;
                        }
                        ((ViewHolder) holder).tv_mama_worker_salary.setText("" + count * price);
                        list.get(position1).setContractorWage(count * price);
                        list.get(position1).setPrice(price);
                        list.get(position1).setItemNum(count);
                    } else {
                        ((ViewHolder) holder).tv_mama_worker_salary.setText("");
                        list.get(position1).setContractorWage(0.0);
                    }
                }
            };
            ((ViewHolder) holder).et_input_count.addTextChangedListener(textWatcher1);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(); the list must not be null.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_sub_item_name;
        private final EditText et_fill_price;
        private final EditText et_input_count;
        private final TextView tv_mama_worker_salary;
        private final TextView tv_number;
        private final TextView tv_unit;
        private final RelativeLayout rl_delete;
        private final TextView tv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sub_item_name = itemView.findViewById(R.id.tv_sub_item_name);
            et_fill_price = itemView.findViewById(R.id.et_fill_price);
            et_input_count = itemView.findViewById(R.id.et_input_count);
            tv_mama_worker_salary = itemView.findViewById(R.id.tv_mama_worker_salary);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            rl_delete = itemView.findViewById(R.id.rl_delete);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
