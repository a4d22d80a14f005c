package androidx.databinding;

/**
 * The application's mapper that DataBindingUtil instantiates: it merges this module's mapper
 * (which in turn names the base-adapters mapper as its dependency). Written by hand in the form
 * the DataBinding compiler generates.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only this module's mapper is added; its own dependency mappers are merged in through it.
    addMapper(new com.alravik.android.news.DataBinderMapperImpl());
  }
}
