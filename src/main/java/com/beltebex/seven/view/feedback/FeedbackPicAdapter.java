package com.beltebex.seven.view.feedback;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.feedback.EventBusAddPic;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * The chosen pictures, each with a delete button, then an "add" cell while fewer than max are
 * chosen. Tapping "add" posts EventBusAddPic; the screen opens the picker.
 */
public class FeedbackPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    /**
     * The caller's list itself; the caller notifies after changing it.
     */
    private final ArrayList<String> pictures;
    private final int max;

    FeedbackPicAdapter(ArrayList<String> pictures, int max) {
        this.pictures = pictures;
        this.max = max;
    }

    @Override
    public int getItemViewType(int position) {
        return position < pictures.size() ? TYPE_PIC : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(R.layout.item_feedback_add_pic, parent, false));
        }
        return new PicHolder(inflater.inflate(R.layout.item_feedback_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicHolder) {
            PicHolder picHolder = (PicHolder) holder;
            picHolder.pic.setImageURI(Uri.fromFile(new File(pictures.get(position))));
            // The tag holds the path, so a recycled row deletes the picture it now shows.
            picHolder.delete.setTag(pictures.get(position));
            picHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictures.remove((String) v.getTag());
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusAddPic());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size() < max ? pictures.size() + 1 : pictures.size();
    }

    private static class PicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView pic;
        ImageView delete;

        PicHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.pic);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    private static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
