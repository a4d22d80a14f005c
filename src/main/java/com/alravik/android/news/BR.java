package com.alravik.android.news;

/**
 * Binding variable ids of this module, in the order DataBinderMapperImpl's InnerBrLookup names
 * them; 0 (_all) means every property at once. Written by hand in the form the DataBinding
 * compiler generates (no annotation processing in this build).
 */
public class BR {
  /**
   * Each number must match its name's index in DataBinderMapperImpl's lookup; renumbering one
   * breaks bindings by id.
   */
  public static final int _all = 0;

  public static final int createAccountEvent = 1;

  public static final int dismissEvent = 2;

  public static final int event = 3;

  public static final int followableTopicConfig = 4;

  public static final int followableTopicListListener = 5;

  public static final int footer = 6;

  public static final int header = 7;

  public static final int interactionHandler = 8;

  public static final int isChecked = 9;

  public static final int isEmpty = 10;

  public static final int isInitialized = 11;

  public static final int itemListener = 12;

  public static final int listener = 13;

  public static final int onCheckedChangeListener = 14;

  public static final int paywallBlockingViewModel = 15;

  public static final int paywallViewModel = 16;

  public static final int signInEvent = 17;

  public static final int topic = 18;

  public static final int topicListListener = 19;

  /**
   * A new variable needs the next id here and its name at the same index in InnerBrLookup.
   */
  public static final int viewModel = 20;
}
