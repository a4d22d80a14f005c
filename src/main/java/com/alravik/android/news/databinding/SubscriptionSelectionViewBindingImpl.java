/*
 * Binds a subscription-selection screen's views to a SubscriptionSelectionViewmodel. The
 * constructor maps the inflated layout into 25 view slots and creates four click callbacks.
 * setViewModel or invalidateAll then set dirty bits and request a rebind, and executeBindings
 * later copies the view model's offer texts into the primary and secondary product views and works
 * out their visibilities. Bit 0x1 of mDirtyFlags means a new view model was set and bit 0x2 means
 * everything must be rebound; either one runs the text and visibility pass, while click listeners
 * are attached only on the 0x2 pass. Clicks come back through _internalCallbackOnClick with a
 * source id from 1 to 4, which picks the view model action, and products are read by position,
 * index 0 as primary and index 1 as secondary.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;

/**
 * Implements the generated OnClickListener.Listener so the four callback objects can route clicks
 * back to this binding together with the numeric id each was built with.
 */
public class SubscriptionSelectionViewBindingImpl extends SubscriptionSelectionViewBinding implements com.alravik.android.news.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has no include entries to resolve.
        sIncludes = null;
        // Views that have an id but no binding expression, each mapped to its slot in the array
        // mapBindings fills; they use slots 20 to 24, after the range the constructor reads for
        // the views it binds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subs_select_dialog, 20);
        sViewsWithIds.put(R.id.subs_select_frame, 21);
        sViewsWithIds.put(R.id.subs_select_primary_layout, 22);
        sViewsWithIds.put(R.id.subs_select_disclaimer, 23);
        sViewsWithIds.put(R.id.subs_select_tos, 24);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * mboundView1 is a plain View whose only binding is its visibility, driven by the view model's
     * blocker state.
     */
    @NonNull
    private final android.view.View mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    /**
     * mapBindings walks the root view and collects 25 views into an array indexed by slot, using
     * sViewsWithIds for the id-only views, then hands that array to the private constructor.
     */
    public SubscriptionSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private SubscriptionSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views to the superclass in its parameter order with casts; a slot index that
        // does not match the layout would throw ClassCastException here or wire a field to the
        // wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.alravik.android.news.features.onboarding.RippleButton) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (com.alravik.android.news.features.base.view.MaxWidthLinearLayout) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            );
        // Slot 0 holds the root scroll view.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag that data binding put on each bound view to locate it, now that
        // mapBindings has found it, so the tags do not stay on the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.primaryBody.setTag(null);
        this.primaryCancel.setTag(null);
        this.primaryIntroPricing.setTag(null);
        this.primaryPricing.setTag(null);
        this.primarySale.setTag(null);
        this.primarySubheader.setTag(null);
        this.primarySubscribeButton.setTag(null);
        this.secondaryBody.setTag(null);
        this.secondaryCancel.setTag(null);
        this.secondaryIntroPricing.setTag(null);
        this.secondaryPricing.setTag(null);
        this.secondarySale.setTag(null);
        this.secondarySubheader.setTag(null);
        this.secondarySubscribeButton.setTag(null);
        this.subsSelectCloseButton.setTag(null);
        this.subsSelectHeader.setTag(null);
        this.subsSelectSecondaryLayout.setTag(null);
        this.subsSelectSignin.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new com.alravik.android.news.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.alravik.android.news.generated.callback.OnClickListener(this, 3);
        mCallback17 = new com.alravik.android.news.generated.callback.OnClickListener(this, 4);
        // The number in each callback's name differs from the source id it carries: mCallback14
        // carries 1, mCallback15 carries 2, mCallback16 carries 3 and mCallback17 carries 4;
        // _internalCallbackOnClick switches on that id.
        mCallback14 = new com.alravik.android.news.generated.callback.OnClickListener(this, 1);
        // Starts with the full-rebind bit, so the first executeBindings writes every text and
        // visibility and also attaches the click listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 instead of OR-ing; a pending 0x1 is not lost in effect, because
     * 0x2 alone passes both the 0x3 and the 0x2 tests in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is between a setViewModel or invalidateAll and the
     * next executeBindings, which clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used by the binding framework: only variable id 20, the view model, is
     * accepted, and any other id returns false without changing state; a value of another type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the binding id of viewModel
        if (20 == variableId) {
            setViewModel((com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel ViewModel) {
        // The model is stored before bit 0x1 is set, so the rebind reads the new value; null is
        // accepted, and executeBindings then writes null texts and hides the blocker, intro
        // pricing, secondary body and secondary layout.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 20, then requests the rebind that applies the new model.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Returns false for every field and no field is registered for observation, so changes inside
     * the view model do not mark this binding dirty; new values only show after setViewModel or
     * invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setViewModel that
        // arrives during this pass sets a fresh bit and leads to another rebind instead of being
        // wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every derived value starts as null, false or 0 and keeps that default when the model,
        // offer, product list or a product is missing.
        java.lang.CharSequence viewModelHeaderText = null;
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
        java.lang.CharSequence viewModelSigninText = null;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferSecondaryProductModel = null;
        boolean viewModelBlocker = false;
        int viewModelBlockerVISIBLEGONE = 0;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferPrimaryProductModel = null;
        java.lang.CharSequence viewModelOfferSecondaryCancelText = null;
        java.lang.CharSequence viewModelOfferSecondarySubheaderText = null;
        java.lang.CharSequence viewModelOfferSecondarySaleText = null;
        boolean isHasSecondary = false;
        java.lang.CharSequence viewModelOfferSecondaryPricingText = null;
        java.lang.CharSequence viewModelOfferPrimaryCancelText = null;
        java.lang.CharSequence viewModelOfferSecondaryBulletedDescriptionText = null;
        java.lang.CharSequence viewModelOfferPrimarySaleText = null;
        int secondaryIntroPricingViewModelOfferSecondaryIntroPricingTextIsEmptyViewModelOfferSecondaryIntroPricingTextViewGONEVISIBLE = 0;
        int primaryIntroPricingViewModelOfferPrimaryIntroPricingTextIsEmptyViewModelOfferPrimaryIntroPricingTextViewGONEVISIBLE = 0;
        boolean isOfferPrimaryIntroPricingTextIsEmpty = false;
        boolean isOfferSecondaryIntroPricingTextIsEmpty = false;
        com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer = null;
        java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> viewModelOfferProducts = null;
        java.lang.CharSequence viewModelOfferPrimaryIntroPricingText = null;
        java.lang.CharSequence viewModelOfferPrimarySubscribeButtonText = null;
        java.lang.CharSequence viewModelOfferSecondarySubscribeButtonText = null;
        boolean isHideSecondaryBullets = false;
        int subsSelectSecondaryLayoutViewGONEVISIBLE = 0;
        java.lang.CharSequence viewModelOfferPrimarySubheaderText = null;
        boolean viewModelOfferSecondaryBulletedDescriptionTextIsEmpty = false;
        java.lang.CharSequence viewModelOfferPrimaryPricingText = null;
        java.lang.CharSequence viewModelOfferPrimaryBulletedDescriptionText = null;
        java.lang.CharSequence viewModelOfferSecondaryIntroPricingText = null;
        int secondaryBodyViewModelHideSecondaryBulletsIsEmptyViewModelOfferSecondaryBulletedDescriptionTextViewGONEVISIBLE = 0;

        // Either a new view model (0x1) or a full invalidate (0x2) recomputes every value from the
        // current model.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasSecondary
                    isHasSecondary = viewModel.getHasSecondary();
                    // read viewModel.isBlocker()
                    viewModelBlocker = viewModel.isBlocker();
                    // read viewModel.offer
                    viewModelOffer = viewModel.getOffer();
                    // read viewModel.hideSecondaryBullets
                    isHideSecondaryBullets = viewModel.getHideSecondaryBullets();
                }
            // Bits from 0x4 upward are set only in this local copy, to record which branch each
            // conditional took; of them only 0x400 is tested later.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelBlocker) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // hideSecondaryBullets false sets 0x400, which later enables the empty check on the
            // secondary description; true sets 0x800 and that check is skipped.
            if((dirtyFlags & 0x3L) != 0) {
                if(isHideSecondaryBullets) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                    // read !viewModel.hasSecondary
                    isHasSecondary = !isHasSecondary;
                    // read viewModel.isBlocker() ? View.VISIBLE : View.GONE
                    viewModelBlockerVISIBLEGONE = ((viewModelBlocker) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // isHasSecondary has just been negated and now means there is no secondary product;
            // when true, the secondary layout below becomes GONE.
            if((dirtyFlags & 0x3L) != 0) {
                if(isHasSecondary) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // A null offer leaves products null, so both product models stay null.
                if (viewModelOffer != null) {
                    // read viewModel.offer.products
                    viewModelOfferProducts = viewModelOffer.getProducts();
                }

                    // read !viewModel.hasSecondary ? View.GONE : View.VISIBLE
                    subsSelectSecondaryLayoutViewGONEVISIBLE = ((isHasSecondary) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // getFromList returns null for a null list or an index outside it; for example a
                // list of size 1 gives the product at index 0 as primary and null for index 1.
                if (viewModelOfferProducts != null) {
                    // read getFromList(viewModel.offer.products, 1)
                    viewModelOfferSecondaryProductModel = getFromList(viewModelOfferProducts, 1);
                    // read getFromList(viewModel.offer.products, 0)
                    viewModelOfferPrimaryProductModel = getFromList(viewModelOfferProducts, 0);
                }
            // Without a secondary model all secondary texts stay null, so the secondary text views
            // get null text.
            if (viewModelOfferSecondaryProductModel != null) {
                // read viewModel.offer.secondaryProductModel.cancelText
                viewModelOfferSecondaryCancelText = viewModelOfferSecondaryProductModel.getCancelText();
                // read viewModel.offer.secondaryProductModel.subheaderText
                viewModelOfferSecondarySubheaderText = viewModelOfferSecondaryProductModel.getSubheaderText();
                // read viewModel.offer.secondaryProductModel.pricingText
                viewModelOfferSecondaryPricingText = viewModelOfferSecondaryProductModel.getPricingText();
                // read viewModel.offer.secondaryProductModel.bulletedDescriptionText
                viewModelOfferSecondaryBulletedDescriptionText = viewModelOfferSecondaryProductModel.getBulletedDescriptionText();
                // read viewModel.offer.secondaryProductModel.saleText
                viewModelOfferSecondarySaleText = viewModelOfferSecondaryProductModel.getSaleText();
                // read viewModel.offer.secondaryProductModel.buttonText
                viewModelOfferSecondarySubscribeButtonText = viewModelOfferSecondaryProductModel.getButtonText();
                // read viewModel.offer.secondaryProductModel.introPricingText
                viewModelOfferSecondaryIntroPricingText = viewModelOfferSecondaryProductModel.getIntroPricingText();
            }
            // Header and sign-in texts come from the primary product only, so without one the
            // header and sign-in views get null text.
            if (viewModelOfferPrimaryProductModel != null) {
                // read viewModel.offer.primaryProductModel.saleText
                viewModelOfferPrimarySaleText = viewModelOfferPrimaryProductModel.getSaleText();
                // read viewModel.offer.primaryProductModel.introPricingText
                viewModelOfferPrimaryIntroPricingText = viewModelOfferPrimaryProductModel.getIntroPricingText();
                // read viewModel.offer.primaryProductModel.signinText
                viewModelSigninText = viewModelOfferPrimaryProductModel.getSigninText();
                // read viewModel.offer.primaryProductModel.subheaderText
                viewModelOfferPrimarySubheaderText = viewModelOfferPrimaryProductModel.getSubheaderText();
                // read viewModel.offer.primaryProductModel.pricingText
                viewModelOfferPrimaryPricingText = viewModelOfferPrimaryProductModel.getPricingText();
                // read viewModel.offer.primaryProductModel.buttonText
                viewModelOfferPrimarySubscribeButtonText = viewModelOfferPrimaryProductModel.getButtonText();
                // read viewModel.offer.primaryProductModel.bulletedDescriptionText
                viewModelOfferPrimaryBulletedDescriptionText = viewModelOfferPrimaryProductModel.getBulletedDescriptionText();
                // read viewModel.offer.primaryProductModel.headerText
                viewModelHeaderText = viewModelOfferPrimaryProductModel.getHeaderText();
                // read viewModel.offer.primaryProductModel.cancelText
                viewModelOfferPrimaryCancelText = viewModelOfferPrimaryProductModel.getCancelText();
            }


                // read TextUtils.isEmpty(viewModel.offer.secondaryProductModel.introPricingText)
                isOfferSecondaryIntroPricingTextIsEmpty = android.text.TextUtils.isEmpty(viewModelOfferSecondaryIntroPricingText);
                // read TextUtils.isEmpty(viewModel.offer.primaryProductModel.introPricingText)
                isOfferPrimaryIntroPricingTextIsEmpty = android.text.TextUtils.isEmpty(viewModelOfferPrimaryIntroPricingText);
            // TextUtils.isEmpty treats a null and a zero-length text alike, so a missing product
            // also hides its intro pricing view; example: intro pricing text absent gives bit 0x20
            // and GONE, present gives 0x10 and VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(isOfferSecondaryIntroPricingTextIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isOfferPrimaryIntroPricingTextIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(viewModel.offer.secondaryProductModel.introPricingText) ? View.GONE : View.VISIBLE
                secondaryIntroPricingViewModelOfferSecondaryIntroPricingTextIsEmptyViewModelOfferSecondaryIntroPricingTextViewGONEVISIBLE = ((isOfferSecondaryIntroPricingTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(viewModel.offer.primaryProductModel.introPricingText) ? View.GONE : View.VISIBLE
                primaryIntroPricingViewModelOfferPrimaryIntroPricingTextIsEmptyViewModelOfferPrimaryIntroPricingTextViewGONEVISIBLE = ((isOfferPrimaryIntroPricingTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Runs only when 0x400 was set above, i.e. when secondary bullets are not hidden.
        if ((dirtyFlags & 0x400L) != 0) {
            // read TextUtils.isEmpty(viewModel.offer.secondaryProductModel.bulletedDescriptionText)
            viewModelOfferSecondaryBulletedDescriptionTextIsEmpty = android.text.TextUtils.isEmpty(viewModelOfferSecondaryBulletedDescriptionText);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                    // read viewModel.hideSecondaryBullets ? true : TextUtils.isEmpty(viewModel.offer.secondaryProductModel.bulletedDescriptionText)
                    viewModelOfferSecondaryBulletedDescriptionTextIsEmpty = (isHideSecondaryBullets) ? (true) : (viewModelOfferSecondaryBulletedDescriptionTextIsEmpty);
            // Hidden bullets have just forced this value to true, so the secondary body is GONE
            // whatever its text; with bullets shown, an empty description also gives GONE and a
            // non-empty one gives VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelOfferSecondaryBulletedDescriptionTextIsEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read viewModel.hideSecondaryBullets ? true : TextUtils.isEmpty(viewModel.offer.secondaryProductModel.bulletedDescriptionText) ? View.GONE : View.VISIBLE
                secondaryBodyViewModelHideSecondaryBulletsIsEmptyViewModelOfferSecondaryBulletedDescriptionTextViewGONEVISIBLE = ((viewModelOfferSecondaryBulletedDescriptionTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Writes all texts and visibilities in one block, under the same 0x3 test used to compute
        // them.
        if ((dirtyFlags & 0x3L) != 0) {

            // The blocker view is VISIBLE only when isBlocker() returned true, and GONE otherwise,
            // including with no model.
            this.mboundView1.setVisibility(viewModelBlockerVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryBody, viewModelOfferPrimaryBulletedDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryCancel, viewModelOfferPrimaryCancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryIntroPricing, viewModelOfferPrimaryIntroPricingText);
            this.primaryIntroPricing.setVisibility(primaryIntroPricingViewModelOfferPrimaryIntroPricingTextIsEmptyViewModelOfferPrimaryIntroPricingTextViewGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryPricing, viewModelOfferPrimaryPricingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySale, viewModelOfferPrimarySaleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySubheader, viewModelOfferPrimarySubheaderText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primarySubscribeButton, viewModelOfferPrimarySubscribeButtonText);
            // The secondary description is written even when the visibility set next hides the
            // view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryBody, viewModelOfferSecondaryBulletedDescriptionText);
            this.secondaryBody.setVisibility(secondaryBodyViewModelHideSecondaryBulletsIsEmptyViewModelOfferSecondaryBulletedDescriptionTextViewGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryCancel, viewModelOfferSecondaryCancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryIntroPricing, viewModelOfferSecondaryIntroPricingText);
            this.secondaryIntroPricing.setVisibility(secondaryIntroPricingViewModelOfferSecondaryIntroPricingTextIsEmptyViewModelOfferSecondaryIntroPricingTextViewGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryPricing, viewModelOfferSecondaryPricingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySale, viewModelOfferSecondarySaleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySubheader, viewModelOfferSecondarySubheaderText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondarySubscribeButton, viewModelOfferSecondarySubscribeButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsSelectHeader, viewModelHeaderText);
            // GONE when there is no secondary product or no model, VISIBLE otherwise.
            this.subsSelectSecondaryLayout.setVisibility(subsSelectSecondaryLayoutViewGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subsSelectSignin, viewModelSigninText);
        }
        // Listeners do not depend on the model, so they are attached only on the full-rebind bit
        // and not on each setViewModel.
        if ((dirtyFlags & 0x2L) != 0) {

            this.primarySubscribeButton.setOnClickListener(mCallback15);
            this.secondarySubscribeButton.setOnClickListener(mCallback16);
            // The close button uses source id 1 and the sign-in view source id 4.
            this.subsSelectCloseButton.setOnClickListener(mCallback14);
            this.subsSelectSignin.setOnClickListener(mCallback17);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Reads mViewModel once into a local, so a concurrent setViewModel cannot swap the model
        // between the null check and the calls; with no model every click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);

        com.alravik.android.news.utils.SubscriptionMessagingHelper.OfferModel viewModelOffer3 = null;

        if (viewModelJavaLangObjectNull) {

            // sourceId is the number each callback was given in the constructor; any other value
            // matches no case and does nothing.
            switch(sourceId ) {
                case 1: {
                    // viewModel.onCancel()
                    viewModel.onCancel();
                    break;
                }
                case 2: {
                    // Offer and products are read again at click time rather than taken from the
                    // last bind; a missing offer, list or product at index 0 drops the click.
                    viewModelOffer3 = viewModel.getOffer();

                    // viewModel.offer != null
                    if (viewModelOffer3 != null) {

                        java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> collectionProductsViewModelOffer =  viewModelOffer3.getProducts();

                        // viewModel.offer.products != null
                        if (collectionProductsViewModelOffer != null) {

                            com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferPrimaryProductModel7 = getFromList(collectionProductsViewModelOffer, 0);

                            // viewModel.offer.primaryProductModel != null
                            if (viewModelOfferPrimaryProductModel7 != null) {

                                // viewModel.onSubscribeClick(viewModel.offer.primaryProductModel.subscriptionProductId)
                                viewModel.onSubscribeClick(viewModelOfferPrimaryProductModel7.getSubscriptionProductId());
                            }
                        }
                    }
                    // Ends the primary subscribe case; the view model's onSubscribeClick receives
                    // the primary product's subscription id.
                    break;
                }
                // The sign-in view's click calls onSignIn with no product lookup.
                case 4: {
                    // viewModel.onSignIn()
                    viewModel.onSignIn();
                    break;
                }
                case 3: {
                    // Same lookup as case 2 but at index 1; with a one-product list getFromList
                    // gives null and the click is dropped.
                    viewModelOffer3 = viewModel.getOffer();

                    // viewModel.offer != null
                    if (viewModelOffer3 != null) {

                        java.util.List<com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel> collectionProductsViewModelOffer =  viewModelOffer3.getProducts();

                        // viewModel.offer.products != null
                        if (collectionProductsViewModelOffer != null) {

                            com.alravik.android.news.utils.SubscriptionMessagingHelper.ProductModel viewModelOfferSecondaryProductModel7 = getFromList(collectionProductsViewModelOffer, 1);

                            // viewModel.offer.secondaryProductModel != null
                            if (viewModelOfferSecondaryProductModel7 != null) {

                                // viewModel.onSubscribeClick(viewModel.offer.secondaryProductModel.subscriptionProductId)
                                viewModel.onSubscribeClick(viewModelOfferSecondaryProductModel7.getSubscriptionProductId());
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
