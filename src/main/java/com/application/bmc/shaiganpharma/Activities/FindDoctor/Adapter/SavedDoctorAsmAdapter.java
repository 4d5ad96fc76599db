/*
 * Lists doctor request forms saved in the local database and lets the user delete or send each
 * one. onBindViewHolder parses each stored record's JSON into a FindDoctorModel and builds its
 * group and indication views. Delete removes the row from the database and then from the list.
 * Send runs RequestToSaveDataTask with this adapter as its callback, and callbackResponse removes
 * the record from the database and the list when the reply is "ok". The record ID and position of
 * the latest send are kept in shared fields until the reply arrives.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.CallBackResponse;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FindDoctorModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.FormRecordModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationForm;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.IndicationMainModel;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.service.RequestToSaveDataTask;
import com.application.bmc.shaiganpharma.R;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Also acts as the CallBackResponse for the send task, so send replies arrive at callbackResponse.
 */
public class SavedDoctorAsmAdapter extends RecyclerView.Adapter<SavedDoctorAsmAdapter.ViewHolder> implements CallBackResponse {

    /**
     * Not read by any code here.
     */
    ArrayList<FindDoctorModel> doctorModels;
    ArrayList<FormRecordModel> formRecordModelArrayList;
    Activity context;
    Database db;
    String recordID;
    /**
     * recordID and post hold the most recently sent record; a second send before the reply
     * overwrites them, and callbackResponse acts on whichever values they hold when it runs.
     */
    int post = 0;

    public SavedDoctorAsmAdapter(ArrayList<FormRecordModel> formRecordModelArrayList, Activity context) {
        this.formRecordModelArrayList = formRecordModelArrayList;
        this.context = context;
        // One Database instance is reused; each operation opens it and closes it right after.
        db = new Database(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_card, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FormRecordModel model = formRecordModelArrayList.get(position);
        holder.dcDateTime.setText(model.getDateTime());
        Gson gson = new Gson();
        // The record's string form must be JSON matching FindDoctorModel for this parse to fill
        // the fields read below.
        FindDoctorModel findDoctorModel = gson.fromJson(model.getRecord().toString(),FindDoctorModel.class);
        holder.dcName.setText(findDoctorModel.getDocName());
        holder.dcId.setText("ID " + findDoctorModel.getDoctorId());
        holder.dcCity.setText("City " + findDoctorModel.getCity());
        holder.dcSpeciality.setText(findDoctorModel.getSpeciality());
        // A new LinearLayout is built on every bind; its default orientation is horizontal, so
        // each group's indications sit side by side.
        LinearLayout indLinear = new LinearLayout(context);
        String group = "";
        for (IndicationMainModel grpList : findDoctorModel.getGroupIndList()){
            // Group names are joined with no separator, so groups "G1" and "G2" display as "G1G2".
            group = group + grpList.getGroup();
            String indList = "";
            for (IndicationForm indicationForm : grpList.getIndList()){
                // Each indication name ends in a newline, so a group with "A" and "B" shows
                // "A\nB\n" as two lines.
                indList = indList + indicationForm.getIndName() + "\n";
            }
            // one text view per group; a view can only have a single parent
            TextView indText = new TextView(context);
            indText.setText(indList);
            indLinear.addView(indText);
        }

        // Clears the layout left from the record this recycled holder showed before.
        holder.boxLayout.removeAllViews();
        holder.boxLayout.addView(indLinear);
        holder.groupList.setText(group);

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row is deleted first; the list changes only when the deletion
                // reports success.
                recordID = model.getRecordID();
                db.open();
                boolean isDelete = db.deleteDoctorRequestSubmitForm(recordID);
                db.close();
                if (isDelete){
                    formRecordModelArrayList.remove(model);
                    // Uses the holder's current adapter position rather than the bound position,
                    // which goes stale once earlier rows are removed.
                    notifyItemRemoved(holder.getAdapterPosition());
                    Toast.makeText(context, "Data Delete Successfully", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Something Wrong Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordID = model.getRecordID();
                // Saves the row's current position for callbackResponse to remove when the reply
                // comes.
                post = holder.getAdapterPosition();
                RequestToSaveDataTask requestToSaveDataTask = new RequestToSaveDataTask(context,SavedDoctorAsmAdapter.this);
                if (requestToSaveDataTask.isNetwork()){
                    // The record is wrapped in brackets to send a one-element JSON array, so
                    // "{...}" is sent as "[{...}]".
                    requestToSaveDataTask.execute("["+model.getRecord()+"]");
                }else {
                    // With no network the record stays in the database and the list, and the user
                    // can press send again.
                    Toast.makeText(context, "Request not proceed, please try again letter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return formRecordModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dcName, dcId, dcSpeciality, dcCity, dcDateTime,groupList;
        ImageButton deleteBtn;
        Button sendBtn;
        LinearLayout boxLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            dcName = itemView.findViewById(R.id.dcName);
            dcId = itemView.findViewById(R.id.dcID);
            dcSpeciality = itemView.findViewById(R.id.dcSpecial);
            dcCity = itemView.findViewById(R.id.dcCity);
            dcDateTime = itemView.findViewById(R.id.dcDateTime);
            groupList = itemView.findViewById(R.id.groupList);
            deleteBtn = itemView.findViewById(R.id.deletebtn);
            boxLayout = itemView.findViewById(R.id.boxLayout);
            sendBtn = itemView.findViewById(R.id.sendBtn);
        }
    }

    @Override
    public void callbackResponse(String response) {
        // Only the exact reply "ok" counts as success; any other reply leaves the record stored
        // for another send.
        if (response.equals("ok")){
            // The record is found by the saved position post, not by recordID.
            FormRecordModel model = formRecordModelArrayList.get(post);
            Log.e("rans","data loaded");
            db.open();
            db.deleteDoctorRequestSubmitForm(recordID);
            db.close();
            formRecordModelArrayList.remove(model);
            // Removes the same row from the database and from the list, then animates its removal
            // at post.
            notifyItemRemoved(post);
        }else{
            Log.e("rans","try again");
        }
    }
}
