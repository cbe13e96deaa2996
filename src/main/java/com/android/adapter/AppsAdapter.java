/*
 * Holds a copy of AppModel rows and binds each one to an inflated row layout. Selection lives in
 * the models, so the check boxes, selectAll and selectApp all read and write the same flags.
 * Callers read the result back through getData.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.model.AppModel;
import com.vpn.vpnlib.R;

import java.util.ArrayList;
import java.util.List;

/** The installed apps, one row each (icon, label, check box); tapping a row toggles it. */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
    private final Context context;
    private final int itemLayout;
    private final List<AppModel> data;

    public AppsAdapter(Context context, ArrayList<AppModel> list, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
        // The list is copied, so the caller's list can change without the adapter seeing it.
        // getData returns this copy itself, so changes made through it do reach the adapter.
        this.data = new ArrayList<>(list);
    }

    public List<AppModel> getData() {
        return data;
    }

    public void setListData(List<AppModel> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        for (AppModel model : data) {
            model.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks exactly the listed package names and clears every other row; an empty list clears all
     * rows. contains scans the list each time, so the cost is rows times names.
     */
    public void selectApp(List<String> packageNames) {
        for (AppModel model : data) {
            model.setSelected(packageNames.contains(model.getPackageName()));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AppModel model = data.get(position);
        holder.icon.setImageDrawable(model.getIcon());
        holder.label.setText(model.getLabelName());
        holder.checkBox.setChecked(model.isSelected());
        // The listener captures this row's model. A reused holder is bound again, so it gets a new
        // listener with the new row's model. A tap toggles the model first and then sets the box
        // from it, keeping the two equal without a rebind.
        holder.itemView.setOnClickListener(v -> {
            model.setSelected(!model.isSelected());
            holder.checkBox.setChecked(model.isSelected());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CheckBox checkBox;

        /**
         * The row layout given to the constructor must contain views with the ids icon, label and
         * checkBox.
         */
        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
