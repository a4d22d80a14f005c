/*
 * Builds Android data binding objects for this package's layouts and maps between layout ids, view
 * tags and variable names. A static table turns a resource layout id into a small local number.
 * getDataBinder switches on that number, checks the root view's tag against the one string
 * expected for that layout, and constructs the matching binding class. getLayoutId goes the other
 * way, from such a tag string back to the resource id, and convertBrIdToString turns a binding
 * variable id into its name. Every lookup table is filled once in a static initializer and only
 * read afterwards.
 */
package com.alravik.android.news;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.databinding.CreateAccountCtaBindingImpl;
import com.alravik.android.news.databinding.FragmentFollowableTopicListBindingImpl;
import com.alravik.android.news.databinding.FragmentFollowableTopicListContactCtaBindingImpl;
import com.alravik.android.news.databinding.FragmentFollowableTopicListItemBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsEmptyBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListFooterItemBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListHeaderItemBindingImpl;
import com.alravik.android.news.databinding.FragmentUserGupTopicPrefsListItemBindingImpl;
import com.alravik.android.news.databinding.MultiSubscriptionSelectionViewBindingImpl;
import com.alravik.android.news.databinding.PaywallBlockerModalBindingImpl;
import com.alravik.android.news.databinding.PaywallViewBindingImpl;
import com.alravik.android.news.databinding.PaywallViewBlockingBindingImpl;
import com.alravik.android.news.databinding.PaywallViewNavigationBindingImpl;
import com.alravik.android.news.databinding.SubscriptionRadioButtonBindingImpl;
import com.alravik.android.news.databinding.SubscriptionSelectionViewBindingImpl;
import com.alravik.android.news.databinding.TopicNotificationsSnackBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown layouts, tags and ids give null or 0 from the overridden methods rather than an
 * exception. Only a known layout with a missing or wrong tag throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers run from 1 to 17 with no gaps. 0 is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as "not one of these layouts".
   */
  private static final int LAYOUT_CREATEACCOUNTCTA = 1;

  private static final int LAYOUT_FRAGMENTFOLLOWABLETOPICLIST = 2;

  private static final int LAYOUT_FRAGMENTFOLLOWABLETOPICLISTCONTACTCTA = 3;

  private static final int LAYOUT_FRAGMENTFOLLOWABLETOPICLISTITEM = 4;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSEMPTY = 5;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLIST = 6;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTFOOTERITEM = 7;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTHEADERITEM = 8;

  private static final int LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTITEM = 9;

  private static final int LAYOUT_MULTISUBSCRIPTIONSELECTIONVIEW = 10;

  private static final int LAYOUT_PAYWALLBLOCKERMODAL = 11;

  private static final int LAYOUT_PAYWALLVIEW = 12;

  private static final int LAYOUT_PAYWALLVIEWBLOCKING = 13;

  private static final int LAYOUT_PAYWALLVIEWNAVIGATION = 14;

  private static final int LAYOUT_SUBSCRIPTIONRADIOBUTTON = 15;

  private static final int LAYOUT_SUBSCRIPTIONSELECTIONVIEW = 16;

  private static final int LAYOUT_TOPICNOTIFICATIONSSNACKBAR = 17;

  /**
   * Keys are R.layout resource ids and values are the local numbers above; the capacity of 17
   * matches the 17 puts below. Adding a layout needs a constant, a put here, a case in each switch
   * that should accept it, and a tag entry in InnerLayoutIdLookup.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(17);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_account_cta, LAYOUT_CREATEACCOUNTCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followable_topic_list, LAYOUT_FRAGMENTFOLLOWABLETOPICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followable_topic_list_contact_cta, LAYOUT_FRAGMENTFOLLOWABLETOPICLISTCONTACTCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followable_topic_list_item, LAYOUT_FRAGMENTFOLLOWABLETOPICLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_empty, LAYOUT_FRAGMENTUSERGUPTOPICPREFSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list_footer_item, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTFOOTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list_header_item, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_gup_topic_prefs_list_item, LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_subscription_selection_view, LAYOUT_MULTISUBSCRIPTIONSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_blocker_modal, LAYOUT_PAYWALLBLOCKERMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_view, LAYOUT_PAYWALLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_view_blocking, LAYOUT_PAYWALLVIEWBLOCKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_view_navigation, LAYOUT_PAYWALLVIEWNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_radio_button, LAYOUT_SUBSCRIPTIONRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_selection_view, LAYOUT_SUBSCRIPTIONSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_notifications_snack_bar, LAYOUT_TOPICNOTIFICATIONSSNACKBAR);
  }

  /**
   * Turns a root view inflated from one of the listed layouts into its binding object, built from
   * the given component and that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id missing from the table, get returns its default of 0, so the check fails and
    // the method returns null without reading the tag. For example, a layout from another module
    // gives null here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A known layout whose root view has no tag is
      // treated as an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name written as "layout/<name>_0". Any other
      // tag throws IllegalArgumentException naming the layout and the tag received, even when the
      // layout id matched. Every case either returns or throws, so no case falls into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_CREATEACCOUNTCTA: {
          if ("layout/create_account_cta_0".equals(tag)) {
            return new CreateAccountCtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_account_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWABLETOPICLIST: {
          if ("layout/fragment_followable_topic_list_0".equals(tag)) {
            return new FragmentFollowableTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followable_topic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWABLETOPICLISTCONTACTCTA: {
          if ("layout/fragment_followable_topic_list_contact_cta_0".equals(tag)) {
            return new FragmentFollowableTopicListContactCtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followable_topic_list_contact_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWABLETOPICLISTITEM: {
          if ("layout/fragment_followable_topic_list_item_0".equals(tag)) {
            return new FragmentFollowableTopicListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followable_topic_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSEMPTY: {
          if ("layout/fragment_user_gup_topic_prefs_empty_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLIST: {
          if ("layout/fragment_user_gup_topic_prefs_list_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTFOOTERITEM: {
          if ("layout/fragment_user_gup_topic_prefs_list_footer_item_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListFooterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list_footer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTHEADERITEM: {
          if ("layout/fragment_user_gup_topic_prefs_list_header_item_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERGUPTOPICPREFSLISTITEM: {
          if ("layout/fragment_user_gup_topic_prefs_list_item_0".equals(tag)) {
            return new FragmentUserGupTopicPrefsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_gup_topic_prefs_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTISUBSCRIPTIONSELECTIONVIEW: {
          if ("layout/multi_subscription_selection_view_0".equals(tag)) {
            return new MultiSubscriptionSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_subscription_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLBLOCKERMODAL: {
          if ("layout/paywall_blocker_modal_0".equals(tag)) {
            return new PaywallBlockerModalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_blocker_modal is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLVIEW: {
          if ("layout/paywall_view_0".equals(tag)) {
            return new PaywallViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLVIEWBLOCKING: {
          if ("layout/paywall_view_blocking_0".equals(tag)) {
            return new PaywallViewBlockingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_view_blocking is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYWALLVIEWNAVIGATION: {
          if ("layout/paywall_view_navigation_0".equals(tag)) {
            return new PaywallViewNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paywall_view_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONRADIOBUTTON: {
          if ("layout/subscription_radio_button_0".equals(tag)) {
            // SubscriptionRadioButtonBindingImpl is constructed from a View array, so the single
            // view is wrapped in a one-element array. This is also the only layout the array
            // overload below handles.
            return new SubscriptionRadioButtonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for subscription_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONSELECTIONVIEW: {
          if ("layout/subscription_selection_view_0".equals(tag)) {
            return new SubscriptionSelectionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_selection_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICNOTIFICATIONSSNACKBAR: {
          if ("layout/topic_notifications_snack_bar_0".equals(tag)) {
            return new TopicNotificationsSnackBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_notifications_snack_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup table, since every case inside the
    // switch returns or throws.
    return null;
  }

  /**
   * Overload for a layout given as several root views. It shares the table and tag rule of the
   * single-view version but handles far fewer layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining views are passed on to the binding
      // without any tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only subscription_radio_button is handled. Any other known layout skips the switch and
      // returns null, even though the single-view overload would build a binding for it.
      switch(localizedLayoutId) {
        case  LAYOUT_SUBSCRIPTIONRADIOBUTTON: {
          if ("layout/subscription_radio_button_0".equals(tag)) {
            return new SubscriptionRadioButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for subscription_radio_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // Matches the exact tag string. For example, "layout/paywall_view_0" gives
    // R.layout.paywall_view, while "layout/paywall_view" or any unlisted tag gives null here and
    // then 0. The result is unboxed only after the null check, so a missing key cannot throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 20, so an unknown id comes back as null
    // rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new list holding one new base adapters mapper from the data binding
   * library, listed alongside this mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable names indexed by id from 0 to 20, one name per id; the capacity of 21 matches
   * the 21 entries. As a nested class, it is initialized the first time convertBrIdToString reads
   * sKeys.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(21);

    static {
      // Ids are put in ascending order and the names run alphabetically with them. A new name
      // placed in the middle would need the later ids renumbered to keep that order.
      sKeys.put(0, "_all");
      sKeys.put(1, "createAccountEvent");
      sKeys.put(2, "dismissEvent");
      sKeys.put(3, "event");
      sKeys.put(4, "followableTopicConfig");
      sKeys.put(5, "followableTopicListListener");
      sKeys.put(6, "footer");
      sKeys.put(7, "header");
      sKeys.put(8, "interactionHandler");
      sKeys.put(9, "isChecked");
      sKeys.put(10, "isEmpty");
      sKeys.put(11, "isInitialized");
      sKeys.put(12, "itemListener");
      sKeys.put(13, "listener");
      sKeys.put(14, "onCheckedChangeListener");
      sKeys.put(15, "paywallBlockingViewModel");
      sKeys.put(16, "paywallViewModel");
      sKeys.put(17, "signInEvent");
      sKeys.put(18, "topic");
      sKeys.put(19, "topicListListener");
      sKeys.put(20, "viewModel");
    }
  }

  /**
   * Tag-to-layout table, the reverse of the tag checks in getDataBinder. Each key must equal the
   * string the matching switch case compares against, or getLayoutId and getDataBinder would
   * disagree about that layout. It is initialized the first time getLayoutId reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Values are the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP. So a tag maps
      // to a resource id, and that id maps back to the local number getDataBinder switches on.
      sKeys.put("layout/create_account_cta_0", R.layout.create_account_cta);
      sKeys.put("layout/fragment_followable_topic_list_0", R.layout.fragment_followable_topic_list);
      sKeys.put("layout/fragment_followable_topic_list_contact_cta_0", R.layout.fragment_followable_topic_list_contact_cta);
      sKeys.put("layout/fragment_followable_topic_list_item_0", R.layout.fragment_followable_topic_list_item);
      sKeys.put("layout/fragment_user_gup_topic_prefs_empty_0", R.layout.fragment_user_gup_topic_prefs_empty);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_0", R.layout.fragment_user_gup_topic_prefs_list);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_footer_item_0", R.layout.fragment_user_gup_topic_prefs_list_footer_item);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_header_item_0", R.layout.fragment_user_gup_topic_prefs_list_header_item);
      sKeys.put("layout/fragment_user_gup_topic_prefs_list_item_0", R.layout.fragment_user_gup_topic_prefs_list_item);
      sKeys.put("layout/multi_subscription_selection_view_0", R.layout.multi_subscription_selection_view);
      sKeys.put("layout/paywall_blocker_modal_0", R.layout.paywall_blocker_modal);
      sKeys.put("layout/paywall_view_0", R.layout.paywall_view);
      sKeys.put("layout/paywall_view_blocking_0", R.layout.paywall_view_blocking);
      sKeys.put("layout/paywall_view_navigation_0", R.layout.paywall_view_navigation);
      sKeys.put("layout/subscription_radio_button_0", R.layout.subscription_radio_button);
      sKeys.put("layout/subscription_selection_view_0", R.layout.subscription_selection_view);
      sKeys.put("layout/topic_notifications_snack_bar_0", R.layout.topic_notifications_snack_bar);
    }
  }
}
