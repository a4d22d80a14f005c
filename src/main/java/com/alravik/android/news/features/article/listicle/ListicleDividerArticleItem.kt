package com.alravik.android.news.features.article.listicle

import com.alravik.android.news.features.article.ArticleViewModel

/** The rule drawn above each item of a listicle (view type 26). */
object ListicleDividerArticleItem : ArticleViewModel.ArticleItem(ArticleViewModel.VIEW_TYPE_LISTICLE_DIVIDER)
