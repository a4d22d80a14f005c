package androidx.databinding;

/**
 * The binding component: one getter per class that holds instance BindingAdapters. This module's
 * adapters (SubscriptionBindings) are static, so it has none. Written by hand in the form the
 * DataBinding compiler generates.
 */
public interface DataBindingComponent {
}
