/*
 * Backs a doctor-search list where each row is a card built from filteredData, and tapping a card
 * hands that doctor to the SelDoctorOnClick callback. Search text goes through getFilter().
 * ItemFilter always scans the full list given to the constructor and keeps doctors whose first
 * name or ID contains the query. publishResults then swaps in the new list and redraws. getCount,
 * getItem and getView all read filteredData, so they follow whichever list the last filter
 * published.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.SelDoctorOnClick;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.DoctorASMModel;
import com.application.bmc.shaiganpharma.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorAdapter extends BaseAdapter implements Filterable {
    /**
     * The list given to the constructor; every filter pass searches it, so a wider query can bring
     * back rows a narrower one hid.
     */
    private List<DoctorASMModel> originalData = null;
    /**
     * Rows now shown; it starts as the same list object as originalData and is replaced, not
     * edited, by publishResults.
     */
    private List<DoctorASMModel> filteredData = null;
    private LayoutInflater mInflater;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Called on every card tap, before any Pending dialog is shown.
     */
    SelDoctorOnClick selDoctorOnClick;

    public SearchDoctorAdapter(Context context, List<DoctorASMModel> data, SelDoctorOnClick selDoctorOnClick) {
        this.filteredData = data;
        this.originalData = data;
        this.selDoctorOnClick = selDoctorOnClick;
        mInflater = LayoutInflater.from(context);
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
        // IDs are positions in the filtered list, so one doctor's ID changes after filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // A recycled card keeps its ViewHolder in its tag, so findViewById runs only when a card
        // is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.found_doctor_card, null);
            holder = new ViewHolder();
            holder.docName = convertView.findViewById(R.id.fdocName);
            holder.docStatus = convertView.findViewById(R.id.fdocStatus);
            holder.docID = convertView.findViewById(R.id.fdocId);
            holder.docCity = convertView.findViewById(R.id.fdocCity);
            holder.fdocView = convertView.findViewById(R.id.fdocView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows the part of FirstName after the first "-"; for "123-Ali-Khan" the card reads
        // "Dr Ali". A name with no "-" is shown whole.
        String name[] = filteredData.get(position).getFirstName().split("-");
        holder.docName.setText("Dr " + name[name.length > 1 ? 1 : 0]);
        holder.docID.setText("Doctor ID: " + filteredData.get(position).getDoctorId());
        holder.docCity.setText("Doctor City: " + filteredData.get(position).getCity());
        holder.docStatus.setText(filteredData.get(position).getStatus());

        holder.fdocView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selDoctorOnClick.selDoctorCallback(filteredData.get(position));
                // Only the exact value "Pending" shows the dialog, whose message reuses the card's
                // shown name, e.g. "Dr Ali Form has been already submitted and is waiting for
                // approval".
                if (filteredData.get(position).getStatus().equals("Pending")) {
                    String message = holder.docName.getText() + " Form has been " +
                            "already submitted and is waiting for approval";
                    AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());

                    builder.setTitle("Waiting For Approval");
                    builder.setMessage(message);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView docName, docStatus, docID, docCity;
        LinearLayout fdocView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Runs on the Filter's worker thread. An empty query matches every name, since every
            // string contains "", so clearing the search restores all doctors as a new list.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<DoctorASMModel> list = originalData;
            int count = list.size();
            final ArrayList<DoctorASMModel> nlist = new ArrayList<DoctorASMModel>(count);

            for (int i = 0; i < count; i++) {
                String filterableString = list.get(i).getFirstName();
                DoctorASMModel doctorASMModel = list.get(i);

                // The name test lowercases both sides, while the ID is tested as stored against
                // the lowercased query; "ali" finds "123-Ali-Khan" by name, and "12" finds ID
                // "123".
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(doctorASMModel);
                } else if (list.get(i).getDoctorId().contains(filterString)) {
                    nlist.add(doctorASMModel);
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; after the swap, notifyDataSetChanged makes getCount and
            // getView read the new rows.
            filteredData = (ArrayList<DoctorASMModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
