package testing

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.View
import com.alravik.android.news.R
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.news.comments.CoralCommentingFragment
import com.alravik.android.news.comments.CoralCommentingFragment_GeneratedInjector
import com.alravik.android.news.comments.CoralCommentingFragment_MembersInjector
import com.alravik.android.news.features.article.view.ArticleView
import com.alravik.android.news.features.article.view.ArticleView_GeneratedInjector
import com.alravik.android.news.features.article.view.ArticleView_MembersInjector
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionRepository
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource
import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy

/**
 * An activity holding the view and fragment components of the app's generated component, as the
 * screens' tests need them until the app's component comes with its start: they inject the
 * article view and the comments fragment as DaggerEuclidApp_HiltComponents_SingletonC does.
 */
class HiltTestActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    private val app get() = application as ConfigTestApp

    private val component = object : ViewComponentManager.ViewComponentBuilderEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
            override fun view(view: View): ViewComponentBuilder = this
            override fun build(): ViewComponent = ViewC()
        }

        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = FragmentC()
        }
    }

    private inner class ViewC : ViewComponent, ArticleView_GeneratedInjector, GeneratedComponent {
        override fun injectArticleView(articleView: ArticleView) {
            val repository = SubscriptionRepository(GupUserLegacyLocalDataSource(app), GupUserLegacyRemoteDataSource(),
                SubscriptionManager, app.dataScope)
            ArticleView_MembersInjector.injectWatchMarketAccessUseCase(articleView,
                WatchMarketAccessUseCase(repository, app.configurationRepository))
        }
    }

    private inner class FragmentC : FragmentComponent, CoralCommentingFragment_GeneratedInjector, GeneratedComponent {
        override fun injectCoralCommentingFragment(coralCommentingFragment: CoralCommentingFragment) {
            CoralCommentingFragment_MembersInjector.injectPrefences(coralCommentingFragment, PreferencesRepository(PreferencesSynchKeeper(
                app.getSharedPreferences("StringTags.PREFERENCES", MODE_PRIVATE), app.getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE))))
            CoralCommentingFragment_MembersInjector.injectConfig(coralCommentingFragment, ApplicationConfiguration.getAppConfig(app))
            CoralCommentingFragment_MembersInjector.injectAnalytics(coralCommentingFragment,
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAnalyticsService::class.java)) { _, _, _ -> null } as IAnalyticsService)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Article)
        super.onCreate(savedInstanceState)
    }

    override fun generatedComponent(): Any = component
}
