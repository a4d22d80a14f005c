/*
 * Binds the rows of one opened screen or tab. Categories use the category layout and show only
 * their title. Every other element gets the row layout, and the bind chooses from its PrefType
 * which control or summary to show. A tap on a CROSSWORDS row goes to the crosswords listener;
 * every other tap goes to the presenter. Check-box and switch rows are redrawn at once after the
 * tap. Both view types share PreferenceScreenAdapter's RowHolder.
 */
package com.alravik.android.news.features.settings;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.R;
import com.alravik.android.news.features.settings.test_options.CrosswordsSettingClickListener;

import java.util.List;

/**
 * The rows of one settings screen or tab: category headings, and each setting with its current
 * value (check box, switch, the picked entry, the typed text or the time).
 */
public class PreferenceElementsAdapter extends RecyclerView.Adapter<PreferenceScreenAdapter.RowHolder> {
    /**
     * View types: CATEGORY uses the settings_category layout and ROW the settings_row layout.
     */
    private static final int CATEGORY = 0;
    private static final int ROW = 1;

    private final List<PreferenceElement> elements;
    private final SettingsPresenter presenter;
    private final CrosswordsSettingClickListener crosswordsSettingClickListener;

    public PreferenceElementsAdapter(List<PreferenceElement> elements, SettingsPresenter presenter,
                                     CrosswordsSettingClickListener crosswordsSettingClickListener) {
        this.elements = elements;
        this.presenter = presenter;
        this.crosswordsSettingClickListener = crosswordsSettingClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only PREFERENCE_CATEGORY elements are headings; every other type, including screens and
        // tabs, binds as an ordinary row.
        return elements.get(position).getTypeId() == PrefType.PREFERENCE_CATEGORY ? CATEGORY : ROW;
    }

    @NonNull
    @Override
    public PreferenceScreenAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == CATEGORY ? R.layout.settings_category : R.layout.settings_row;
        return new PreferenceScreenAdapter.RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceScreenAdapter.RowHolder holder, int position) {
        PreferenceElement element = elements.get(position);
        holder.title.setText(element.getTitle());
        // A heading gets its title only; none of the row controls below are touched for it.
        if (getItemViewType(position) == CATEGORY) {
            return;
        }
        String summary = element.getSummary();
        // Holders are recycled, so both controls are hidden first and only the one matching this
        // element's type is shown again.
        holder.checkBox.setVisibility(View.GONE);
        holder.toggle.setVisibility(View.GONE);
        switch (element.getTypeId()) {
            case CHECKBOX_PREFERENCE:
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(((CheckBoxPreference) element).isChecked());
                break;
            case SWITCH_PREFERENCE:
                holder.toggle.setVisibility(View.VISIBLE);
                holder.toggle.setChecked(((SwitchPreference) element).isChecked());
                break;
            case LIST_PREFERENCE:
                ListPreference list = (ListPreference) element;
                // The stored value is looked up in entryValues and the entry at the same index is
                // shown. For example, value "staging" in [production, staging, dev] gives index 1,
                // so entries.get(1) is shown. A value missing from the list gives -1, a null
                // summary and a hidden summary line.
                int index = list.getEntryValues().indexOf(list.getValue());
                summary = index >= 0 ? list.getEntries().get(index) : null;
                break;
            case EDIT_TEXT_PREFERENCE:
                summary = ((EditTextPreference) element).getValue();
                break;
            case TIME_PREFERENCE:
                // The time is formatted in the device's 12- or 24-hour style from the element's
                // value.
                summary = DateFormat.getTimeFormat(holder.itemView.getContext())
                        .format(((TimePreference) element).getValue().getTime());
                break;
            default:
                break;
        }
        // A null or empty summary hides the line, so rows without a summary close up instead of
        // leaving a blank line.
        holder.summary.setVisibility(summary == null || summary.isEmpty() ? View.GONE : View.VISIBLE);
        holder.summary.setText(summary);
        holder.itemView.setOnClickListener(v -> {
            // The crosswords row never reaches the presenter; with no listener given, its tap does
            // nothing.
            if (element.getId() == PrefId.CROSSWORDS) {
                if (crosswordsSettingClickListener != null) {
                    crosswordsSettingClickListener.onCrosswordsSettingClicked();
                }
            } else {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays right if rows have moved since.
                presenter.onElementClicked(holder.getAdapterPosition(), element);
                // Check boxes and switches change their state in place, so only this row is
                // redrawn to show the new check.
                if (element.getTypeId() == PrefType.CHECKBOX_PREFERENCE || element.getTypeId() == PrefType.SWITCH_PREFERENCE) {
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }
}
