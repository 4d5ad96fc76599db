/*
 * Backs a searchable, multi-select checkbox list of brands shown inside a dialog. getView binds
 * each SelectBrandModel to a recycled row and keeps the model's selected flag and the selectedData
 * list in step with its checkbox. ItemFilter narrows filteredData to brands whose name contains
 * the typed text and leaves originalData whole. The dialog's done button writes the chosen names
 * into the supplied TextView and closes the dialog, or shows a toast when nothing is ticked.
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
import android.widget.TextView;
import android.widget.Toast;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.IndicateOnClick;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.SelectBrandModel;
import com.application.bmc.shaiganpharma.R;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    /**
     * List the view currently shows; it starts as the same list object as originalData and is
     * replaced by a new list after each filter pass.
     */
    private ArrayList<SelectBrandModel> filteredData ;
    /**
     * Full list that every filter pass searches; it is never reassigned, so clearing the search
     * text brings back every brand.
     */
    private ArrayList<SelectBrandModel> originalData ;
    /**
     * Brands ticked so far, in tick order; it holds the same model objects as the other lists, so
     * ticks made under one filter still count after the filter changes.
     */
    private ArrayList<SelectBrandModel> selectedData = null ;
    private ItemFilter mFilter = new ItemFilter();
    IndicateOnClick indicateOnClick;
    Dialog dialog ;
    Button doneBtn;
    TextView brandName;

    public BrandAdapter(Context context, ArrayList<SelectBrandModel> values, IndicateOnClick indicateOnClick
            ,Dialog dialog,Button doneBtn,TextView textView){
        this.filteredData = values;
        this.originalData = values;
        this.indicateOnClick = indicateOnClick;
        mInflater = LayoutInflater.from(context);
        this.dialog = dialog;
        this.doneBtn = doneBtn;
        this.brandName = textView;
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
        // The ID is the position in the current filtered list, so the same brand can get a
        // different ID after filtering.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; a recycled row carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.indication_card, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.mcheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(filteredData.get(position).getBrandName());
        // The old listener must be detached before the checked state is restored, or setChecked on
        // a recycled row would fire the previous row's listener and change that model's flag and
        // selectedData.
        holder.text.setOnCheckedChangeListener(null);
        holder.text.setChecked(filteredData.get(position).isSelected());
        holder.text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("position",position+"");
                if (isChecked) {
                    // position indexes filteredData, so the tick lands on the brand shown in this
                    // row under the current filter.
                    filteredData.get(position).setSelected(true);
                    selectedData.add(filteredData.get(position));
                } else {
                    filteredData.get(position).setSelected(false);
                    selectedData.remove(filteredData.get(position));
                }

            }

        });

        final View finalConvertView = convertView;
        // Every bound row reinstalls this listener on the single done button; it reads only
        // adapter state, and this row's view is used only as the toast's context.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedData.size()>0){
                    StringBuilder sb = new StringBuilder();
                    for ( SelectBrandModel g : selectedData ) {
                        // Each name is followed by the separator, so ticking "Alpha" then "Beta"
                        // sets the label to "Alpha , Beta , ".
                        sb.append(g.getBrandName() +" , ");
                    }
                    brandName.setText(sb);
                    dialog.dismiss();
                }else {
                    Toast.makeText(finalConvertView.getContext(), "Please select indication First", Toast.LENGTH_SHORT).show();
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

    public List<SelectBrandModel> getIndicateData() {
        return filteredData;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test: the constraint "AL" becomes "al", and
            // "Alpha" lowercased to "alpha" contains it, so it is kept.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<SelectBrandModel> list = originalData;
            int count = list.size();
            // Sized to the full list, the largest number of matches possible.
            final ArrayList<SelectBrandModel> nlist = new ArrayList<SelectBrandModel>(count);
            String mName;

            for (int i = 0; i < count; i++) {
                mName = list.get(i).getBrandName();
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
            // Runs on the UI thread after performFiltering; swapping the list and notifying makes
            // getCount and getView see only the matches.
            filteredData = (ArrayList<SelectBrandModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
