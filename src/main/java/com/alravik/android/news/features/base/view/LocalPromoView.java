/*
 * Promo card that invites the user to pick local publications and shows the maximum number
 * allowed, taken from GetLocalPublicationsLimitUseCase. The close button records an analytics
 * event and saves a closed flag in preferences; the choose button records its own event. Both then
 * pass the tapped view to an optional LocalPromoViewClickListener.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * init builds the limit use case from configurationRepository, so that field must already be
 * injected when a constructor calls init.
 */
@AndroidEntryPoint
public class LocalPromoView extends Hilt_LocalPromoView {

	public static final int PROMO_MODULE_VISIBLE                = -1;

	@Inject
	IConfigurationRepository configurationRepository;

	private LinearLayout     localPromoModule;
	private ImageView        closeButton;
	private Button           choosePub;

	private LocalPromoViewClickListener localPromoViewClickListener;

	public LocalPromoView(Context context) {
		super(context);
		init();
	}

	public LocalPromoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocalPromoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public LocalPromoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init() {
		// Layout params are set before inflation: full parent width, height wrapping the content.
		this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inflate(getContext(), R.layout.local_promo_view, this);
		TextView textView = findViewById(R.id.txt_local_promo_view_body);
		// The use case is built here from the injected repository rather than being injected
		// itself.
		int maxPublicationCount = new GetLocalPublicationsLimitUseCase(configurationRepository).invoke();
		// The limit count is formatted by Utils.numberString and put into the body string's
		// placeholder.
		textView.setText(getResources().getString(R.string.local_promo_view_body, Utils.numberString(getContext(), maxPublicationCount)));
		localPromoModule = findViewById(R.id.local_promo_module);
		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsUtility.trackLocalPromoClosed(getContext().getApplicationContext());
				// The flag is stored through the application context, so it stays set after this
				// view is gone.
				PreferencesManager.setLocalPromoModuleClosed(getContext().getApplicationContext(), true);

				if (localPromoViewClickListener != null) {
					localPromoViewClickListener.onCloseButtonClicked(closeButton);
				}
			}
		});
		choosePub = findViewById(R.id.choose_publication);
		choosePub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsUtility.trackLocalPromoSelected(getContext().getApplicationContext());
				if (localPromoViewClickListener != null) {
					localPromoViewClickListener.onChoosePublicationsClicked(choosePub);
				}
			}
		});
	}

	public void setLocalPromoViewClickListener(LocalPromoViewClickListener localPromoViewClickListener) {
		this.localPromoViewClickListener = localPromoViewClickListener;
	}

	public void hideCloseButton() {
		closeButton.setVisibility(GONE);
	}

	/**
	 * Replaces both header and body, so the limit text set in init is overwritten, and makes the
	 * background transparent.
	 */
	public void replaceTextForFrontCard() {
		((TextView)findViewById(R.id.txt_local_promo_view_header)).setText(getResources().getString(R.string.local_promo_view_header_front_card));
		((TextView)findViewById(R.id.txt_local_promo_view_body)).setText(getResources().getString(R.string.local_promo_view_body_front_card));
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
	}

	/**
	 * Each callback receives the button that was tapped.
	 */
	public interface LocalPromoViewClickListener {
		void onCloseButtonClicked(View v);
		void onChoosePublicationsClicked(View v);
	}
}
