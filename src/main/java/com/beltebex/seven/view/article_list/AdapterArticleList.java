/*
 * Renders one mixed list inside a RecyclerView: a loading placeholder, article rows, native-ad
 * slots, load-more and no-more footers, and a reload prompt. getItemViewType picks a view type
 * from each item's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it by checking the holder's class. The list object is shared with its
 * owner, which edits it and then calls a notify method. One native content ad, set from outside,
 * is drawn into every ad slot, and destroyAd releases it.
 */
package com.beltebex.seven.view.article_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.article.EntityArticleForList;
import com.beltebex.seven.entity.common.EntityAd;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

class AdapterArticleList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list instance the activity edits; the adapter only reads it by position, so every
     * outside edit must be followed by a notify call.
     */
    private ArrayList<Object> dataList;
    /**
     * Receives article taps with the article id, and taps on the reload button.
     */
    private ArticleClickListener articleClickListener;
    /**
     * One ad shared by all ad rows; it is null until an ad is set and again after destroyAd, and
     * ad rows are left unfilled while it is null.
     */
    private NativeContentAd nativeContentAd;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_ARTICLE = 1;
    private final int TYPE_AD = 2;
    private final int TYPE_LOAD_MORE = 3;
    private final int TYPE_RETRY = 4;
    private final int TYPE_NO_MORE = 5;

    AdapterArticleList(ArrayList<Object> dataList, ArticleClickListener articleClickListener) {
        this.dataList = dataList;
        this.articleClickListener = articleClickListener;
    }

    void setNativeContentAd(NativeContentAd nativeContentAd) {
        this.nativeContentAd = nativeContentAd;
    }

    /**
     * Clearing the field makes later binds skip ad rows instead of touching a destroyed ad; the
     * null check makes a second call do nothing.
     */
    void destroyAd(){
        if(nativeContentAd!=null){
            nativeContentAd.destroy();
            nativeContentAd = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that matches none of the five classes, such as the reload marker the activity
        // adds on errors, falls through to TYPE_RETRY.
        if (dataList.get(position) instanceof EntityLoading) {
            return TYPE_LOAD;
        } else if (dataList.get(position) instanceof EntityArticleForList) {
            return TYPE_ARTICLE;
        } else if (dataList.get(position) instanceof EntityAd) {
            return TYPE_AD;
        } else if (dataList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (dataList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_RETRY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_LOAD and the fallback both inflate no_data_layout and differ only in their holder
        // and binding. Load-more and no-more holders get no binding, so their layouts show exactly
        // as inflated.
        if (viewType == TYPE_LOAD) {
            return new LoadData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_ARTICLE == viewType) {
            return new AdapterArticleList.ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list_v, parent, false));
        } else if (TYPE_AD == viewType) {
            return new AdapterArticleList.AdView(LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_advanced_native_for_article_v, parent, false));
        } else if (TYPE_LOAD_MORE == viewType) {
            return new AdapterArticleList.LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (TYPE_NO_MORE == viewType) {
            return new AdapterArticleList.NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type; this gives the same result because
        // each type maps to exactly one holder class.
        if (holder instanceof LoadData) {
            LoadData loadData = (LoadData) holder;
            // Loading state shows a message with an empty second line, and hides the button with
            // INVISIBLE so it still keeps its space in the layout.
            loadData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadData.text1.setText(R.string.place_holder_msg_1);
            loadData.text2.setText("");
            loadData.no_data_button.setVisibility(View.INVISIBLE);

        } else if (holder instanceof AdapterArticleList.ItemView) {

            EntityArticleForList entityArticleForList = (EntityArticleForList) dataList.get(position);
            AdapterArticleList.ItemView item = (AdapterArticleList.ItemView) holder;
            // The id is stored as the tag and read back on click, so a recycled row reports the
            // article bound now, not the one bound when the listener was made.
            item.rootView.setTag(entityArticleForList.getId());
            item.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    articleClickListener.onArticleClickListener((String) view.getTag());
                }
            });
            item.coverImage.setImageURI(entityArticleForList.getMain_pic());
            item.title.setText(entityArticleForList.getTitle());
            if (entityArticleForList.getUser() != null) {
                item.author.setText(entityArticleForList.getUser().getUser_name());
            } else {
                item.author.setText("");
            }
            // Formats the view count into the home_views string resource.
            item.views.setText(item.views.getContext().getString(R.string.home_views,entityArticleForList.getViews()));

        } else if (holder instanceof AdapterArticleList.AdView) {

            if(nativeContentAd!=null){
                // Only the ad's first image is shown, and only when the ad has at least one.
                if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                    ((AdapterArticleList.AdView) holder).image.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                }
                // Set the headline and register the image and headline views with the ad.
                AdapterArticleList.AdView adView = (AdapterArticleList.AdView) holder;
                adView.title.setText(nativeContentAd.getHeadline());
                // The image and headline views are registered on the NativeContentAdView before
                // setNativeAd attaches the ad.
                adView.contentAdView.setImageView(adView.image);
                adView.contentAdView.setHeadlineView(adView.title);
                adView.contentAdView.setNativeAd(nativeContentAd);
            }

        } else if (holder instanceof NoData) {
            // Error state: a network message, a second line, and a visible reload button that
            // forwards to the listener.
            NoData reload = (NoData) holder;
            reload.text1.setText(R.string.no_network_place_holder_msg);
            reload.text2.setText(R.string.no_network_place_holder_msg_2);
            reload.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            reload.no_data_button.setVisibility(View.VISIBLE);
            reload.no_data_button.setText(R.string.no_network_place_holder_button);
            reload.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    articleClickListener.onReloadClickListener();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Counts every row, including markers and ad slots.
        return dataList.size();
    }

    private class LoadData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadData(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    private class LoadMoreView extends RecyclerView.ViewHolder {

        LoadMoreView(View view) {
            super(view);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        NoMoreView(View view) {
            super(view);
        }
    }

    private class AdView extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView title;
        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * this lookup happens.
         */
        private NativeContentAdView contentAdView = itemView.findViewById(R.id.content_ad_view);

        AdView(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.adImage);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private class ItemView extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private SimpleDraweeView coverImage;
        private TextView title;
        private TextView author;
        private TextView views;

         ItemView(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.article_list_root);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cover_image);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            views = (TextView) itemView.findViewById(R.id.views);
        }
    }

    class NoData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        public NoData(View view) {
            super(view);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Callbacks from the list to its host: an article tap carrying the id from the row's tag, and
     * a tap on the reload button.
     */
    interface ArticleClickListener {
        void onArticleClickListener(String id);

        void onReloadClickListener();
    }

}
