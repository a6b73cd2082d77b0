/*
 * Turns a spinner selection into a field update: the selected position picks the matching option,
 * and its value goes to the adapter keyed by the field id. Clearing the selection does nothing.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectItemListener implements AdapterView.OnItemSelectedListener {
    private final List<FieldOption> options;
    private final CustomFieldsAdapter adapter;
    private final CustomField customField;

    public SelectItemListener(List<FieldOption> options, CustomFieldsAdapter adapter, CustomField customField) {
        this.options = options;
        this.adapter = adapter;
        this.customField = customField;
    }

    @Override
    public void onItemSelected(@Nullable AdapterView<?> parent, @NotNull View view, int position, long id) {
        Log.d("AdapterCustomFieldsInfo", "Selected item position: " + position + " id: " + id);
        // Position indexes options directly, which works because populateSpinner adds the labels
        // in option order.
        FieldOption option = this.options.get(position);
        this.adapter.onFieldValueChanged(new Pair(this.customField.getId(), option.getValue()));

    }

    @Override
    public void onNothingSelected(@Nullable AdapterView<?> parent) {
    }
}
