package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.util.AttributeSet;
import com.alravik.android.news.features.base.view.FollowTopicContentView;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import java.lang.Object;
import java.lang.Override;
import javax.annotation.processing.Generated;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.ViewGenerator")
public abstract class Hilt_ArticleView extends FollowTopicContentView implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_ArticleView(Context context) {
    super(context);
    inject();
  }

  Hilt_ArticleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  Hilt_ArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false /* hasFragmentBindings */);
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ArticleView_GeneratedInjector) this.generatedComponent()).injectArticleView(UnsafeCasts.<ArticleView>unsafeCast(this));
    }
  }
}
