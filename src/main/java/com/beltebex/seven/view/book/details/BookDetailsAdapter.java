/*
 * Feeds a RecyclerView on a book's details screen with two kinds of rows: an intro row built from
 * a BookInfo, and a row of up to six suggested books built from a BookListEntity. getItemViewType
 * picks the row layout from the class of each list element, and onBindViewHolder fills the
 * matching holder from that same element. Clicks leave the adapter by two routes: intro,
 * category-tag and suggested-book clicks are posted on the default EventBus, while uploader and
 * reward clicks go to the OnBookDetailClickListener given at construction. Whether a long intro is
 * cut short depends on introClose, which only setIntroClose changes; the intro click only reports
 * the current state.
 */
package com.beltebex.seven.view.book.details;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.book.BookUploaderEntity;
import com.beltebex.seven.entity.book.EventBusAlsoLikeClick;
import com.beltebex.seven.entity.book.EventBusCategoryClick;
import com.beltebex.seven.entity.book.EventBusIntroClick;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.widget.flow.tag.FlowLayout;
import com.beltebex.seven.widget.flow.tag.TagAdapter;
import com.beltebex.seven.widget.flow.tag.TagFlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for the two clicks that go to a listener instead of EventBus. The adapter calls
     * them without a null check, so the listener passed in must be non-null whenever an uploader
     * block is shown.
     */
    interface OnBookDetailClickListener {
        void onUploaderClickListener(BookUploaderEntity uploaderEntity);
        void onRewardClickListener(String user_id);
    }

    /**
     * Mixed list of BookInfo and BookListEntity elements. The adapter reads it but never adds or
     * removes items, so any change to the list, and the notification that goes with it, must come
     * from the caller.
     */
    private ArrayList<Object> objectArrayList;
    private Context context;
    /**
     * Scratch reference shared by getItemViewType and onBindViewHolder. Each method sets it from
     * its own position before reading it, so no value carries over from one call to the next.
     */
    private Object eachObject;

    /**
     * The show-all label and the colour span laid over it in a cut-short intro; both are built
     * once in the constructor and reused on every bind.
     */
    private String showAll;
    private ForegroundColorSpan foregroundColorSpan;

    /**
     * A BookInfo element maps to TYPE_BOOK_INTRO; any other element class, not only
     * BookListEntity, maps to TYPE_ELITE.
     */
    private final int TYPE_BOOK_INTRO = 0, TYPE_ELITE = 1;
    private OnBookDetailClickListener onBookDetailClickListener;

    /**
     * Reads the colour and label resources once, so the context must be able to resolve resources
     * at construction.
     */
    BookDetailsAdapter(Context context, ArrayList<Object> objectArrayList,
                       OnBookDetailClickListener onBookDetailClickListener) {

        this.context = context;
        this.objectArrayList = objectArrayList;
        this.onBookDetailClickListener = onBookDetailClickListener;

        this.foregroundColorSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.color_font_title));
        this.showAll = context.getString(R.string.book_info_show_all);
    }

    /**
     * Starts as true, so an intro longer than 300 characters is first shown cut short until
     * setIntroClose(false) is called and the row is bound again.
     */
    private boolean introClose = true;
    private boolean isIntroClose() {
        return introClose;
    }
    /**
     * Only stores the flag. The adapter does not notify itself, so the caller must rebind the
     * intro row for the change to show.
     */
    void setIntroClose(boolean close) {
        introClose = close;
    }

    @Override
    public int getItemViewType(int position) {

        eachObject = objectArrayList.get(position);

        if (eachObject instanceof BookInfo) {
            return TYPE_BOOK_INTRO;
        } else {
            return TYPE_ELITE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflates with the parent and attachToRoot false, so the row takes its layout params from
        // the RecyclerView while the RecyclerView itself attaches the view.
        if (viewType == TYPE_BOOK_INTRO) {
            return new IntroView(LayoutInflater.from(context).inflate(
                    R.layout.fragment_book_details_intro, viewGroup, false));
        } else {
            return new AlsoLikeView(LayoutInflater.from(context).inflate(
                    R.layout.fragment_book_details_elite, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        eachObject = objectArrayList.get(position);

        // Both the holder class and the element class are checked, so an element whose class does
        // not fit its holder is skipped rather than cast.
        if (holder instanceof IntroView) {

            if (eachObject instanceof BookInfo) {

                // A null or empty alternative title hides its whole row with GONE, which also
                // removes the space the row takes up.
                if (!TextUtils.isEmpty(((BookInfo) eachObject).getAlternative())) {

                    ((IntroView) holder).alternative_root.setVisibility(View.VISIBLE);
                    ((IntroView) holder).alternative.setText(((BookInfo) eachObject).getAlternative());
                } else {
                    ((IntroView) holder).alternative_root.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(((BookInfo) eachObject).getIntro())) {

                    // The length is counted on the raw intro string, HTML markup included, not on
                    // the rendered text.
                    if (((BookInfo)eachObject).getIntro().length() > 300) {

                        // Worked case: with a 450-character intro and introClose true, the first
                        // 300 raw characters are rendered from HTML, then the point string and
                        // showAll are appended. The colour span then runs from the index of
                        // showAll to the end, so only the appended label is coloured.
                        if (isIntroClose()) {
                            String string = "";
                            // Appending to a String keeps only the plain text of what
                            // Html.fromHtml returns and drops any styling it produced.
                            string += Html.fromHtml(((BookInfo)eachObject).getIntro().substring(0, 300));
                            string = string + context.getString(R.string.book_info_show_all_point);
                            string = string + showAll;
                            SpannableStringBuilder spannableStringBuilder =
                                    new SpannableStringBuilder(string);
                            spannableStringBuilder.setSpan(
                                    foregroundColorSpan,
                                    string.indexOf(showAll),//is the pos of showAll
                                    string.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ((IntroView) holder).intro.setText(spannableStringBuilder);
                        } else {
                            ((IntroView) holder).intro.setText(
                                    Html.fromHtml(((BookInfo) eachObject).getIntro()));
                        }

                        ((IntroView) holder).intro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Posts the state as it is at click time without changing it. The
                                // shown text changes only after setIntroClose is called and this
                                // row is bound again.
                                EventBus.getDefault().post(new EventBusIntroClick(isIntroClose()));
                            }
                        });
                    } else {
                        ((IntroView) holder).intro.setText(
                                Html.fromHtml(((BookInfo) eachObject).getIntro()));
                    }
                }

                // Splitting on commas drops trailing empty strings, so a value such as "," gives
                // an empty list and no tag adapter is set, while "a,,b" keeps an empty tag in the
                // middle.
                if (!TextUtils.isEmpty(((BookInfo) eachObject).getCategory_str())) {

                    List<String> list = Arrays.asList(((BookInfo) eachObject).getCategory_str().split(","));
                    if (list.size() > 0) {
                        // Each tag view is inflated from book_directory_item and must be a
                        // TextView. Its tag holds the category text that the click handler reads
                        // back.
                        TagAdapter<String> adapter = new TagAdapter<String>(list) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {

                                TextView textView = (TextView) LayoutInflater.from(context).inflate(
                                        R.layout.book_directory_item, null, false);
                                textView.setTag(s);
                                textView.setText(s);

                                return textView;
                            }
                        };

                        ((IntroView) holder).tag_layout.setAdapter(adapter);

                        ((IntroView) holder).tag_layout.setOnTagClickListener(
                                new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {

                                        // Reads the category name from the clicked view's tag, so
                                        // the handler reports whichever tag view was clicked.
                                        EventBus.getDefault().post(
                                                new EventBusCategoryClick((String)view.getTag()));
                                        return false;
                                    }
                                });
                    }
                }

                // With no uploader the block is made INVISIBLE, which keeps its space in the
                // layout, unlike the GONE used for the alternative title.
                if (((BookInfo) eachObject).getUploader() == null) {
                    ((IntroView) holder).uploader_root.setVisibility(View.INVISIBLE);
                } else {

                    ((IntroView) holder).uploader_root.setVisibility(View.VISIBLE);

                    ((IntroView) holder).uploader_root.setTag(
                            ((BookInfo) eachObject).getUploader());
                    ((IntroView) holder).uploader_root.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Reads the uploader from the view tag set just above, so a
                                    // recycled row reports the uploader from its latest bind.
                                    onBookDetailClickListener.onUploaderClickListener(
                                            (BookUploaderEntity) view.getTag());
                                }
                            });

                    // Only an is_vip value of exactly 1 shows the badge; any other number hides
                    // it. The avatar URI below appends pic_time as a t query parameter, so a
                    // changed pic_time gives a new URI for the same head_pic.
                    if (1 == ((BookInfo) eachObject).getUploader().getIs_vip()) {
                        ((IntroView) holder).ic_vip.setVisibility(View.VISIBLE);
                    } else {
                        ((IntroView) holder).ic_vip.setVisibility(View.INVISIBLE);
                    }

                    ((IntroView) holder).uploader_header.setImageURI(
                            ((BookInfo) eachObject).getUploader().getHead_pic() + "?t=" +
                                    ((BookInfo) eachObject).getUploader().getPic_time());

                    ((IntroView) holder).uploader_name.setText(
                            ((BookInfo) eachObject).getUploader().getUser_name());

                    // The reward button shows only when the uploader has a non-empty paypal_button
                    // value. The user_id stored as its tag is what onRewardClickListener receives.
                    if (TextUtils.isEmpty(((BookInfo)eachObject).getUploader().getPaypal_button())) {
                        ((IntroView) holder).reward.setVisibility(View.INVISIBLE);
                    } else {
                        ((IntroView) holder).reward.setTag(
                                ((BookInfo) eachObject).getUploader().getUser_id());
                        ((IntroView) holder).reward.setVisibility(View.VISIBLE);
                        ((IntroView) holder).reward.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        onBookDetailClickListener.onRewardClickListener(
                                                (String) view.getTag());
                                    }
                                });
                    }
                }
            }
        } else if (holder instanceof AlsoLikeView) {

            // Only BookListEntity elements are bound here, and their getList() must not be null.
            if (eachObject instanceof BookListEntity) {

                // The loop index picks one of six fixed slots. With a list of four books, slots 1
                // to 4 get new data while slots 5 and 6 keep whatever this holder showed before;
                // books past the sixth match no case and are ignored.
                for (int i = 0; i < ((BookListEntity) eachObject).getList().size(); i++) {

                    BookInfo bookInfo = ((BookListEntity) eachObject).getList().get(i);
                    switch (i) {

                        // Each case repeats the same steps for its slot: store the book as the
                        // root's tag, post it on click, then load the cover URI and the name.
                        case 0:
                            ((AlsoLikeView) holder).elite_book_1_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_1_root.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The BookInfo is read from the view tag, which ties
                                            // each click to the book last bound to that slot.
                                            EventBus.getDefault().post(
                                                    new EventBusAlsoLikeClick((BookInfo) view.getTag()));
                                        }
                                    });
                            ((AlsoLikeView) holder).elite_book_cover_1.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_1.setText(bookInfo.getName());
                            break;

                        case 1:
                            ((AlsoLikeView) holder).elite_book_2_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_2_root.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            EventBus.getDefault().post(
                                                    new EventBusAlsoLikeClick((BookInfo) view.getTag()));
                                        }
                                    });
                            ((AlsoLikeView) holder).elite_book_cover_2.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_2.setText(bookInfo.getName());
                            break;

                        case 2:
                            ((AlsoLikeView) holder).elite_book_3_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_3_root.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            EventBus.getDefault().post(
                                                    new EventBusAlsoLikeClick((BookInfo) view.getTag()));
                                        }
                                    });
                            ((AlsoLikeView) holder).elite_book_cover_3.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_3.setText(bookInfo.getName());
                            break;

                        case 3:
                            ((AlsoLikeView) holder).elite_book_4_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_4_root.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            EventBus.getDefault().post(
                                                    new EventBusAlsoLikeClick((BookInfo) view.getTag()));
                                        }
                                    });
                            ((AlsoLikeView) holder).elite_book_cover_4.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_4.setText(bookInfo.getName());
                            break;

                        case 4:
                            ((AlsoLikeView) holder).elite_book_5_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_5_root.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            EventBus.getDefault().post(
                                                    new EventBusAlsoLikeClick((BookInfo) view.getTag()));
                                        }
                                    });
                            ((AlsoLikeView) holder).elite_book_cover_5.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_5.setText(bookInfo.getName());
                            break;

                        case 5:
                            ((AlsoLikeView) holder).elite_book_6_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_6_root.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            EventBus.getDefault().post(
                                                    new EventBusAlsoLikeClick((BookInfo) view.getTag()));
                                        }
                                    });
                            ((AlsoLikeView) holder).elite_book_cover_6.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_6.setText(bookInfo.getName());
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every element, including any whose class the bind step skips.
        return objectArrayList.size();
    }

    /**
     * Holds the intro row's views, looked up once from fragment_book_details_intro when the holder
     * is created.
     */
    private class IntroView extends RecyclerView.ViewHolder {

        private LinearLayout alternative_root;
        private TextView alternative;
        private TextView intro;
        private TagFlowLayout tag_layout;

        private RelativeLayout uploader_root;
        private LinearLayout reward;
        private SimpleDraweeView uploader_header;
        private View ic_vip;
        private TextView uploader_name;

        private IntroView(View itemView) {
            super(itemView);

            alternative_root = itemView.findViewById(R.id.alternative_root);
            alternative = itemView.findViewById(R.id.alternative);
            intro = itemView.findViewById(R.id.intro);
            tag_layout = itemView.findViewById(R.id.tag_layout);

            uploader_root = itemView.findViewById(R.id.uploader_root);
            reward = itemView.findViewById(R.id.reward);
            uploader_header = itemView.findViewById(R.id.uploader_header);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            uploader_name = itemView.findViewById(R.id.uploader_name);
        }
    }

    /**
     * Six fixed slots of root, cover and name views, numbered 1 to 6 to match list indexes 0 to 5
     * in onBindViewHolder.
     */
    private class AlsoLikeView extends RecyclerView.ViewHolder {

        private LinearLayout elite_book_1_root;
        private SimpleDraweeView elite_book_cover_1;
        private TextView elite_book_name_1;

        private LinearLayout elite_book_2_root;
        private SimpleDraweeView elite_book_cover_2;
        private TextView elite_book_name_2;

        private LinearLayout elite_book_3_root;
        private SimpleDraweeView elite_book_cover_3;
        private TextView elite_book_name_3;

        private LinearLayout elite_book_4_root;
        private SimpleDraweeView elite_book_cover_4;
        private TextView elite_book_name_4;

        private LinearLayout elite_book_5_root;
        private SimpleDraweeView elite_book_cover_5;
        private TextView elite_book_name_5;

        private LinearLayout elite_book_6_root;
        private SimpleDraweeView elite_book_cover_6;
        private TextView elite_book_name_6;

        private AlsoLikeView(View itemView) {
            super(itemView);

            elite_book_1_root = itemView.findViewById(R.id.elite_book_1_root);
            elite_book_cover_1 = itemView.findViewById(R.id.elite_book_cover_1);
            elite_book_name_1 = itemView.findViewById(R.id.elite_book_name_1);

            elite_book_2_root = itemView.findViewById(R.id.elite_book_2_root);
            elite_book_cover_2 = itemView.findViewById(R.id.elite_book_cover_2);
            elite_book_name_2 = itemView.findViewById(R.id.elite_book_name_2);

            elite_book_3_root = itemView.findViewById(R.id.elite_book_3_root);
            elite_book_cover_3 = itemView.findViewById(R.id.elite_book_cover_3);
            elite_book_name_3 = itemView.findViewById(R.id.elite_book_name_3);

            elite_book_4_root = itemView.findViewById(R.id.elite_book_4_root);
            elite_book_cover_4 = itemView.findViewById(R.id.elite_book_cover_4);
            elite_book_name_4 = itemView.findViewById(R.id.elite_book_name_4);

            elite_book_5_root = itemView.findViewById(R.id.elite_book_5_root);
            elite_book_cover_5 = itemView.findViewById(R.id.elite_book_cover_5);
            elite_book_name_5 = itemView.findViewById(R.id.elite_book_name_5);

            elite_book_6_root = itemView.findViewById(R.id.elite_book_6_root);
            elite_book_cover_6 = itemView.findViewById(R.id.elite_book_cover_6);
            elite_book_name_6 = itemView.findViewById(R.id.elite_book_name_6);
        }
    }
}
