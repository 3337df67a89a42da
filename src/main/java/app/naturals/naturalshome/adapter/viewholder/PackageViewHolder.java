/*
 * Binds one package row with a name, duration, price and add button, and routes its two tap
 * targets to a PackageListener. setData stores the model and styles the add button from the
 * model's added flag. onClick tells the taps apart by view id: a tap on the whole row goes to
 * onClick(model), and a tap on the add button goes to updateItemForCart with the adapter position.
 */
package app.naturals.naturalshome.adapter.viewholder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.adapter.controller.PackageListener;
import app.naturals.naturalshome.models.dto.common.PackagesModel;

public class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "PackageViewHolder";
    private RelativeLayout mParentLayout;
    private TextView mPackageName, mPackageDuration, mPackageCost, mAddPackage;
    private PackagesModel packageListModel;
    private PackageListener mListener;

    public PackageViewHolder(View itemView, PackageListener packageListener) {
        super(itemView);

        mListener = packageListener;

        mParentLayout = itemView.findViewById(R.id.list_package_parent_layout);
        mParentLayout.setOnClickListener(this);
        mPackageName = itemView.findViewById(R.id.list_package_name);
        mPackageDuration = itemView.findViewById(R.id.list_package_duration);
        mPackageCost = itemView.findViewById(R.id.list_package_cost);
        mAddPackage = itemView.findViewById(R.id.list_package_add);
        mAddPackage.setOnClickListener(this);
    }

    public void setData(PackagesModel packagesModel) {
        packageListModel = packagesModel;
        mPackageName.setText(packagesModel.getTitle());
        // The duration is shown in minutes, so 45 becomes "45 mins".
        mPackageDuration.setText(packageListModel.getDuration() + " mins");
        mPackageCost.setText("Rs. " + packagesModel.getAmount());

        // Added items get a filled button with white text; other items get an outlined button in
        // the accent color. Both branches set the background and the text color, so a recycled row
        // does not keep stale styling.
        if(packageListModel.isAdded()) {
            mAddPackage.setBackgroundResource(R.drawable.accent_rounded_button);
            mAddPackage.setTextColor(Color.WHITE);
        } else {
            mAddPackage.setBackgroundResource(R.drawable.accent_rounded_border_button);
            mAddPackage.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_package_parent_layout:
                // The row tap uses the single-argument onClick, so no position reaches the
                // listener.
                mListener.onClick(packageListModel);
                break;
            case R.id.list_package_add:
                mListener.updateItemForCart(getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
