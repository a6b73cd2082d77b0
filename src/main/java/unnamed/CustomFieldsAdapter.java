/*
 * Binds a list of CustomField items to RecyclerView rows, choosing a layout and holder by field
 * type, and keeps a parallel list of CustomFieldUpdateValue records holding the entered values.
 * updateItems seeds those records. Each row's view model or listener reports changes through
 * onFieldValueChanged or onValueUpdated, which write the matching record, publish the pair on one
 * ObservableField shared by all bound view models, and pass the whole list to the optional
 * listener. Attachment and file rows open the activity's picker with callbacks that enforce size
 * limits. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on type codes, since
 * binding casts holders by code.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomFieldsAdapter extends BaseListAdapter implements FieldUpdateListener {

    private static final String TAG = "AdapterCustomFieldsInfo";
    /**
     * Optional; when present it receives the whole updateValues list after every value update.
     */
    @Nullable
    private final OnCustomFieldsUpdateListener onCustomFieldsUpdateListener;
    private final Context context;
    private final CustomFieldsManagerActivity customFieldsManagerActivity;
    /**
     * One record per non-null item from the last updateItems, in item order; rebuilt from scratch
     * on each call.
     */
    private final List<CustomFieldUpdateValue> updateValues;
    /**
     * A single instance handed to every bound view model; each matched update sets it to the
     * latest id/value pair.
     */
    private final ObservableField<Pair<String, Object>> observableUpdatedValue;
    /**
     * Read once at construction; supplies the app-wide upload limit used by both size checks.
     */
    private final AppConfig settings;
    /**
     * Codes returned by getItemViewType; 2, the switch row, also serves as the fallback for
     * unknown or missing field types.
     */
    private static final int VIEW_TYPE_TEXT = 1;
    private static final int VIEW_TYPE_BOOLEAN = 2;
    private static final int VIEW_TYPE_MULTISELECT = 3;
    private static final int VIEW_TYPE_SELECT = 4;
    private static final int VIEW_TYPE_DATE = 5;
    private static final int VIEW_TYPE_MESSAGE = 6;
    private static final int VIEW_TYPE_ATTACHMENT = 7;
    private static final int VIEW_TYPE_FILE = 8;
    private static final int VIEW_TYPE_VOTING = 9;
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * context is only used to load select options; the activity serves pickers, dialogs, Glide
     * previews and messages.
     */
    public CustomFieldsAdapter(@NotNull Context context, @NotNull CustomFieldsManagerActivity customFieldsManagerActivity, @Nullable OnCustomFieldsUpdateListener onCustomFieldsUpdateListener) {
        super();
        this.context = context;
        this.customFieldsManagerActivity = customFieldsManagerActivity;
        this.onCustomFieldsUpdateListener = onCustomFieldsUpdateListener;
        this.updateValues = new ArrayList<>();
        this.observableUpdatedValue = new ObservableField<>();
        this.settings = ConfigHelper.getAppConfig(customFieldsManagerActivity);
    }

    // Kotlin default-argument constructor: the third flag of the mask leaves the listener unset
    public CustomFieldsAdapter(Context context, CustomFieldsManagerActivity customFieldsManagerActivity, OnCustomFieldsUpdateListener onCustomFieldsUpdateListener, int mask, DefaultConstructorMarker marker) {
        this(context, customFieldsManagerActivity, (mask & 4) != 0 ? null : onCustomFieldsUpdateListener);
    }

    // Accessors used by the view holders and the upload callbacks
    public static final Context getContext(CustomFieldsAdapter adapter) {
        return adapter.context;
    }

    public static final CustomFieldsManagerActivity getCustomFieldsManagerActivity(CustomFieldsAdapter adapter) {
        return adapter.customFieldsManagerActivity;
    }

    public static final AppConfig getSettings(CustomFieldsAdapter adapter) {
        return adapter.settings;
    }

    /**
     * Calls the base class first, then discards every earlier record, so values entered for a
     * previous list are lost. items must be non-null, or checkNotNull throws after the base call
     * has already run.
     */
    @Override
    public void updateItems(@Nullable List items, int newPosition) {
        super.updateItems(items, newPosition);
        updateValues.clear();
        Intrinsics.checkNotNull(items);
        for (CustomField customField : (List<CustomField>) items) {
            // Null items get no record, so updateValues can be shorter than the item list and its
            // indices need not match adapter positions.
            if (customField != null) {
                String value = customField.getDefaultValue();
                // Message fields start with their message text; attachment and file fields start
                // with null whatever their default, so only a picked file gives them a value.
                // Every other type starts from its default value.
                if (customField.getType() == CustomField.FieldType.MESSAGE) {
                    value = customField.getMessage();
                } else if (customField.getType() == CustomField.FieldType.ATTACHMENT || customField.getType() == CustomField.FieldType.FILE) {
                    value = null;
                }
                // Null regex and key become empty strings and the extension starts empty; only the
                // file callbacks later set a real extension.
                updateValues.add(new CustomFieldUpdateValue(customField.getId(), customField.getType(),
                        customField.isRequired(), customField.getValidationRegex()==null? "" : customField.getValidationRegex(),
                        customField.getValidation(), "", customField.getKey()==null? "" : customField.getKey(),
                        value));
            }
        }
    }

    /**
     * Stops at the first invalid record; an empty list counts as all valid.
     */
    public final boolean areAllValid() {
        for (CustomFieldUpdateValue updateValue : updateValues) {
            if (!updateValue.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list, not a copy: records change in place on every update and are replaced
     * wholesale by updateItems.
     */
    @NotNull
    public final List<CustomFieldUpdateValue> getUpdateValues() {
        return updateValues;
    }

    /**
     * Matches by id through Intrinsics.areEqual, and every record with that id is updated, not
     * just the first. With no match, nothing is written and the observable keeps its old value,
     * yet the listener is still called.
     */
    public final void onValueUpdated(@NotNull Pair<String, Object> updatedValue, @NotNull String fileExtension) {
        Log.d("AdapterCustomFieldsInfo", "Updated value for id [" + updatedValue.first + "] with value [" + updatedValue.second + "] and extension[" + fileExtension + "]");
        for (CustomFieldUpdateValue updateValue : updateValues) {
            if (Intrinsics.areEqual(updateValue.getId(), updatedValue.first)) {
                updateValue.setValue(updatedValue.second);
                updateValue.setFileExtension(fileExtension);
                // A fresh Pair per match means ObservableField sees a new reference and notifies,
                // even when the same content is written twice.
                observableUpdatedValue.set(new Pair<>(updatedValue.first, updatedValue.second));
            }
        }
        // The listener gets the full list, not only the changed record.
        if (onCustomFieldsUpdateListener != null) {
            onCustomFieldsUpdateListener.onCustomFieldsUpdated(updateValues);
        }
    }

    /**
     * RADIO shares the select row, CHECKBOX the multi-select row and TEXTAREA the text row; a null
     * type falls back to the switch row.
     */
    @Override
    public int getItemViewType(int position) {
        CustomField customField = (CustomField) getItem(position);
        // Unlike onBindViewHolder, this throws when the item at the position is null.
        Intrinsics.checkNotNull(customField);
        CustomField.FieldType type = customField.getType();
        if (type != null) {
            switch(type) {
                case MESSAGE:
                    return VIEW_TYPE_MESSAGE;
                case SELECT:
                case RADIO:
                    return VIEW_TYPE_SELECT;
                case DATE:
                    return VIEW_TYPE_DATE;
                case CHECKBOX:
                case MULTISELECT:
                    return VIEW_TYPE_MULTISELECT;
                case TEXT:
                case TEXTAREA:
                    return VIEW_TYPE_TEXT;
                case ATTACHMENT:
                    return VIEW_TYPE_ATTACHMENT;
                case FILE:
                    return VIEW_TYPE_FILE;
                case VOTING:
                    return VIEW_TYPE_VOTING;
                // Any enum constant not listed above renders as a switch.
                default:
                    return VIEW_TYPE_BOOLEAN;
            }
        }
        return VIEW_TYPE_BOOLEAN;
    }

    /**
     * Builds a new view model on every bind, sets it on the holder's binding, lets the holder wire
     * its widgets from the field, then flushes bindings at once so the row shows current data
     * before it is drawn.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        CustomField customField = (CustomField) getItem(position);
        // A null item binds nothing, so a recycled holder keeps showing its previous field.
        if(customField != null) {
            CustomFieldViewModel viewModel;
            // The cases mirror onCreateViewHolder: each cast assumes the holder created for the
            // same code, and a mismatch would throw ClassCastException.
            switch(getItemViewType(position)) {
                case VIEW_TYPE_TEXT:
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    viewModel = new InputViewModel(customField);
                    TextFieldBinding textBinding =  textViewHolder.getBinding();
                    Intrinsics.checkNotNull(textBinding);
                    textBinding.setViewModel((InputViewModel) viewModel);
                    textViewHolder.bindInputType(customField);
                    textViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_BOOLEAN:
                    SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                    viewModel = new SwitchViewModel(customField);
                    SwitchFieldBinding switchBinding =  switchViewHolder.getBinding();
                    Intrinsics.checkNotNull(switchBinding);
                    switchBinding.setViewModel((SwitchViewModel) viewModel);
                    switchViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_MULTISELECT:
                    CheckboxViewHolder checkboxViewHolder = (CheckboxViewHolder) holder;
                    viewModel = new CheckboxViewModel(customField);
                    CheckboxFieldBinding checkboxBinding =  checkboxViewHolder.getBinding();
                    Intrinsics.checkNotNull(checkboxBinding);
                    checkboxBinding.setViewModel((CheckboxViewModel) viewModel);
                    checkboxViewHolder.bindCheckboxes(customField);
                    checkboxViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_SELECT:
                    SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
                    viewModel = new SelectViewModel(customField);
                    SelectFieldBinding selectBinding =  selectViewHolder.getBinding();
                    Intrinsics.checkNotNull(selectBinding);
                    selectBinding.setViewModel((SelectViewModel) viewModel);
                    selectViewHolder.bindValues(customField);
                    selectViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_DATE:
                    DateViewHolder dateViewHolder = (DateViewHolder) holder;
                    // Date rows reuse InputViewModel like text rows; the date holder only adds the
                    // picker.
                    viewModel = new InputViewModel(customField);
                    DateFieldBinding dateBinding =  dateViewHolder.getBinding();
                    Intrinsics.checkNotNull(dateBinding);
                    dateBinding.setViewModel((InputViewModel) viewModel);
                    dateViewHolder.bindDatePicker(customField);
                    dateViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_MESSAGE:
                    MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                    viewModel = new MessageViewModel(customField);
                    MessageFieldBinding messageBinding =  messageViewHolder.getBinding();
                    Intrinsics.checkNotNull(messageBinding);
                    messageBinding.setViewModel((MessageViewModel) viewModel);
                    messageViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_ATTACHMENT:
                    AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
                    // Attachment and file rows need no type-specific view model; the base class is
                    // enough for them.
                    viewModel = new CustomFieldViewModel(customField);
                    AttachmentFieldBinding attachmentBinding =  attachmentViewHolder.getBinding();
                    Intrinsics.checkNotNull(attachmentBinding);
                    attachmentBinding.setViewModel(viewModel);
                    attachmentViewHolder.bindClickListener(customField);
                    attachmentViewHolder.getBinding().executePendingBindings();
                    break;
                case VIEW_TYPE_FILE:
                    FileViewHolder fileViewHolder = (FileViewHolder) holder;
                    viewModel = new CustomFieldViewModel(customField);
                    FileFieldBinding fileBinding =  fileViewHolder.getBinding();
                    // File and rating rows skip steps when the layout produced no binding, where
                    // the other types throw instead.
                    if (fileBinding != null) {
                        fileBinding.setViewModel(viewModel);
                    }
                    fileViewHolder.bindClickListener(customField);
                    fileBinding =  fileViewHolder.getBinding();
                    if (fileBinding != null) {
                        fileBinding.executePendingBindings();
                    }
                    break;
                case VIEW_TYPE_VOTING:
                    RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;
                    viewModel = new RatingViewModel(customField);
                    RatingFieldBinding ratingBinding =  ratingViewHolder.getBinding();
                    if (ratingBinding != null) {
                        ratingBinding.setViewModel((RatingViewModel) viewModel);
                    }
                    ratingViewHolder.bindRating(customField);
                    ratingBinding =  ratingViewHolder.getBinding();
                    if (ratingBinding != null) {
                        ratingBinding.executePendingBindings();
                    }
                    break;
                default:
                    SwitchViewHolder defaultViewHolder = (SwitchViewHolder) holder;
                    viewModel = new SwitchViewModel(customField);
                    SwitchFieldBinding defaultBinding =  defaultViewHolder.getBinding();
                    Intrinsics.checkNotNull(defaultBinding);
                    defaultBinding.setViewModel((SwitchViewModel) viewModel);
                    defaultViewHolder.getBinding().executePendingBindings();
            }

            // Set after the switch so every view type reports through onFieldValueChanged and
            // shares observableUpdatedValue.
            viewModel.setFieldUpdateListener(this);
            viewModel.setUpdatedValue(observableUpdatedValue);
        }

    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Inflating from the parent's context keeps its theme; attachToRoot is false because
        // RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch(viewType) {
            case VIEW_TYPE_TEXT:
                itemView = inflater.inflate(R.layout.item_custom_field_text, parent, false);
                viewHolder = new TextViewHolder(itemView);
                break;
            case VIEW_TYPE_BOOLEAN:
                itemView = inflater.inflate(R.layout.item_custom_field_switch, parent, false);
                viewHolder = new SwitchViewHolder(itemView);
                break;
            case VIEW_TYPE_MULTISELECT:
                itemView = inflater.inflate(R.layout.item_custom_field_checkbox, parent, false);
                viewHolder = new CheckboxViewHolder(itemView);
                break;
            case VIEW_TYPE_SELECT:
                itemView = inflater.inflate(R.layout.item_custom_field_select, parent, false);
                viewHolder = new SelectViewHolder(itemView);
                break;
            case VIEW_TYPE_DATE:
                itemView = inflater.inflate(R.layout.item_custom_field_date, parent, false);
                viewHolder = new DateViewHolder(itemView);
                break;
            case VIEW_TYPE_MESSAGE:
                itemView = inflater.inflate(R.layout.item_custom_field_message, parent, false);
                viewHolder = new MessageViewHolder(itemView);
                break;
            case VIEW_TYPE_ATTACHMENT:
                itemView = inflater.inflate(R.layout.item_custom_field_attachment, parent, false);
                viewHolder = new AttachmentViewHolder(itemView);
                break;
            case VIEW_TYPE_FILE:
                itemView = inflater.inflate(R.layout.item_custom_field_file, parent, false);
                viewHolder = new FileViewHolder(itemView);
                break;
            case VIEW_TYPE_VOTING:
                itemView = inflater.inflate(R.layout.item_custom_field_voting, parent, false);
                viewHolder = new RatingViewHolder(itemView);
                break;
            // Unknown codes get the switch row, matching the default branch in onBindViewHolder.
            default:
                itemView = inflater.inflate(R.layout.item_custom_field_switch, parent, false);
                viewHolder = new SwitchViewHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Entry point for edits that are not files. Their extension is empty, which overwrites any
     * extension the record held.
     */
    @Override
    public void onFieldValueChanged(@NotNull Pair<String, Object> updatedValue) {
        onValueUpdated(updatedValue, "");
    }

    /**
     * Holds no state; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Common supertype for the row holders; adds nothing to RecyclerView.ViewHolder.
     */
    public class BaseFieldViewHolder extends RecyclerView.ViewHolder {
        public BaseFieldViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The holder is also the date picker's callback, so the chosen date returns to the row that
     * opened the dialog.
     */
    public final class DateViewHolder extends BaseFieldViewHolder implements DatePickerDialog.OnDateSetListener {
        @Nullable
        private final DateFieldBinding binding;

        public DateViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (DateFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final DateFieldBinding getBinding() {
            return this.binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bindDatePicker(@NotNull CustomField customField) {
            // With the picker disabled, no touch listener is set here.
            if (customField.isPickerEnabled()) {
                DateFieldBinding dateBinding = this.binding;
                Intrinsics.checkNotNull(dateBinding);

                dateBinding.dateField.setOnTouchListener(   (view, event) -> {
                        // Action 0 is MotionEvent.ACTION_DOWN, so one dialog opens per touch
                        // rather than one per move or release event.
                        if(event.getAction()==0) {
                            new DatePickerFragment( getCustomFieldsManagerActivity(CustomFieldsAdapter.this), DateViewHolder.this).show(getCustomFieldsManagerActivity(CustomFieldsAdapter.this).getSupportFragmentManager(), null);
                        }

                        // Returning false leaves the touch unconsumed, so the field's own touch
                        // handling still runs.
                        return false;
                    });
            }

        }

        /**
         * month arrives zero-based from DatePicker and goes unchanged into Calendar.set, which is
         * zero-based too.
         */
        @Override
        public void onDateSet(@NotNull DatePicker view, int year, int month, int dayOfMonth) {
            Log.d("AdapterCustomFieldsInfo", "The user selected year: " + year + " month: " + month + " day: " + dayOfMonth);
            // Only year, month and day are overwritten, so the current hour, minute and second
            // remain in the stored instant.
            Calendar c = Calendar.getInstance(Locale.getDefault());
            c.set(year, month, dayOfMonth);
            // The dd-MM-yyyy text is only for display; the value sent on is a timestamp.
            String formatedTime = (new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())).format(c.getTime());
            DateFieldBinding dateBinding = this.binding;
            Intrinsics.checkNotNull(dateBinding);
            dateBinding.dateField.setText(formatedTime);
            CustomFieldViewModel viewModel = this.binding.getViewModel();
            CustomField customField = null;
            if(viewModel !=null) {
                customField = viewModel.getCustomField();
            }
            Intrinsics.checkNotNull(customField);
            // Stored as whole seconds since the epoch: 1,700,000,000,123 ms becomes 1,700,000,000.
            // Throws if the bound view model or its field is null.
            CustomFieldsAdapter.this.onFieldValueChanged(new Pair(customField.getId(), c.getTimeInMillis() / (long)1000));
        }
    }

    /**
     * Row for file fields: a click opens the picker, and FileUploadCallback previews the chosen
     * file in fileImage and records it.
     */
    public final class FileViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final FileFieldBinding binding;

        public FileViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (FileFieldBinding) DataBindingUtil.bind(itemView);
        }

        /**
         * Static entry point for FileUploadCallback, which cannot call the private check directly.
         */
        public static final boolean canAcceptFile(FileViewHolder holder, File file, CustomField field) {
            return holder.isWithinSizeLimit(file, field);
        }

        /**
         * Examples: field 500 with app 0 gives 500; field 0 with app 1000 gives 1000; field 500
         * with app 300 gives 300; field 500 with app 800 gives 500. With both at 0 the limit is 0
         * and every file is rejected.
         */
        private final boolean isWithinSizeLimit(File file, CustomField field) {
            long size = field.getMaxSize();
            AppConfig appConfig = CustomFieldsAdapter.this.settings;
            Intrinsics.checkNotNull(appConfig);
            long systemMaxSize = appConfig.getMaxUploadSize();
            // The field's own limit applies unless it is unset or the app-wide limit is set and smaller
            long maxFileSize = size <= 0L || 1L <= systemMaxSize && systemMaxSize < size ? systemMaxSize : size;
            // Strict comparison: with a limit of 1000, a file of exactly 1000 bytes is rejected.
            return file.length() < maxFileSize;
        }

        @Nullable
        public final FileFieldBinding getBinding() {
            return this.binding;
        }

        /**
         * Does nothing when the layout has no binding or no fileView.
         */
        @SuppressLint("ClickableViewAccessibility")
        public final void bindClickListener(@NotNull CustomField customField) {

            if(this.binding!=null){
                if(this.binding.fileView!=null){
                    this.binding.fileView.setOnClickListener(   (view) -> {
                        CustomFieldsManagerActivity activity = getCustomFieldsManagerActivity(CustomFieldsAdapter.this);
                        CustomFieldViewModel viewModel = binding.getViewModel();
                        // Each click creates a new callback carrying this holder and the field
                        // from the latest bind. The picker receives the field of the currently
                        // bound view model, or null if none is bound.
                        activity.startFilePicker(viewModel != null ? viewModel.getCustomField() : null, new FileUploadCallback(FileViewHolder.this, customField, CustomFieldsAdapter.this
                        ));
                    });
                }

            }
        }
    }

    /**
     * Row for select and radio fields: a spinner whose entries map one-to-one to the field's
     * options.
     */
    public final class SelectViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final SelectFieldBinding binding;

        public SelectViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (SelectFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final SelectFieldBinding getBinding() {
            return this.binding;
        }

        public final void bindValues(@NotNull CustomField customField) {
            // The country field gets its options from the view model through a callback, and the
            // spinner is filled only when the result arrives. Without a binding or view model,
            // nothing is loaded.
            if (Intrinsics.areEqual(customField.getKey(), FieldKeys.Key.COUNTRY_NAME.getKey())) {
                if(this.binding!=null){
                    if(this.binding.getViewModel()!=null) {
                        this.binding.getViewModel().loadOptions(getContext(CustomFieldsAdapter.this), new ResponseCallback() {
                            @Override
                            public void onResult(Object options) {
                                // The result is cast to a FieldOption list without a check; null
                                // becomes an empty list.
                                onResponse((List<FieldOption>) options);
                            }

                            public void onResponse(@Nullable List<FieldOption> options) {
                                populateSpinner(customField, options == null ? CollectionsKt.emptyList() : (List)options);
                            }
                        });
                    }

                }
            } else {
                // Other fields use the options stored on the field, with null treated as none.
                List<FieldOption> options = customField.getOptions();
                populateSpinner(customField, options == null ? CollectionsKt.emptyList() : (List)options);
            }

        }

        /**
         * Labels are added in option order, so spinner position n is option n; SelectItemListener
         * relies on this to map a selection back to its option.
         */
        public final void populateSpinner(@NotNull CustomField customField, @NotNull List<FieldOption> options) {
            List labels = new ArrayList();
            Iterator optionIterator = options.iterator();

            while(optionIterator.hasNext()) {
                FieldOption option = (FieldOption)optionIterator.next();
                String label = option.getLabel();
                labels.add(label);
            }

            // A fresh ArrayAdapter replaces the spinner's previous one on every call.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, (List)labels);
            AdapterView spinnerView = null;
            Spinner spinner = null;
            if(this.binding!=null){
                spinner = this.binding.spinner;
            }
            if (spinner != null) {
                spinner.setAdapter((SpinnerAdapter)arrayAdapter);
            }

            if(this.binding!=null){
                spinnerView = this.binding.spinner;
            }
            if (spinnerView != null) {
                // The listener is installed before setSelection(0) so the spinner can report the
                // first option through it.
                AdapterView.OnItemSelectedListener listener = (AdapterView.OnItemSelectedListener)(new SelectItemListener(options, CustomFieldsAdapter.this, customField));
                spinnerView.setOnItemSelectedListener(listener);
            }

            spinnerView = null;
            if(this.binding!=null){
                spinnerView = this.binding.spinner;
            }
            if (spinnerView != null) {
                // Every bind resets the choice to the first entry, dropping a selection that a
                // recycled row had shown.
                spinnerView.setSelection(0);
            }

        }
    }

    /**
     * Row for message fields; all display comes from its view model, with no extra wiring.
     */
    public final class MessageViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final MessageFieldBinding binding;

        public MessageViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (MessageFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final MessageFieldBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Row for attachment fields: a click on attachView opens the picker, and
     * AttachmentUploadCallback previews and records the chosen file.
     */
    public final class AttachmentViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final AttachmentFieldBinding binding;

        public AttachmentViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (AttachmentFieldBinding) DataBindingUtil.bind(itemView);
        }

        /**
         * Static entry point used by AttachmentUploadCallback.
         */
        public static final boolean canAcceptFile(AttachmentViewHolder holder, File file, CustomField field) {
            return holder.isWithinSizeLimit(file, field);
        }

        @Nullable
        public final AttachmentFieldBinding getBinding() {
            return this.binding;
        }

        /**
         * Same computation as FileViewHolder's check, so a change to the limit rule must be made
         * in both places.
         */
        public final boolean isWithinSizeLimit(File file, CustomField field) {
            long size = field.getMaxSize();
            AppConfig appConfig = CustomFieldsAdapter.this.settings;
            Intrinsics.checkNotNull(appConfig);
            long systemMaxSize = appConfig.getMaxUploadSize();
            // The field's own limit applies unless it is unset or the app-wide limit is set and smaller
            long maxFileSize = size <= 0L || 1L <= systemMaxSize && systemMaxSize < size ? systemMaxSize : size;
            return file.length() < maxFileSize;
        }

        /**
         * Throws if the layout has no binding, whereas the file row skips wiring in that case.
         */
        @SuppressLint("ClickableViewAccessibility")
        public final void bindClickListener(@NotNull CustomField customField) {
            AttachmentFieldBinding attachmentBinding = this.binding;
            Intrinsics.checkNotNull(attachmentBinding);

            attachmentBinding.attachView.setOnClickListener(   (view) ->{
                CustomFieldsManagerActivity activity = getCustomFieldsManagerActivity(CustomFieldsAdapter.this);
                CustomFieldViewModel viewModel = binding.getViewModel();
                activity.startFilePicker(viewModel != null ? viewModel.getCustomField() : null, new AttachmentUploadCallback(AttachmentViewHolder.this, customField, CustomFieldsAdapter.this
                ));
            });
        }
    }

    /**
     * Row for checkbox and multi-select fields; each toggle is passed to the view model as a
     * single change.
     */
    public final class CheckboxViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final CheckboxFieldBinding binding;

        public CheckboxViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (CheckboxFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final CheckboxFieldBinding getBinding() {
            return this.binding;
        }

        /**
         * Options must be non-null or this throws. Each call clears the row, then inflates and
         * attaches a new checkbox for every option, in option order.
         */
        public final void bindCheckboxes(@NotNull CustomField customField) {
            List options = customField.getOptions();
            if (this.binding != null) this.binding.checkboxContainer.removeAllViews();
            ArrayList checkboxValues = new ArrayList();
            Intrinsics.checkNotNull(options);
            Iterator optionIterator = options.iterator();

            while(true) {
                while(optionIterator.hasNext()) {
                    FieldOption option = (FieldOption)optionIterator.next();
                    LayoutInflater inflater = LayoutInflater.from(this.itemView.getContext());
                    CheckboxFieldBinding checkboxBinding = this.binding;
                    Intrinsics.checkNotNull(checkboxBinding);
                    // attachToRoot true adds each inflated checkbox to the container at once.
                    ViewDataBinding inflatedBinding = DataBindingUtil.inflate(inflater, R.layout.item_single_checkbox, checkboxBinding.checkboxContainer, true);
                    SingleCheckboxBinding checkBoxBinding = (SingleCheckboxBinding)inflatedBinding;
                    checkBoxBinding.labelView.setText(option.getLabel());
                    // Each listener captures its own option, so the change names the value that
                    // was toggled.
                    checkBoxBinding.checkBox.setOnCheckedChangeListener( (button, checked) -> {
                        onCheckChanged(option, this, button, checked);
                    });
                }

                // The outer loop runs once: it returns as soon as the inner loop has used up the
                // options.
                return;
            }
        }

        /**
         * Passes the option value and new checked state to the view model's updateSelection;
         * without a bound view model the change is dropped.
         */
        private static final void onCheckChanged(FieldOption option, CheckboxViewHolder viewHolder, CompoundButton buttonView, boolean isChecked) {
            Log.d("AdapterCustomFieldsInfo", "Change checkbox status of checkbox [" + option.getValue() + "] = [" + isChecked + "]");
            CheckboxViewModel viewModel = viewHolder.binding.getViewModel();
            if (viewModel != null) {
                viewModel.updateSelection(new Pair(option.getValue(), isChecked));
            }

        }
    }

    /**
     * Row for boolean fields, and the fallback row for unknown types.
     */
    public final class SwitchViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final SwitchFieldBinding binding;

        public SwitchViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (SwitchFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final SwitchFieldBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Row for text and text-area fields.
     */
    public final class TextViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final TextFieldBinding binding;

        public TextViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (TextFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final TextFieldBinding getBinding() {
            return this.binding;
        }

        /**
         * Sets the keyboard input type from the field's validation. With no validation, or one not
         * listed, the type stays plain text.
         */
        public final void bindInputType(@NotNull CustomField customField) {
            // Example: IS_FLOAT gives the number class plus the decimal flag, so the keyboard
            // allows 3.5, while IS_INT gives the number class alone.
            int type = InputType.TYPE_CLASS_TEXT;
            if (customField.getValidation() != null) {
                switch(customField.getValidation()) {
                    case IS_DATE:
                        type = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                        break;
                    case IS_EMAIL:
                        type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                        break;
                    case IS_FLOAT:
                        type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                        break;
                    case IS_GENERIC_NAME:
                        type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
                        break;
                    case IS_INT:
                        type = InputType.TYPE_CLASS_NUMBER;
                        break;
                    case IS_URL:
                        type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                }
            }

            TextFieldBinding textBinding =  this.binding;
            Intrinsics.checkNotNull(textBinding);
            // Throws if the layout has no binding.
            textBinding.textField.setInputType(type);
        }
    }

    /**
     * Row for voting fields; the rating bar's value becomes the field value.
     */
    public final class RatingViewHolder extends BaseFieldViewHolder {
        @Nullable
        private final RatingFieldBinding binding;

        public RatingViewHolder(@NotNull View itemView) {
            super(itemView);
            this.binding = (RatingFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final RatingFieldBinding getBinding() {
            return this.binding;
        }

        public final void bindRating(@NotNull CustomField customField) {
            if(this.binding!=null){
                RatingBar ratingBar = this.binding.ratingBar;
                if (ratingBar != null) {
                    ratingBar.setOnRatingBarChangeListener( (bar, rating, fromUser) -> {
                        // Only user changes are forwarded, so ratings set from code, such as
                        // during binding, produce no update. The value is sent as the float rating
                        // with an empty extension.
                        if(fromUser){
                            CustomFieldsAdapter.this.onFieldValueChanged(new Pair(customField.getId(), rating));
                        }
                    } );
                }
            }


        }
    }
}
