/*
 * Shows country codes as checkboxes labelled "name (code)" and records which ones the user ticks.
 * arrayList holds the codes and arrCountryName the names, read together by position. Ticking a box
 * adds its code to selectedCodes and its label to selectedLabels, and unticking removes both.
 * getSelectedItem and getDataTobePrint hand back the adapter's own list objects, so ticks made
 * later still change what a caller already holds.
 */
package com.app.cashchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.app.cashchat.R;

import java.util.ArrayList;

public class MultipleCountrycodeSelectAdapter extends RecyclerView.Adapter<MultipleCountrycodeSelectAdapter.MyViewHolder> {

    /**
     * Only selectedCodes is initialised here; arrayList comes from the constructor and may be
     * null, which getItemCount tolerates.
     */
    ArrayList<String> arrayList,selectedCodes = new ArrayList<>();
    Context mContext;
    /**
     * The constructor replaces this initial list, and it must have at least as many entries as
     * arrayList because onBindViewHolder reads both lists at the same position.
     */
    ArrayList<String> arrCountryName= new ArrayList<>();
    /**
     * Holds labels in the same text the checkbox shows, so a label can be removed by matching that
     * text.
     */
    ArrayList<String> selectedLabels  = new ArrayList<>();

    public MultipleCountrycodeSelectAdapter(ArrayList<String> arrayList, Context mContext, ArrayList<String> arrCountryName) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        this.arrCountryName  =  arrCountryName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.multiple_country_code_selection_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // For a name "Name" and code "+1" the row reads "Name (+1)", and this text is what
        // selectedLabels stores.
        holder.checkBox.setText(arrCountryName.get(position)+" ("+arrayList.get(position)+")");
        // A recycled row shows this row's own tick, set before the listener so it is not counted.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The tick comes from selectedCodes, not from the view, so a choice survives scrolling and
        // recycling.
        holder.checkBox.setChecked(selectedCodes.contains(arrayList.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (holder.checkBox.isChecked()) {
                    selectedCodes.add(arrayList.get(position));
                    selectedLabels.add(holder.checkBox.getText().toString());
                } else {
                    selectedCodes.remove(arrayList.get(position));
                    // ArrayList.remove(Object) drops only the first entry equal to the label.
                    selectedLabels.remove(holder.checkBox.getText().toString());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no other method reads arrayList.
        if(arrayList != null && arrayList.size()>0){ return arrayList.size();}else{ return 0;}
    }
    public ArrayList<String> getSelectedItem(){
        return selectedCodes;
    }
    public ArrayList<String> getDataTobePrint(){
        return  selectedLabels;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        public MyViewHolder(View itemView) {
            super(itemView); checkBox= itemView.findViewById(R.id.chCountryCode);
        }
    }
}
