/*
 * Adapts a list of image paths or URLs for a grid, with an empty or null entry standing for the
 * add tile. Click listeners are attached once per holder when it is created. They read the
 * holder's current adapter position when clicked, so the callbacks receive the right index after
 * items move or are deleted. The list is shared with the caller, who changes it and notifies the
 * adapter.
 */
package com.fenravan.material.module.home.senddynamic;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenravan.material.R;

import java.util.ArrayList;

/**
 * Grid of picked images (local paths or URLs); an "" entry is the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private ArrayList<String> mList;
    private Activity mActivity;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onDelete(int position);

        void onItemClick(int position);

        void onAddClick();
    }

    public ImagePickerAdapter(ArrayList<String> list, Activity activity) {
        mList = list;
        mActivity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.image_picker_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Both listeners look up the position at click time rather than capturing it at bind,
        // because a recycled holder can show a different entry later.
        holder.ivImg.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or laid out, so that click is
            // dropped.
            if (mListener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            // TextUtils.isEmpty treats both null and "" as the add tile, so a tap there calls
            // onAddClick instead of onItemClick.
            if (TextUtils.isEmpty(mList.get(pos))) {
                mListener.onAddClick();
            } else {
                mListener.onItemClick(pos);
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDelete(pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = mList.get(position);
        if (TextUtils.isEmpty(path)) {
            // Clears any pending Glide load first; otherwise a recycled holder could later receive
            // an old image over the add icon.
            Glide.with(mActivity).clear(holder.ivImg);
            holder.ivImg.setImageResource(R.drawable.image_picker_add);
            // The add tile hides the delete button, so onDelete only receives real image
            // positions.
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            Glide.with(mActivity).load(path).into(holder.ivImg);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
