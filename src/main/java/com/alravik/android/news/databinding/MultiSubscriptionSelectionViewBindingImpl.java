/*
 * Connects SubscriptionSelectionViewmodel to the multi-subscription layout. It maps the layout's
 * views, observes the view model's subscribe-button text and enabled LiveData, and copies the
 * offer's first four products into four radio buttons and the surrounding texts. Each change sets
 * a bit in mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits
 * under the lock and refreshes only the views whose masks match. Three click listeners, each
 * carrying a source id, route taps back into _internalCallbackOnClick, which forwards them to the
 * current view model. The constructor ends with invalidateAll so that the first pass sets every
 * view and attaches the listeners.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.BR;
import com.alravik.android.news.R;

/**
 * Implements the listener interface so that the three click callbacks created in the constructor
 * can report back here with their source id.
 */
public class MultiSubscriptionSelectionViewBindingImpl extends MultiSubscriptionSelectionViewBinding implements com.alravik.android.news.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Views that have ids but no expressions, keyed by view id and placed in binding array slots 17
   * to 24. Slots below 17 hold the views that carry expressions.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.subs_select_scroll_view, 17);
    sViewsWithIds.put(R.id.subs_select_dialog, 18);
    sViewsWithIds.put(R.id.subs_select_frame, 19);
    sViewsWithIds.put(R.id.subs_select_primary_layout, 20);
    sViewsWithIds.put(R.id.subs_select_secondary_layout, 21);
    sViewsWithIds.put(R.id.subs_select_disclaimer, 22);
    sViewsWithIds.put(R.id.subs_select_tos, 23);
    sViewsWithIds.put(R.id.anchor_layout, 24);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * A view with no field in the parent class; its visibility, driven by the view model's blocker
   * flag, is the only thing bound to it.
   */
  @NonNull
  private final android.view.View mboundView1;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback11;
  @Nullable
  private final android.view.View.OnClickListener mCallback12;
  @Nullable
  private final android.view.View.OnClickListener mCallback10;

  /**
   * mapBindings walks root and fills a 25-slot array, indices 0 to 24, with the layout's views;
   * the private constructor then casts each slot and passes it up.
   */
  public MultiSubscriptionSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private MultiSubscriptionSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observed LiveData slots: slot 0 for subscribeButtonText and slot 1
    // for subscribeButtonEnabled, matching the ids used by updateLiveDataRegistration and
    // onFieldChange. Each cast index must match the view's slot in the mapped array; for example,
    // the close button sits at 2 and the subscribe button at 15.
    super(bindingComponent, root, 2
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.TextView) bindings[4]
        , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[9]
        , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[8]
        , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[13]
        , (com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton) bindings[12]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.TextView) bindings[22]
        , (com.alravik.android.news.features.base.view.MaxWidthLinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[20]
        , (androidx.core.widget.NestedScrollView) bindings[17]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[23]
        , (com.alravik.android.news.features.onboarding.RippleButton) bindings[15]
        );
    // Resets the tag of each expression-bound view now that the mapping has located it.
    this.header.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.view.View) bindings[1];
    this.mboundView1.setTag(null);
    this.premiumAnnual.setTag(null);
    this.premiumMonthly.setTag(null);
    this.premiumPlusAnnual.setTag(null);
    this.premiumPlusMonthly.setTag(null);
    this.primaryBody.setTag(null);
    this.primarySubheader.setTag(null);
    this.sale.setTag(null);
    this.secondaryBody.setTag(null);
    this.secondarySubheader.setTag(null);
    this.special.setTag(null);
    this.subsMultiCancel.setTag(null);
    this.subsSelectCloseButton.setTag(null);
    this.subsSelectSignin.setTag(null);
    this.subscribeButton.setTag(null);
    // Links the root view to this binding so the binding can later be looked up from the view.
    setRootTag(root);
    // listeners
    mCallback11 = new com.alravik.android.news.generated.callback.OnClickListener(this, 2);
    mCallback12 = new com.alravik.android.news.generated.callback.OnClickListener(this, 3);
    mCallback10 = new com.alravik.android.news.generated.callback.OnClickListener(this, 1);
    // Must run last. It sets the full-refresh bit and requests a rebind, so the first
    // executeBindings sets the texts, visibility, enabled state and all three click listeners even
    // if no view model is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (20 == variableId) {
      setViewModel((com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the model before setting bit 0x4, so the pass that bit schedules reads the new
   * reference. 0x4 passes masks 0xd, 0xe and 0xc, so the button text, enabled state and all offer
   * texts are recomputed; the click listeners (0x8) are not reattached because they read
   * mViewModel at tap time.
   */
  public void setViewModel(@Nullable com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelSubscribeButtonText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelSubscribeButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  /**
   * Sets only bit 0x1 on a whole-value change (BR._all). For example, a new button label makes
   * dirtyFlags 0x1 in the next pass, which passes 0xd but not 0xe or 0xc, so only the subscribe
   * button's text is rewritten.
   */
  private boolean onChangeViewModelSubscribeButtonText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubscribeButtonText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern with bit 0x2, which among the view updates passes only mask 0xe, so only
   * setEnabled runs.
   */
  private boolean onChangeViewModelSubscribeButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSubscribeButtonEnabled, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every local starts at null, false or 0, and a section skipped by its mask leaves it so. Each
    // view write below is guarded by the same mask as the read that feeds it, so a default never
    // reaches a view.
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex1PricingText = null;
    int viewModelOfferIsBlockerViewVISIBLEViewGONE = 0;
    java.lang.String viewModelOfferProductsGetFromListIndex2SubscriptionProductId = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex1IntroPricingText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex2TitleText = null;
    // Read once so the whole pass works on one view model even if setViewModel runs meanwhile.
    com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0PricingText = null;
    java.lang.String viewModelSubscribeButtonTextGetValue = null;
    com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsGetFromListIndex2 = null;
    com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsGetFromListIndex0 = null;
    java.lang.Boolean viewModelSubscribeButtonEnabledGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelSubscribeButtonText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex2IntroPricingText = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSubscribeButtonEnabled = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex2PricingText = null;
    com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer = null;
    java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> viewModelOfferProducts = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex2BulletedDescriptionText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0BulletedDescriptionText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0SpecialText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0SaleText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0SubheaderText = null;
    com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsGetFromListIndex1 = null;
    com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferProductsGetFromListIndex3 = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0IntroPricingText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0CancelText = null;
    java.lang.String viewModelOfferProductsGetFromListIndex0SubscriptionProductId = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0HeaderText = null;
    java.lang.String viewModelOfferProductsGetFromListIndex1SubscriptionProductId = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0SigninText = null;
    boolean viewModelIsBlocker = false;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex2SubheaderText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex0TitleText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex1TitleText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex3PricingText = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex3IntroPricingText = null;
    java.lang.String viewModelOfferProductsGetFromListIndex3SubscriptionProductId = null;
    java.lang.CharSequence viewModelOfferProductsGetFromListIndex3TitleText = null;

    if ((dirtyFlags & 0xfL) != 0) {


        // 0xd means the text LiveData changed (0x1), the view model was replaced (0x4) or a full
        // refresh was requested (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.subscribeButtonText
                    viewModelSubscribeButtonText = viewModel.getSubscribeButtonText();
                }
                // Registers slot 0 again on each pass. A new LiveData moves the observer to it,
                // and null (no view model) drops the observation, so a replaced view model stops
                // driving the old label.
                updateLiveDataRegistration(0, viewModelSubscribeButtonText);


                if (viewModelSubscribeButtonText != null) {
                    // read viewModel.subscribeButtonText.getValue()
                    viewModelSubscribeButtonTextGetValue = viewModelSubscribeButtonText.getValue();
                }
        }
        // 0xe means the enabled LiveData changed (0x2), the view model was replaced or a full
        // refresh was requested.
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.subscribeButtonEnabled
                    viewModelSubscribeButtonEnabled = viewModel.getSubscribeButtonEnabled();
                }
                // Same registration for slot 1.
                updateLiveDataRegistration(1, viewModelSubscribeButtonEnabled);


                // The safeUnbox that follows turns a null LiveData or a null value into false, so
                // the subscribe button stays disabled until the view model supplies true.
                if (viewModelSubscribeButtonEnabled != null) {
                    // read viewModel.subscribeButtonEnabled.getValue()
                    viewModelSubscribeButtonEnabledGetValue = viewModelSubscribeButtonEnabled.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.subscribeButtonEnabled.getValue())
                viewModelSubscribeButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubscribeButtonEnabledGetValue);
        }
        // 0xc means the view model was replaced or a full refresh was requested. The offer and the
        // blocker flag are read without observation, so later changes inside the offer only show
        // after setViewModel or invalidateAll runs again.
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isBlocker
                    viewModelIsBlocker = viewModel.isBlocker();
                    // read viewModel.offer
                    viewModelOffer = viewModel.getOffer();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelIsBlocker) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.isBlocker ? View.VISIBLE : View.GONE
                viewModelOfferIsBlockerViewVISIBLEViewGONE = ((viewModelIsBlocker) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // A null view model or offer leaves the product list null, and with it every
                // product text and SKU below, so the views are cleared rather than left stale.
                if (viewModelOffer != null) {
                    // read viewModel.offer.products
                    viewModelOfferProducts = viewModelOffer.getProducts();
                }


                // getFromList returns null for an index outside the list, so a short list is
                // tolerated. For example, with two products indices 2 and 3 are null, and both
                // premium-plus buttons and the secondary texts receive null.
                if (viewModelOfferProducts != null) {
                    viewModelOfferProductsGetFromListIndex1 = getFromList(viewModelOfferProducts, 1);
                    viewModelOfferProductsGetFromListIndex0 = getFromList(viewModelOfferProducts, 0);
                    viewModelOfferProductsGetFromListIndex2 = getFromList(viewModelOfferProducts, 2);
                    viewModelOfferProductsGetFromListIndex3 = getFromList(viewModelOfferProducts, 3);
                }


                // Index 1 feeds only premiumAnnual: its title, price, intro price and SKU.
                if (viewModelOfferProductsGetFromListIndex1 != null) {
                    // read viewModel.offer.products.getFromList(_index_1).pricingText
                    viewModelOfferProductsGetFromListIndex1PricingText = viewModelOfferProductsGetFromListIndex1.getPricingText();
                    // read viewModel.offer.products.getFromList(_index_1).introPricingText
                    viewModelOfferProductsGetFromListIndex1IntroPricingText = viewModelOfferProductsGetFromListIndex1.getIntroPricingText();
                    // read viewModel.offer.products.getFromList(_index_1).subscriptionProductId
                    viewModelOfferProductsGetFromListIndex1SubscriptionProductId = viewModelOfferProductsGetFromListIndex1.getSubscriptionProductId();
                    // read viewModel.offer.products.getFromList(_index_1).titleText
                    viewModelOfferProductsGetFromListIndex1TitleText = viewModelOfferProductsGetFromListIndex1.getTitleText();
                }
                // Index 0 feeds premiumMonthly plus every shared text: header, primary subheader
                // and body, sale, special, cancel and sign-in.
                if (viewModelOfferProductsGetFromListIndex0 != null) {
                    // read viewModel.offer.products.getFromList(_index_0).specialText
                    viewModelOfferProductsGetFromListIndex0SpecialText = viewModelOfferProductsGetFromListIndex0.getSpecialText();
                    // read viewModel.offer.products.getFromList(_index_0).saleText
                    viewModelOfferProductsGetFromListIndex0SaleText = viewModelOfferProductsGetFromListIndex0.getSaleText();
                    // read viewModel.offer.products.getFromList(_index_0).subheaderText
                    viewModelOfferProductsGetFromListIndex0SubheaderText = viewModelOfferProductsGetFromListIndex0.getSubheaderText();
                    // read viewModel.offer.products.getFromList(_index_0).introPricingText
                    viewModelOfferProductsGetFromListIndex0IntroPricingText = viewModelOfferProductsGetFromListIndex0.getIntroPricingText();
                    // read viewModel.offer.products.getFromList(_index_0).cancelText
                    viewModelOfferProductsGetFromListIndex0CancelText = viewModelOfferProductsGetFromListIndex0.getCancelText();
                    // read viewModel.offer.products.getFromList(_index_0).subscriptionProductId
                    viewModelOfferProductsGetFromListIndex0SubscriptionProductId = viewModelOfferProductsGetFromListIndex0.getSubscriptionProductId();
                    // read viewModel.offer.products.getFromList(_index_0).pricingText
                    viewModelOfferProductsGetFromListIndex0PricingText = viewModelOfferProductsGetFromListIndex0.getPricingText();
                    // read viewModel.offer.products.getFromList(_index_0).signinText
                    viewModelOfferProductsGetFromListIndex0SigninText = viewModelOfferProductsGetFromListIndex0.getSigninText();
                    // read viewModel.offer.products.getFromList(_index_0).bulletedDescriptionText
                    viewModelOfferProductsGetFromListIndex0BulletedDescriptionText = viewModelOfferProductsGetFromListIndex0.getBulletedDescriptionText();
                    // read viewModel.offer.products.getFromList(_index_0).headerText
                    viewModelOfferProductsGetFromListIndex0HeaderText = viewModelOfferProductsGetFromListIndex0.getHeaderText();
                    // read viewModel.offer.products.getFromList(_index_0).titleText
                    viewModelOfferProductsGetFromListIndex0TitleText = viewModelOfferProductsGetFromListIndex0.getTitleText();
                }
                // Index 2 feeds premiumPlusMonthly and the secondary subheader and body.
                if (viewModelOfferProductsGetFromListIndex2 != null) {
                    // read viewModel.offer.products.getFromList(_index_2).subscriptionProductId
                    viewModelOfferProductsGetFromListIndex2SubscriptionProductId = viewModelOfferProductsGetFromListIndex2.getSubscriptionProductId();
                    // read viewModel.offer.products.getFromList(_index_2).introPricingText
                    viewModelOfferProductsGetFromListIndex2IntroPricingText = viewModelOfferProductsGetFromListIndex2.getIntroPricingText();
                    // read viewModel.offer.products.getFromList(_index_2).pricingText
                    viewModelOfferProductsGetFromListIndex2PricingText = viewModelOfferProductsGetFromListIndex2.getPricingText();
                    // read viewModel.offer.products.getFromList(_index_2).subheaderText
                    viewModelOfferProductsGetFromListIndex2SubheaderText = viewModelOfferProductsGetFromListIndex2.getSubheaderText();
                    // read viewModel.offer.products.getFromList(_index_2).bulletedDescriptionText
                    viewModelOfferProductsGetFromListIndex2BulletedDescriptionText = viewModelOfferProductsGetFromListIndex2.getBulletedDescriptionText();
                    // read viewModel.offer.products.getFromList(_index_2).titleText
                    viewModelOfferProductsGetFromListIndex2TitleText = viewModelOfferProductsGetFromListIndex2.getTitleText();
                }
                // Index 3 feeds only premiumPlusAnnual.
                if (viewModelOfferProductsGetFromListIndex3 != null) {
                    // read viewModel.offer.products.getFromList(_index_3).pricingText
                    viewModelOfferProductsGetFromListIndex3PricingText = viewModelOfferProductsGetFromListIndex3.getPricingText();
                    // read viewModel.offer.products.getFromList(_index_3).titleText
                    viewModelOfferProductsGetFromListIndex3TitleText = viewModelOfferProductsGetFromListIndex3.getTitleText();
                    // read viewModel.offer.products.getFromList(_index_3).subscriptionProductId
                    viewModelOfferProductsGetFromListIndex3SubscriptionProductId = viewModelOfferProductsGetFromListIndex3.getSubscriptionProductId();
                    // read viewModel.offer.products.getFromList(_index_3).introPricingText
                    viewModelOfferProductsGetFromListIndex3IntroPricingText = viewModelOfferProductsGetFromListIndex3.getIntroPricingText();
                }
        }
    }
    // Writes everything derived from the view model and offer. Positions map to buttons as 0
    // monthly, 1 annual, 2 premium-plus monthly and 3 premium-plus annual, so reordering the
    // offer's products changes what each button shows.
    if ((dirtyFlags & 0xcL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewModelOfferProductsGetFromListIndex0HeaderText);
        // Visible while isBlocker is true, gone otherwise. With a null view model isBlocker stays
        // false, so the view is gone.
        this.mboundView1.setVisibility(viewModelOfferIsBlockerViewVISIBLEViewGONE);
        // Pricing and title texts go through the SubscriptionBindings adapters, while setSku hands
        // the product id straight to the button.
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumAnnual, viewModelOfferProductsGetFromListIndex1IntroPricingText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumAnnual, viewModelOfferProductsGetFromListIndex1PricingText);
        this.premiumAnnual.setSku(viewModelOfferProductsGetFromListIndex1SubscriptionProductId);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumAnnual, viewModelOfferProductsGetFromListIndex1TitleText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumMonthly, viewModelOfferProductsGetFromListIndex0IntroPricingText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumMonthly, viewModelOfferProductsGetFromListIndex0PricingText);
        this.premiumMonthly.setSku(viewModelOfferProductsGetFromListIndex0SubscriptionProductId);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumMonthly, viewModelOfferProductsGetFromListIndex0TitleText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumPlusAnnual, viewModelOfferProductsGetFromListIndex3IntroPricingText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumPlusAnnual, viewModelOfferProductsGetFromListIndex3PricingText);
        this.premiumPlusAnnual.setSku(viewModelOfferProductsGetFromListIndex3SubscriptionProductId);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumPlusAnnual, viewModelOfferProductsGetFromListIndex3TitleText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setIntroPriceText(this.premiumPlusMonthly, viewModelOfferProductsGetFromListIndex2IntroPricingText);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setPriceText(this.premiumPlusMonthly, viewModelOfferProductsGetFromListIndex2PricingText);
        this.premiumPlusMonthly.setSku(viewModelOfferProductsGetFromListIndex2SubscriptionProductId);
        com.alravik.android.news.features.subscription_selection.SubscriptionBindings.setTitleText(this.premiumPlusMonthly, viewModelOfferProductsGetFromListIndex2TitleText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryBody, viewModelOfferProductsGetFromListIndex0BulletedDescriptionText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySubheader, viewModelOfferProductsGetFromListIndex0SubheaderText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sale, viewModelOfferProductsGetFromListIndex0SaleText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryBody, viewModelOfferProductsGetFromListIndex2BulletedDescriptionText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySubheader, viewModelOfferProductsGetFromListIndex2SubheaderText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.special, viewModelOfferProductsGetFromListIndex0SpecialText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsMultiCancel, viewModelOfferProductsGetFromListIndex0CancelText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsSelectSignin, viewModelOfferProductsGetFromListIndex0SigninText);
    }
    // Listeners are attached only on a full refresh. They hold no view model themselves, so
    // replacing the model needs no reattachment.
    if ((dirtyFlags & 0x8L) != 0) {
        this.subsSelectCloseButton.setOnClickListener(mCallback10);
        this.subsSelectSignin.setOnClickListener(mCallback11);
        this.subscribeButton.setOnClickListener(mCallback12);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // By this point the value has passed safeUnbox, so it is never null and unboxing it for
        // setEnabled cannot throw.
        this.subscribeButton.setEnabled(viewModelSubscribeButtonEnabledGetValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // The button label follows the text LiveData; a missing LiveData or a null value passes
        // null to the text adapter.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscribeButton, viewModelSubscribeButtonTextGetValue);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      // Close button, via mCallback10.
      case 1: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onCancel();
        }
        break;
      }
      // Sign-in text, via mCallback11.
      case 2: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onSignIn();
        }
        break;
      }
      // Subscribe button, via mCallback12.
      case 3: {
        // localize variables for thread safety
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onMultiSubscribeClick();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.subscribeButtonText
      flag 1 (0x2L): viewModel.subscribeButtonEnabled
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
      flag 4 (0x10L): viewModel.isBlocker ? View.VISIBLE : View.GONE
      flag 5 (0x20L): viewModel.isBlocker ? View.VISIBLE : View.GONE
    flag mapping end*/
}
