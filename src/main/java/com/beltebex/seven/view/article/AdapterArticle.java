package com.beltebex.seven.view.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.ad.EntityNativeAd;
import com.beltebex.seven.entity.article.EntityArticleCommentMore;
import com.beltebex.seven.entity.article.EntityArticleCommentTitle;
import com.beltebex.seven.entity.article.EntityArticleForList;
import com.beltebex.seven.entity.article.EntityArticleInfo;
import com.beltebex.seven.entity.article.EntityBanner;
import com.beltebex.seven.entity.book.BookUploaderEntity;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.view.article_comment_list.ArticleCommentRow;
import com.beltebex.seven.view.article_list.ArticleListActivity;
import com.beltebex.seven.view.comment.StatusRow;
import com.facebook.drawee.view.SimpleDraweeView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * The article screen's rows, in ArticleActivity's order: native ad, the article, the comment title,
 * comments, the "more" row, the banner ad, then related articles (the first of which carries links
 * to the latest and hot article lists). The class of each element picks its row type.
 */
class AdapterArticle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_LOADING = 0;
    private final int TYPE_RELOAD = 1;
    private final int TYPE_NATIVE_AD = 2;
    private final int TYPE_ARTICLE = 3;
    private final int TYPE_COMMENT_TITLE = 4;
    private final int TYPE_COMMENT = 5;
    private final int TYPE_COMMENT_MORE = 6;
    private final int TYPE_BANNER = 7;
    private final int TYPE_RELATED = 8;

    private ArrayList<Object> dataList;
    private ArticleInfoClickListener articleInfoClickListener;

    interface ArticleInfoClickListener extends ArticleCommentRow.Listener {
        void onArticleClickListener(String articleId);

        void onReloadClickListener();

        void onMoreClickListener();

        void onUploaderClickListener(BookUploaderEntity uploadInfoEntity);
    }

    AdapterArticle(ArrayList<Object> dataList, ArticleInfoClickListener articleInfoClickListener) {
        this.dataList = dataList;
        this.articleInfoClickListener = articleInfoClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = dataList.get(position);
        if (o instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (o instanceof EntityNativeAd) {
            return TYPE_NATIVE_AD;
        } else if (o instanceof EntityArticleInfo) {
            return TYPE_ARTICLE;
        } else if (o instanceof EntityArticleCommentTitle) {
            return TYPE_COMMENT_TITLE;
        } else if (o instanceof CommentNoBookEntity) {
            return TYPE_COMMENT;
        } else if (o instanceof EntityArticleCommentMore) {
            return TYPE_COMMENT_MORE;
        } else if (o instanceof EntityBanner) {
            return TYPE_BANNER;
        } else if (o instanceof EntityArticleForList) {
            return TYPE_RELATED;
        }
        return TYPE_RELOAD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_NATIVE_AD:
            case TYPE_BANNER:
                return new AdView(inflater.inflate(R.layout.item_article_ad, parent, false));
            case TYPE_ARTICLE:
                return new ArticleView(inflater.inflate(R.layout.item_article_info, parent, false));
            case TYPE_COMMENT_TITLE:
            case TYPE_COMMENT_MORE:
                return new TextRow(inflater.inflate(R.layout.item_article_text_row, parent, false));
            case TYPE_COMMENT:
                return new ArticleCommentRow(parent, articleInfoClickListener);
            case TYPE_RELATED:
                return new RelatedView(inflater.inflate(R.layout.item_article_related, parent, false));
            default:
                return new StatusRow(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object o = dataList.get(position);
        Context context = holder.itemView.getContext();
        if (o instanceof EntityLoading) {
            ((StatusRow) holder).showLoading();
        } else if (holder instanceof StatusRow) {
            ((StatusRow) holder).showReload(R.string.no_network_place_holder_msg, articleInfoClickListener::onReloadClickListener);
        } else if (o instanceof EntityNativeAd) {
            AdView adView = (AdView) holder;
            View nativeView = ((EntityNativeAd) o).getNativeAdView();
            adView.ad_container.removeAllViews();
            if (nativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            adView.ad_container.addView(nativeView);
        } else if (o instanceof EntityBanner) {
            bindBanner((AdView) holder, context);
        } else if (o instanceof EntityArticleInfo) {
            bindArticle((ArticleView) holder, (EntityArticleInfo) o);
        } else if (o instanceof EntityArticleCommentTitle) {
            TextRow row = (TextRow) holder;
            row.text.setText(context.getString(R.string.article_comment_title, ((EntityArticleCommentTitle) o).getAll_num()));
            row.text.setOnClickListener(null);
        } else if (o instanceof EntityArticleCommentMore) {
            TextRow row = (TextRow) holder;
            row.text.setText(R.string.article_comment_more);
            row.text.setOnClickListener(v -> articleInfoClickListener.onMoreClickListener());
        } else if (o instanceof CommentNoBookEntity) {
            // Deleting is offered on the comment list screen, not in this preview.
            ((ArticleCommentRow) holder).bind((CommentNoBookEntity) o, position, false);
        } else if (o instanceof EntityArticleForList) {
            bindRelated((RelatedView) holder, (EntityArticleForList) o, position);
        }
    }

    private void bindArticle(ArticleView view, EntityArticleInfo info) {
        view.title.setText(info.getTitle());
        view.views.setText(view.views.getContext().getString(R.string.home_views, info.getViews()));
        view.time.setText(info.getAdd_time());
        view.content.setText(TextUtils.isEmpty(info.getContent()) ? "" : Html.fromHtml(info.getContent()));
        if (TextUtils.isEmpty(info.getMain_pic())) {
            view.main_pic.setVisibility(View.GONE);
        } else {
            view.main_pic.setVisibility(View.VISIBLE);
            view.main_pic.setImageURI(info.getMain_pic());
        }
        final UserInfo user = info.getUser();
        if (user == null) {
            view.uploader_root.setVisibility(View.GONE);
            return;
        }
        view.uploader_root.setVisibility(View.VISIBLE);
        view.uploader_header.setImageURI(user.getHead_pic() + "?t=" + user.getPic_time());
        view.uploader_name.setText(user.getUser_name());
        view.ic_vip.setVisibility(1 == user.getIs_vip() ? View.VISIBLE : View.INVISIBLE);
        view.uploader_root.setOnClickListener(v -> {
            BookUploaderEntity uploader = new BookUploaderEntity();
            uploader.setUser_id(user.getUser_id());
            uploader.setUser_name(user.getUser_name());
            uploader.setHead_pic(user.getHead_pic());
            uploader.setPic_time(user.getPic_time());
            uploader.setIs_vip(user.getIs_vip());
            uploader.setPaypal_button(user.getPaypal_button());
            articleInfoClickListener.onUploaderClickListener(uploader);
        });
    }

    /**
     * The banner ad is asked for once per row view; until it loads the row stays empty.
     */
    private void bindBanner(final AdView view, Context context) {
        if (view.ad_container.getChildCount() > 0 || !(context instanceof Activity)) {
            return;
        }
        new AdUtil().getBanner((Activity) context, new AdUtil.AdUtilBannerAdListener() {
            @Override
            public void onBannerAdLoaded(@NotNull View bannerView) {
                view.ad_container.removeAllViews();
                view.ad_container.addView(bannerView);
            }

            @Override
            public void onBannerAdFailLoad() {
                view.ad_container.removeAllViews();
            }
        });
    }

    private void bindRelated(RelatedView view, EntityArticleForList article, int position) {
        // The first related article carries the links to the latest and the hot article lists.
        boolean first = position == 0 || !(dataList.get(position - 1) instanceof EntityArticleForList);
        view.related_header.setVisibility(first ? View.VISIBLE : View.GONE);
        view.more_new.setOnClickListener(v -> openArticleList(v.getContext(), Constants.ARTICLE_TYPE_NEW));
        view.more_hot.setOnClickListener(v -> openArticleList(v.getContext(), Constants.ARTICLE_TYPE_HOT));
        view.root.setTag(article.getId());
        view.root.setOnClickListener(v -> articleInfoClickListener.onArticleClickListener((String) v.getTag()));
        view.cover_image.setImageURI(article.getMain_pic());
        view.title.setText(article.getTitle());
        view.author.setText(article.getUser() == null ? "" : article.getUser().getUser_name());
        view.views.setText(view.views.getContext().getString(R.string.home_views, article.getViews()));
    }

    private static void openArticleList(Context context, int type) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private class AdView extends RecyclerView.ViewHolder {
        private FrameLayout ad_container;

        private AdView(@NonNull View itemView) {
            super(itemView);
            ad_container = itemView.findViewById(R.id.ad_container);
        }
    }

    private class ArticleView extends RecyclerView.ViewHolder {
        private TextView title;
        private View uploader_root;
        private SimpleDraweeView uploader_header;
        private View ic_vip;
        private TextView uploader_name;
        private TextView views;
        private TextView time;
        private SimpleDraweeView main_pic;
        private TextView content;

        private ArticleView(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            uploader_root = itemView.findViewById(R.id.uploader_root);
            uploader_header = itemView.findViewById(R.id.uploader_header);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            uploader_name = itemView.findViewById(R.id.uploader_name);
            views = itemView.findViewById(R.id.views);
            time = itemView.findViewById(R.id.time);
            main_pic = itemView.findViewById(R.id.main_pic);
            content = itemView.findViewById(R.id.content);
        }
    }

    private class TextRow extends RecyclerView.ViewHolder {
        private TextView text;

        private TextRow(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    private class RelatedView extends RecyclerView.ViewHolder {
        private View related_header;
        private TextView more_new;
        private TextView more_hot;
        private View root;
        private SimpleDraweeView cover_image;
        private TextView title;
        private TextView author;
        private TextView views;

        private RelatedView(@NonNull View itemView) {
            super(itemView);
            related_header = itemView.findViewById(R.id.related_header);
            more_new = itemView.findViewById(R.id.more_new);
            more_hot = itemView.findViewById(R.id.more_hot);
            root = itemView.findViewById(R.id.article_list_root);
            cover_image = itemView.findViewById(R.id.cover_image);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
            views = itemView.findViewById(R.id.views);
        }
    }
}
