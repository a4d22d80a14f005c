/*
 * Binds the top level of the settings, each element as a plain title row that forwards its tap to
 * the presenter. The night-mode row is the only one with a control. On each bind it reads the
 * stored night-mode choice from the repository into both the switch and the element. RowHolder is
 * also used by PreferenceElementsAdapter.
 */
package com.alravik.android.news.features.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;

import java.util.List;

/** The top list of the settings: its screens and items; the night-mode row shows the stored choice. */
public class PreferenceScreenAdapter extends RecyclerView.Adapter<PreferenceScreenAdapter.RowHolder> {
    private final List<PreferenceElement> elements;
    private final SettingsPresenter presenter;
    private final IPreferencesRepository preferencesRepository;

    public PreferenceScreenAdapter(List<PreferenceElement> elements, SettingsPresenter presenter,
                                   IPreferencesRepository preferencesRepository) {
        this.elements = elements;
        this.presenter = presenter;
        this.preferencesRepository = preferencesRepository;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        PreferenceElement element = elements.get(position);
        holder.title.setText(element.getTitle());
        // Summary and check box never show at this level and are hidden on every bind, since
        // holders are recycled.
        holder.summary.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        // The repository's value is copied into the element too.
        // SettingsPresenter.resolveSwitchPreference computes the new state as the opposite of the
        // element's flag, so the two must agree. The cast holds because buildElements creates
        // NIGHT_MODE as a SwitchPreference.
        if (element.getId() == PrefId.NIGHT_MODE) {
            ((SwitchPreference) element).setChecked(preferencesRepository.isNightModeEnabled());
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setChecked(preferencesRepository.isNightModeEnabled());
        } else {
            holder.toggle.setVisibility(View.GONE);
        }
        // Every top-level tap, the switch row included, goes to the presenter with the position at
        // tap time.
        holder.itemView.setOnClickListener(v -> presenter.onElementClicked(holder.getAdapterPosition(), element));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /**
     * Holds the row views found once per inflated layout. Both adapters bind through these four
     * fields.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;
        final CompoundButton checkBox;
        final CompoundButton toggle;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.settings_title);
            summary = itemView.findViewById(R.id.settings_summary);
            checkBox = itemView.findViewById(R.id.settings_checkbox);
            toggle = itemView.findViewById(R.id.settings_switch);
        }
    }
}
