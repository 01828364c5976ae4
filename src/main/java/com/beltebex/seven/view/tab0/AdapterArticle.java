/*
 * Feeds a RecyclerView from one mixed list: EntityArticleForList entries become article rows, and
 * every other entry becomes a native ad row. getItemViewType picks the type from each entry's
 * class, and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills an
 * ItemView from its article, or an AdView from the single NativeContentAd held by the adapter.
 * Tapping an article row sends its id to the ArticleClickListener given at construction. The list
 * is kept by reference, so the caller edits it and then notifies the adapter.
 */
package com.beltebex.seven.view.tab0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.article.EntityArticleForList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

class AdapterArticle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for article rows; getItemViewType returns 1, the ad row, for any other entry.
     */
    private final int TYPE_ARTICLE = 0;
    private ArticleClickListener articleClickListener;
    /**
     * Holds articles and ad slots in display order; getItemCount and every position come from this
     * list.
     */
    private ArrayList<Object> entityArticleListArrayList;
    /**
     * One ad shared by every ad row; it stays null until setNativeContentAd is called.
     */
    private NativeContentAd nativeContentAd;

    AdapterArticle(ArrayList<Object> entityArticleListArrayList, ArticleClickListener clickListener) {
        this.entityArticleListArrayList = entityArticleListArrayList;
        this.articleClickListener = clickListener;
    }

    interface ArticleClickListener {
        void onArticleClickListener(String article_id);
    }

    /**
     * Only stores the ad. Ad rows already on screen keep their old content until the caller makes
     * them bind again, for example with notifyDataSetChanged.
     */
    void setNativeContentAd(NativeContentAd nativeAd) {
        this.nativeContentAd = nativeAd;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by the entry's class, so an ad slot can be any non-article object
        // placed where the ad should appear.
        if (entityArticleListArrayList.get(position) instanceof EntityArticleForList) {
            return TYPE_ARTICLE;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates an article row, and any other value
        // inflates an ad row.
        if (viewType == TYPE_ARTICLE) {
            return new AdapterArticle.ItemView(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_article_list_h, parent, false));
        } else {
            return new AdapterArticle.AdView(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.admob_advanced_native_for_article_h, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemView) {
            EntityArticleForList entityArticleForList = (EntityArticleForList) entityArticleListArrayList.get(position);
            ItemView itemViewHolder = (ItemView) holder;
            // The id lives in the row's tag and is read back when the row is clicked. A recycled
            // row therefore reports the article it shows now, not the one it showed when the
            // listener was created.
            itemViewHolder.rootView.setTag(entityArticleForList.getId());
            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    articleClickListener.onArticleClickListener((String) view.getTag());
                }
            });
            itemViewHolder.coverImage.setImageURI(entityArticleForList.getMain_pic());
            itemViewHolder.title.setText(entityArticleForList.getTitle());
            // An article with no user gets an empty author, which also clears a name left over
            // from a recycled row.
            if (entityArticleForList.getUser() != null) {
                itemViewHolder.author.setText(entityArticleForList.getUser().getUser_name());
            } else {
                itemViewHolder.author.setText("");
            }
            // The view count is formatted into the home_views string resource.
            itemViewHolder.views.setText(itemViewHolder.views.getContext().getString(R.string.home_views, entityArticleForList.getViews()));
        }

        if (holder instanceof AdView) {
            // While no ad is loaded, the ad row keeps whatever it showed before; a later bind
            // fills it.
            if (nativeContentAd != null) {
                // Only the first image is used. An empty or null image list leaves the image view
                // unchanged.
                if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                    ((AdView) holder).image.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                }
                ((AdView) holder).title.setText(nativeContentAd.getHeadline());
                ((AdView) holder).contentAdView.setImageView(((AdView) holder).image);
                ((AdView) holder).contentAdView.setHeadlineView(((AdView) holder).title);
                ((AdView) holder).contentAdView.setNativeAd(nativeContentAd);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entityArticleListArrayList.size();
    }

    private class ItemView extends RecyclerView.ViewHolder {

        private LinearLayout rootView;
        private SimpleDraweeView coverImage;
        private TextView title;
        private TextView author;
        private TextView views;

        ItemView(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cover_image);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            views = (TextView) itemView.findViewById(R.id.views);
        }
    }

    private class AdView extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set when this
         * lookup runs.
         */
        private NativeContentAdView contentAdView = (NativeContentAdView) itemView.findViewById(R.id.content_ad_view);
        private SimpleDraweeView image;
        private TextView title;

        AdView(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.adImage);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
