/*
 * Sends the home tab's network requests and routes each outcome to an IMResult receiver. Every
 * method follows one pattern: it wraps its arguments in a request entity, calls the matching
 * ApiClient service endpoint and applies NetworkScheduler's transformer. It then subscribes with a
 * ThirdApiResponse, whose success override passes the typed payload to the matching result
 * callback and whose failure override passes only the ApiErrorModel to showError. IM holds no
 * state beyond the context and the receiver, and it keeps no reference to any subscription.
 */
package com.beltebex.seven.view.tab0.kotlin

import android.content.Context

import com.beltebex.seven.entity.article.EntityRequestComment
import com.beltebex.seven.entity.article.EntityRequestHomeData
import com.beltebex.seven.entity.article.EntityResponseHomeData
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.category_love.CategoryLoveBooksRequestEntity
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.CommentLikeRequestEntity
import com.beltebex.seven.entity.common.CommentListEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    /**
     * The two counts travel unchanged inside EntityRequestHomeData. The home fragment asks its
     * presenter for 8 and 20.
     */
    override fun requestHomeData(article_num: Int, cmt_num: Int) {
        ApiClient.getInstance().service
                .getHomeData(EntityRequestHomeData(article_num, cmt_num))
                .compose<EntityResponseHomeData>(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<EntityResponseHomeData>(context) {
                    override fun success(data: EntityResponseHomeData) {
                        mResult.resultGetHomeData(data)
                    }

                    // statusCode is dropped here, so the receiver sees only the error model.
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * page, pageSize and type are packed in that order into EntityRequestComment.
     */
    override fun requestPopularComments(page: Int, pageSize: Int, type: Int) {
        ApiClient.getInstance().service
                .requestPopularComments(EntityRequestComment(page, pageSize, type))
                .compose<CommentListEntity>(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<CommentListEntity>(context) {
                    override fun success(data: CommentListEntity) {
                        mResult.resultPopularCommentsList(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * Like and unlike build the same CommentLikeRequestEntity from book_id and cmt_id. They differ
     * only in endpoint and callback, so the receiver tells them apart by which result method
     * fires.
     */
    override fun getCmtLikeCreate(book_id: String, cmt_id: String) {
        ApiClient.getInstance().service
                .cmtLikeCreate(CommentLikeRequestEntity(book_id, cmt_id))
                .compose<BaseHttpResponseEntity>(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultOfCmtLikeCreate(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * Mirrors getCmtLikeCreate, but calls cmtLikeDestroy and reports to resultOfCmtLikeDestroy.
     */
    override fun getCmtLikeDestroy(book_id: String, cmt_id: String) {
        ApiClient.getInstance().service
                .cmtLikeDestroy(CommentLikeRequestEntity(book_id, cmt_id))
                .compose<BaseHttpResponseEntity>(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultOfCmtLikeDestroy(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * sort, page and page_size are packed into CategoryLoveBooksRequestEntity, and the payload
     * comes back as a BookListEntity.
     */
    override fun getCategoryLoveBook(sort: String, page: Int, page_size: Int) {
        ApiClient.getInstance().service
                .categoryLoveBook(CategoryLoveBooksRequestEntity(sort, page, page_size))
                .compose<BookListEntity>(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                    override fun success(data: BookListEntity) {
                        mResult.resultOfCategoryLoveBook(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }
}
