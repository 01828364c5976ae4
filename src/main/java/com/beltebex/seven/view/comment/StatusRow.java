package com.beltebex.seven.view.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;

/**
 * The status row (no_data_layout) of the comment lists: loading, no data, or no network with a
 * reload button.
 */
public class StatusRow extends RecyclerView.ViewHolder {

    private TextView text1;
    private TextView text2;
    private ImageView no_data_image;
    private Button no_data_button;

    public StatusRow(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        text1 = itemView.findViewById(R.id.text1);
        text2 = itemView.findViewById(R.id.text2);
        no_data_image = itemView.findViewById(R.id.no_data_image);
        no_data_button = itemView.findViewById(R.id.no_data_button);
    }

    /**
     * A row of a layout with nothing to bind (load more, no more).
     */
    public static RecyclerView.ViewHolder plain(@NonNull ViewGroup parent, int layout) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    public void showLoading() {
        show(R.drawable.ic_place_holder_no_message, R.string.place_holder_msg_1, 0, null);
    }

    public void showNoData(int text1Id, int text2Id) {
        show(R.drawable.ic_place_holder_no_cmt, text1Id, text2Id, null);
    }

    /**
     * No network: the button calls onReload.
     */
    public void showReload(int text1Id, Runnable onReload) {
        show(R.drawable.ic_place_holder_no_network, text1Id, R.string.no_network_place_holder_msg_2, onReload);
    }

    /**
     * A text id of 0 empties that line; without onReload the button is hidden.
     */
    private void show(int imageId, int text1Id, int text2Id, Runnable onReload) {
        no_data_image.setImageResource(imageId);
        text1.setText(text1Id == 0 ? "" : text1.getContext().getText(text1Id));
        text2.setText(text2Id == 0 ? "" : text2.getContext().getText(text2Id));
        no_data_button.setVisibility(onReload == null ? View.INVISIBLE : View.VISIBLE);
        if (onReload != null) {
            no_data_button.setText(R.string.no_network_place_holder_button);
            no_data_button.setOnClickListener(v -> onReload.run());
        }
    }
}
