/*
 * Shows a scrollable row of tabs, one for each local publication whose site code resolves in the
 * local properties configuration, under a title and beside a manage button. Tabs are rebuilt from
 * the site codes returned by publicationsUseCase, and the selected one is found by matching the
 * code from selectedLocalPublicationUseCase. Picking a tab saves its site code in preferences,
 * sets its label to the bold font and tells the ClickListener; leaving a tab restores the regular
 * font. Code that selects a tab itself first detaches tabSelectedListener, so restoring the
 * selection neither saves nor notifies. setupWithViewPager swaps in a listener that also moves a
 * ViewPager.
 */
package com.alravik.android.news.features.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.TypefaceSpan;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * init runs from every constructor and reads publicationsUseCase and
 * selectedLocalPublicationUseCase through updateTabs, so those injected fields must already be set
 * when a constructor calls init.
 */
@AndroidEntryPoint
public class LocalFrontRibbon extends Hilt_LocalFrontRibbon {

	protected TabLayout tabLayout;
	protected TextView manage;
	protected TextView title;

	/**
	 * The listener currently attached to the tabs; addTabs and updateSelectedTab detach and
	 * reattach whatever this field holds, including the one set by setupWithViewPager.
	 */
	protected TabLayout.OnTabSelectedListener tabSelectedListener;
	private ViewPager.OnPageChangeListener pagerListener;
	private ClickListener clickListener;

	@Inject
	IPublicationRepository publicationRepository;

	@Inject
	GetLocalPublicationsUseCase publicationsUseCase;

	@Inject
	GetLocalPublicationsLimitUseCase publicationsLimitUseCase;

	@Inject
	GetSelectedLocalPublicationUseCase selectedLocalPublicationUseCase;

	/**
	 * onLocationSelected receives the property for the site code just saved;
	 * onChangePublicationClicked fires from the manage button or from a tab with no publication
	 * behind it.
	 */
	public interface ClickListener {
		void onLocationSelected(LocalProperty site);
		void onChangePublicationClicked();
	}

	public LocalFrontRibbon(Context context) {
		super(context);
		init();
	}

	public LocalFrontRibbon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocalFrontRibbon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LocalFrontRibbon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * The tab listener must be built before updateTabs, because addTabs attaches
	 * tabSelectedListener.
	 */
	private void init() {
		inflate(getContext(), R.layout.item_front_header, this);

		tabLayout = findViewById(R.id.sticky_header_tab_layout);
		manage = findViewById(R.id.manage_btn);
		title = findViewById(R.id.header_title);

		title.setText(getContext().getString(R.string.your_publications));

		tabLayout.setSmoothScrollingEnabled(true);

		tabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The publication list is rebuilt on every call, so a position can fall outside it
				// if the stored publications changed after addTabs built the tabs. Such a tab is
				// treated as a request to change publications.
				if (tab.getPosition() < getSelectedPublicationsList().size()) {
					// Save selected publication
					String siteCode = getSelectedPublicationsList().get(tab.getPosition()).getSiteCode();
					PreferencesManager.setPublicationsSelectedSiteCode(getContext(), siteCode);
					highlightTabAtPosition(tab);
					if (clickListener != null) {
						clickListener.onLocationSelected(Utils.getCurrentlySelectedLocalProperty(getContext()));
					}
				} else {
					if (clickListener != null) {
						// Puts the selection back on the saved publication's tab, with the
						// listener detached, before asking the host to change publications.
						updateSelectedTab();
						clickListener.onChangePublicationClicked();
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Same bounds check as in onTabSelected, so that a tab outside the current list is
				// left alone.
				if (tab.getPosition() < getSelectedPublicationsList().size()) {
					removeHighlightFromTabAtPosition(tab.getPosition());
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Unused
			}
		};

		manage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onChangePublicationClicked();
			}
		});

		updateTabs();
	}

	/**
	 * Sets every label back to the regular font without changing which tab is selected.
	 */
	public void clearTabHighlight() {
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			removeHighlightFromTabAtPosition(i);
		}
	}

	/**
	 * The listener is detached so that tab.select() does not save or notify; the tab that gets
	 * selected is the one already saved, so saving would only repeat it.
	 */
	public void updateSelectedTab() {
		tabLayout.removeOnTabSelectedListener(tabSelectedListener);
		int position = getSelectedPublicationIndex();
		TabLayout.Tab tab = tabLayout.getTabAt(position);
		if (tab != null) {
			tab.select();
			highlightTabAtPosition(tab);
			tabLayout.addOnTabSelectedListener(tabSelectedListener);
			scrollToSelectedTabOnLayout();
		}
	}

	/**
	 * Tab offsets are known only after layout, so the scroll waits for a global layout pass.
	 */
	private void scrollToSelectedTabOnLayout() {
		final ViewTreeObserver observer = tabLayout.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// A width of zero means the tabs are not laid out yet; the listener stays
					// registered for the next pass.
					if (tabLayout.getWidth() == 0) {
						return;
					}
					if (observer.isAlive()) {
						// removeOnGlobalLayoutListener exists from API 16; older releases only
						// have the deprecated name.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							observer.removeOnGlobalLayoutListener(this);
						} else {
							observer.removeGlobalOnLayoutListener(this);
						}
					}

					tabLayout.setScrollPosition(getSelectedPublicationIndex(), 0, true);
				}
			});
		}
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Site codes that the configuration does not know are dropped, so indices here line up with
	 * tab positions only while the tabs come from this same list.
	 */
	private List<LocalProperty> getSelectedPublicationsList() {
		final List<LocalProperty> localProperties = new ArrayList<>();
		for (String siteCode : publicationsUseCase.invoke()) {
			LocalProperty localProperty = LocalPropertiesConfiguration.getLocalPropsConfig(getContext().getApplicationContext()).getLocalPropertyBySiteCode(siteCode);
			if (localProperty != null) {
				localProperties.add(localProperty);
			}
		}

		return localProperties;
	}

	/**
	 * Example: saved code "B" with publications A, B, C gives 1. A null code, or one not in the
	 * list, falls back to 0; Objects.equals copes with null on either side.
	 */
	protected int getSelectedPublicationIndex() {
		String siteCode = selectedLocalPublicationUseCase.invoke();

		List<LocalProperty> properties = getSelectedPublicationsList();
		for (int i = 0; i < properties.size(); i++) {
			if ((java.util.Objects.equals(siteCode, properties.get(i).getSiteCode()))) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Adding the first tab to an empty TabLayout selects it, which would otherwise save a site
	 * code and notify the listener, so the listener is attached only after the tabs are rebuilt.
	 */
	private void addTabs() {
		tabLayout.removeOnTabSelectedListener(tabSelectedListener);
		tabLayout.removeAllTabs();
		for (LocalProperty property : getSelectedPublicationsList()) {
			final TabLayout.Tab tab = tabLayout.newTab();
			final TextView textView = new TextView(tabLayout.getContext());
			textView.setSingleLine(true);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.subsection_ribbon_text_color));
			textView.setText(property.getPublicationName());
			tab.setCustomView(textView);
			tabLayout.addTab(tab);
		}

		tabLayout.addOnTabSelectedListener(tabSelectedListener);
	}

	/**
	 * updateSelectedTab must follow addTabs, because the tabs it looks up by index only exist once
	 * they have been rebuilt.
	 */
	public void updateTabs() {
		addTabs();
		updateSelectedTab();
	}

	/**
	 * The label text is copied into a SpannableStringBuilder and a typeface span covering all of
	 * it, from 0 to its length, is set back on the view.
	 */
	private void highlightTabAtPosition(TabLayout.Tab tab) {
		TextView currentSelectedTextView = (TextView) tab.getCustomView();

		if (currentSelectedTextView != null) {
			final Spannable tabText = new SpannableStringBuilder(currentSelectedTextView.getText());
			tabText.setSpan(new TypefaceSpan(tabLayout.getContext(), R.font.unify_sans_bold), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			currentSelectedTextView.setText(tabText);
			currentSelectedTextView.requestLayout();
		}
	}

	/**
	 * Mirror of highlightTabAtPosition, using the regular font; the position must name an existing
	 * tab.
	 */
	private void removeHighlightFromTabAtPosition(int position) {
		final TabLayout.Tab tabAtPosition = tabLayout.getTabAt(position);

		TextView currentSelectedTextView = (TextView) tabAtPosition.getCustomView();

		if (currentSelectedTextView != null) {
			final Spannable tabText = new SpannableStringBuilder(currentSelectedTextView.getText());
			tabText.setSpan(new TypefaceSpan(tabLayout.getContext(), R.font.unify_sans), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			currentSelectedTextView.setText(tabText);
			currentSelectedTextView.requestLayout();
		}
	}

	/**
	 * Earlier listeners are removed first so that repeated calls do not stack them.
	 * TabLayoutOnPageChangeListener moves the tab indicator as pages are swiped, and the super
	 * calls of ViewPagerOnTabSelectedListener set the pager's current item.
	 */
	public void setupWithViewPager(ViewPager viewPager) {

		if (pagerListener != null) {
			viewPager.removeOnPageChangeListener(pagerListener);
		}
		if (tabSelectedListener != null) {
			tabLayout.removeOnTabSelectedListener(tabSelectedListener);
		}

		pagerListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);

		tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Unlike the listener built in init, this one has no bounds check, so every tab
				// position must exist in the publication list.
				super.onTabSelected(tab);

				// Save selected publication
				String siteCode = getSelectedPublicationsList().get(tab.getPosition()).getSiteCode();
				PreferencesManager.setPublicationsSelectedSiteCode(getContext(), siteCode);
				highlightTabAtPosition(tab);
				if (clickListener != null) {
					clickListener.onLocationSelected(Utils.getCurrentlySelectedLocalProperty(getContext()));
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				super.onTabUnselected(tab);
				removeHighlightFromTabAtPosition(tab.getPosition());
			}
		};

		tabLayout.addOnTabSelectedListener(tabSelectedListener);
		viewPager.addOnPageChangeListener(pagerListener);
	}
}
