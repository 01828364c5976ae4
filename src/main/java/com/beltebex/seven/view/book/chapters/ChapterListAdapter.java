package com.beltebex.seven.view.book.chapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.chapter.BookChapterEntity;
import com.beltebex.seven.entity.chapter.EventBusWarningClick;
import com.beltebex.seven.entity.common.EventBusNoNetwork;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Chapter rows of one book, or a single state row instead of them: adult warning, no network,
 * no chapters, or loading. The lists are the fragment's own and change under the adapter.
 * A chapter tap goes to the hosting activity when it implements {@link OnChapterClickListener}.
 */
public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The book page opens the reader, the reader's chapter picker returns the chapter.
     */
    public interface OnChapterClickListener {
        void onChapterClick(BookChapterEntity chapter);
    }

    private static final int TYPE_CHAPTER = 0, TYPE_WARNING = 1, TYPE_NO_NETWORK = 2,
            TYPE_NO_DATA = 3, TYPE_LOADING = 4;

    private FragmentActivity context;
    private ArrayList<BookChapterEntity> list;
    private String bookName;
    private String author;
    private ArrayList<String> downloadedChapterIds;
    private ArrayList<String> readedChapterIds;
    private String copyLimit;
    private String reading_id;
    private boolean noNetwork, noDate, warning;

    ChapterListAdapter(FragmentActivity context, ArrayList<BookChapterEntity> list, String bookName,
                       String author, ArrayList<String> downloadedChapterIds,
                       ArrayList<String> readedChapterIds, String copyLimit) {
        this.context = context;
        this.list = list;
        this.bookName = bookName;
        this.author = author;
        this.downloadedChapterIds = downloadedChapterIds;
        this.readedChapterIds = readedChapterIds;
        this.copyLimit = copyLimit;
    }

    void setReading_id(String reading_id) {
        this.reading_id = reading_id;
    }

    void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    void setNoDate(boolean noDate) {
        this.noDate = noDate;
    }

    void setWarning(boolean warning) {
        this.warning = warning;
    }

    /**
     * Position of the chapter being read, 0 when none of the rows is.
     */
    int getReadNow() {
        if (stateType() < 0 && reading_id != null) {
            for (int i = 0; i < list.size(); i++) {
                if (reading_id.equals(list.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** The state row shown instead of the chapters, or -1 to show them. */
    private int stateType() {
        if (warning) {
            return TYPE_WARNING;
        } else if (noNetwork) {
            return TYPE_NO_NETWORK;
        } else if (noDate) {
            return TYPE_NO_DATA;
        } else if (list.size() == 0) {
            return TYPE_LOADING;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int state = stateType();
        return state < 0 ? TYPE_CHAPTER : state;
    }

    @Override
    public int getItemCount() {
        return stateType() < 0 ? list.size() : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CHAPTER) {
            return new ChapterView(inflater.inflate(R.layout.item_chapter, parent, false));
        } else if (viewType == TYPE_WARNING) {
            return new WarningView(inflater.inflate(R.layout.item_chapter_warning, parent, false));
        }
        return new StateView(inflater.inflate(R.layout.no_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterView) {
            ChapterView chapterView = (ChapterView) holder;
            BookChapterEntity chapter = list.get(position);
            chapterView.title.setText(chapter.getTitle());
            boolean reading = chapter.getId() != null && chapter.getId().equals(reading_id);
            boolean readed = readedChapterIds.contains(chapter.getId());
            chapterView.title.setTextColor(context.getResources().getColor(reading ? R.color.color_font_orange
                    : readed ? R.color.color_font_gray : R.color.color_font_title));
            chapterView.reading.setVisibility(reading ? View.VISIBLE : View.GONE);
            chapterView.isNew.setVisibility(chapter.is_new() ? View.VISIBLE : View.GONE);
            chapterView.downloaded.setVisibility(!"1".equals(copyLimit)
                    && downloadedChapterIds.contains(chapter.getId()) ? View.VISIBLE : View.GONE);
            chapterView.itemView.setTag(chapter);
            chapterView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof OnChapterClickListener) {
                        ((OnChapterClickListener) context).onChapterClick((BookChapterEntity) v.getTag());
                    }
                }
            });
        } else if (holder instanceof WarningView) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusWarningClick());
                }
            });
        } else if (holder instanceof StateView) {
            StateView stateView = (StateView) holder;
            int type = getItemViewType(position);
            stateView.button.setVisibility(View.INVISIBLE);
            stateView.text2.setText("");
            if (type == TYPE_NO_NETWORK) {
                stateView.image.setImageResource(R.drawable.ic_place_holder_no_network);
                stateView.text1.setText(R.string.no_network_place_holder_msg);
                stateView.text2.setText(R.string.no_network_place_holder_msg_2);
                stateView.button.setVisibility(View.VISIBLE);
                stateView.button.setText(R.string.no_network_place_holder_button);
                stateView.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else if (type == TYPE_NO_DATA) {
                stateView.image.setImageResource(R.drawable.ic_place_holder_no_message);
                stateView.text1.setText(R.string.chapter_list_no_chapter);
            } else {
                stateView.image.setImageResource(R.drawable.ic_place_holder_no_message);
                stateView.text1.setText(R.string.place_holder_msg_1);
            }
        }
    }

    private static class ChapterView extends RecyclerView.ViewHolder {
        TextView title;
        View reading;
        View isNew;
        ImageView downloaded;

        ChapterView(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.chapter_title);
            reading = itemView.findViewById(R.id.chapter_reading);
            isNew = itemView.findViewById(R.id.chapter_new);
            downloaded = itemView.findViewById(R.id.chapter_downloaded);
        }
    }

    private static class WarningView extends RecyclerView.ViewHolder {
        WarningView(View itemView) {
            super(itemView);
        }
    }

    private static class StateView extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView image;
        Button button;

        StateView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            image = itemView.findViewById(R.id.no_data_image);
            button = itemView.findViewById(R.id.no_data_button);
        }
    }
}
