/*
 * Backs a searchable, multi-select checkbox list of indications inside a dialog that also holds a
 * group spinner and a class spinner. Each row's checkbox keeps the IndicationModel's check flag
 * and the selectedData list in step, while ItemFilter narrows filteredData by name and leaves
 * originalData untouched. The dialog's done button hands the ticked indications to the
 * IndicateOnClick callback, but only after a group, a class and at least one indication have been
 * chosen; otherwise it shows a toast naming the first missing choice.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.Toast;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.IndicateOnClick;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationModel;
import com.application.bmc.shaiganpharma.R;

import java.util.ArrayList;
import java.util.List;

public class IndicationAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    /**
     * List the view shows now; it is the same object as originalData until the first filter pass
     * replaces it.
     */
    private ArrayList<IndicationModel> filteredData ;
    /**
     * Full list each filter pass searches, so an empty search restores every indication.
     */
    private ArrayList<IndicationModel> originalData ;
    /**
     * Ticked indications in tick order; the entries are the same objects held in the lists, so
     * ticks survive filtering.
     */
    private ArrayList<IndicationModel> selectedData = null ;
    private ItemFilter mFilter = new ItemFilter();
    IndicateOnClick indicateOnClick;
    Dialog dialog ;
    Button doneBtn;

    public IndicationAdapter(Context context, ArrayList<IndicationModel> values, IndicateOnClick indicateOnClick
            ,Dialog dialog,Button doneBtn){
        this.filteredData = values;
        this.originalData = values;
        this.indicateOnClick = indicateOnClick;
        mInflater = LayoutInflater.from(context);
        this.dialog = dialog;
        this.doneBtn = doneBtn;
        selectedData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based ID, valid only for the current filtered list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reuses a recycled row and its tagged ViewHolder when offered, inflating a new row only
        // otherwise.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.indication_card, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.mcheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(filteredData.get(position).getIndicationName());
        // Clearing the listener first stops setChecked on a recycled row from running the previous
        // row's listener and changing another model's state.
        holder.text.setOnCheckedChangeListener(null);
        holder.text.setChecked(filteredData.get(position).isCheck());
        holder.text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("position",position+"");
                if (isChecked) {
                    // The tick goes to the model at this position in filteredData, the item this
                    // row shows under the current filter.
                    filteredData.get(position).setCheck(true);
                    selectedData.add(filteredData.get(position));
                } else {
                    filteredData.get(position).setCheck(false);
                    selectedData.remove(filteredData.get(position));
                }

            }

        });

        // Both spinners are looked up in the dialog on each bind; selection index 0 is treated as
        // no choice made.
        final Spinner sp_group = dialog.findViewById(R.id.doc_group);
        final Spinner sp_doc_class = dialog.findViewById(R.id.sp_doc_class);
        final View finalConvertView = convertView;
        // Each bind replaces the done button's listener; the listener depends only on the dialog
        // and adapter state.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order group, then class, then indications, and only the first
                // failing check's toast is shown.
                if (sp_group.getSelectedItemPosition() != 0){
                    if (sp_doc_class.getSelectedItemPosition() != 0){
                        if (selectedData.size()>0){
                            // The callback receives the adapter's selectedData list itself, not a
                            // separate list.
                            indicateOnClick.callback(selectedData);
                            dialog.dismiss();
                        }else {
                            Toast.makeText(finalConvertView.getContext(), "Please select indication First", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(finalConvertView.getContext(), "Select Class First", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(finalConvertView.getContext(), "Select group First", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox text;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public List<IndicationModel> getIndicateData() {
        return filteredData;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match: the constraint "CO" becomes "co", which keeps an
            // indication named "Cough".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<IndicationModel> list = originalData;
            int count = list.size();
            final ArrayList<IndicationModel> nlist = new ArrayList<IndicationModel>(count);
            String mName;

            for (int i = 0; i < count; i++) {
                mName = list.get(i).getIndicationName();
                if (mName.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread with performFiltering's result; after the swap, getCount and
            // getView work on the matches only.
            filteredData = (ArrayList<IndicationModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
