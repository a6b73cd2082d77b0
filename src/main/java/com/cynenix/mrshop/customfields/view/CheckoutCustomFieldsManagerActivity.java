/*
 * Builds and checks the checkout custom-field forms of an activity. onCreate parses the step
 * groups from an intent extra into customFieldGroups and reports through onCustomFieldsSetupFinish
 * whether any exist. The setup methods then find the group for each area and bind its fields to a
 * RecyclerView through a CustomFieldsAdapter. onCheckCustomFields reads and checks each step's
 * adapter and hands the values to onCheckoutFieldsReady. validateCheckoutFields sends them area by
 * area to CheckoutApi, reloads the step groups after each accepted area and calls proceedCheckout
 * at the end. The areas, adapters and views of the two steps are fields shared by all of these
 * calls.
 */
package com.cynenix.mrshop.customfields.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiResponse;
import unnamed.CheckoutStepListener;
import unnamed.CustomFieldGroup;
import unnamed.CustomFieldUpdateValue;
import unnamed.CustomFieldsAdapter;
import unnamed.CustomFieldsListener;
import unnamed.CheckoutApi;
import unnamed.Logger;

import kotlin.collections.CollectionsKt;
import unnamed.ResponseCallback;
import unnamed.SuccessAction;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses supply onCheckoutFieldsReady here, and proceedCheckout and onCustomFieldsSetupFinish
 * from the base class. The setup methods only find groups once onCreate has filled
 * customFieldGroups; before that nothing is bound.
 */
public abstract class CheckoutCustomFieldsManagerActivity extends CustomFieldsManagerActivity implements CustomFieldsListener {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Name of the intent extra that carries the step groups as a JSON string; onCreate reads it.
     */
    @NotNull
    public static final String KEY_CHECKOUT_STEP_CONFIG = "keyCheckoutStepConfig";
    /**
     * Holds the JSON from the intent extra, and after each loadCheckoutSteps the JSON of the
     * groups the server returned. customFieldGroups is parsed from it only in onCreate.
     */
    @Nullable
    private String checkoutStepsJson;
    @Nullable
    private CustomFieldsAdapter firstCheckoutStepInfoAdapter;

    @Nullable
    private CustomFieldsAdapter secondCheckoutStepInfoAdapter;
    @Nullable
    private RecyclerView firstCheckoutStepRecyclerView;
    @Nullable
    private RecyclerView secondCheckoutStepRecyclerView;
    /**
     * Groups searched by the setup methods; it stays empty until onCreate parses a non-empty
     * extra.
     */
    @NotNull
    private List<CustomFieldGroup> customFieldGroups = new ArrayList();

    /**
     * Area of the first step. onCheckCustomFields reads it for the error text and
     * validateCheckoutFields for the request; setupCustomFields also writes it.
     */
    @Nullable
    private CustomFieldGroup.Area firstArea;

    @Nullable
    private CustomFieldGroup.Area secondArea;
    /**
     * Starts as an empty JSON array and is replaced by each saveCustomFields call.
     */
    @Nullable
    private String customFieldsJson = "[]";


    /**
     * @param checkoutStepsJson - the JSON of the checkout custom field groups
     */
    public final void setCheckoutStepsJson(@Nullable String checkoutStepsJson) {
        this.checkoutStepsJson = checkoutStepsJson;
    }

    /**
     * This method is to be used if there's only one checkout step
     */
    public final void setupFirstCheckoutStep(@Nullable CustomFieldGroup.Area firstArea, @Nullable RecyclerView firstCheckoutStepRecyclerView) {
        // The area is stored even when no group matches it. A null area then fails the check below
        // with an exception before any lookup is made.
        this.firstArea = firstArea;
        CustomFieldGroup.Companion companion = CustomFieldGroup.Companion;
        List<CustomFieldGroup> customFieldGroups = this.customFieldGroups;
        Intrinsics.checkNotNull(firstArea);
        CustomFieldGroup firstGroup = companion.findByArea(customFieldGroups, firstArea);

        // With no group for the area, the adapter and view fields keep their earlier values and
        // the RecyclerView is left untouched. A null RecyclerView is only rejected when a group is
        // found.
        if (firstGroup != null) {
            this.firstCheckoutStepInfoAdapter = new CustomFieldsAdapter(this, this, null, 4, null);
            CustomFieldsAdapter customFieldsAdapter = this.firstCheckoutStepInfoAdapter;
            Intrinsics.checkNotNull(customFieldsAdapter);
            customFieldsAdapter.updateItems(firstGroup.getFields(), 0);

            this.firstCheckoutStepRecyclerView = firstCheckoutStepRecyclerView;
            Intrinsics.checkNotNull(firstCheckoutStepRecyclerView);
            firstCheckoutStepRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            firstCheckoutStepRecyclerView.setHasFixedSize(true);
            // The divider is vertical, as the LinearLayoutManager is.
            firstCheckoutStepRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            firstCheckoutStepRecyclerView.setAdapter(this.firstCheckoutStepInfoAdapter);

        }

    }

    /**
     * Sets up two steps the same way as setupFirstCheckoutStep, but without the divider. Both
     * areas must be non-null, as each is checked before its lookup. Each step is bound only if its
     * own group exists, so one step can be bound without the other.
     */
    public final void setupCheckoutSteps(@Nullable CustomFieldGroup.Area firstArea,@Nullable RecyclerView firstCheckoutStepRecyclerView, @Nullable CustomFieldGroup.Area secondArea, @Nullable RecyclerView secondCheckoutStepRecyclerView) {
        this.firstArea = firstArea;
        this.secondArea = secondArea;
        CustomFieldGroup.Companion companion = CustomFieldGroup.Companion;
        List<CustomFieldGroup> customFieldGroups = this.customFieldGroups;
        Intrinsics.checkNotNull(firstArea);
        CustomFieldGroup firstGroup = companion.findByArea(customFieldGroups, firstArea);
        Intrinsics.checkNotNull(secondArea);
        CustomFieldGroup secondGroup = companion.findByArea(customFieldGroups, secondArea);

        if (firstGroup != null) {
            this.firstCheckoutStepInfoAdapter = new CustomFieldsAdapter(this, this, null, 4, null);
            CustomFieldsAdapter customFieldsAdapter = this.firstCheckoutStepInfoAdapter;
            Intrinsics.checkNotNull(customFieldsAdapter);
            customFieldsAdapter.updateItems(firstGroup.getFields(), 0);

            this.firstCheckoutStepRecyclerView = firstCheckoutStepRecyclerView;
            Intrinsics.checkNotNull(firstCheckoutStepRecyclerView);
            firstCheckoutStepRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            firstCheckoutStepRecyclerView.setHasFixedSize(true);
            firstCheckoutStepRecyclerView.setAdapter(this.firstCheckoutStepInfoAdapter);
        }

        if (secondGroup != null) {
            this.secondCheckoutStepInfoAdapter = new CustomFieldsAdapter(this, this, null, 4, null);
            CustomFieldsAdapter customFieldsAdapter = this.secondCheckoutStepInfoAdapter;
            Intrinsics.checkNotNull(customFieldsAdapter);
            customFieldsAdapter.updateItems(secondGroup.getFields(), 0);

            this.secondCheckoutStepRecyclerView = secondCheckoutStepRecyclerView;
            Intrinsics.checkNotNull(secondCheckoutStepRecyclerView);
            secondCheckoutStepRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            secondCheckoutStepRecyclerView.setHasFixedSize(true);
            secondCheckoutStepRecyclerView.setAdapter(this.secondCheckoutStepInfoAdapter);
        }
    }

    /**
     * The custom fields of one area in a step that hears their changes (a CheckoutStepListener):
     * each change hands it the values, and onCheckCustomFields checks them as a first step.
     */
    public final void setupCustomFields(@Nullable CustomFieldGroup.Area area, @Nullable RecyclerView recyclerView) {
        // Uses the first-step slots, so a call replaces any adapter, view and area set up earlier
        // as the first step. A null area, a null RecyclerView or no matching group binds nothing,
        // but the area is stored anyway.
        this.firstArea = area;
        CustomFieldGroup group = area == null ? null : CustomFieldGroup.Companion.findByArea(this.customFieldGroups, area);
        if (group != null && recyclerView != null) {
            // The listener is fixed when the adapter is built, so updates only reach the subclass
            // if it implements CheckoutStepListener itself.
            CheckoutStepListener listener = this instanceof CheckoutStepListener ? (CheckoutStepListener) this : null;
            this.firstCheckoutStepInfoAdapter = new CustomFieldsAdapter(this, this, updated -> {
                // On each change the listener gets every current value of the adapter, together
                // with what the adapter reported as updated.
                if (listener != null) listener.onCustomFieldsUpdated(this.firstCheckoutStepInfoAdapter.getUpdateValues(), updated);
            });
            this.firstCheckoutStepInfoAdapter.updateItems(group.getFields(), 0);
            this.firstCheckoutStepRecyclerView = recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(this.firstCheckoutStepInfoAdapter);
        }
    }

    /** Keeps the values of the step's custom fields, as JSON (id and value of each). */
    public final void saveCustomFields(@NotNull List<CustomFieldUpdateValue> requestCustomFields, @NotNull List<CustomFieldUpdateValue> customFieldsUpdated) {
        // Only customFieldsUpdated is written. Each entry has one object per field with id before
        // value, since LinkedHashMap keeps insertion order, as in [{"id":…,"value":…}]. An empty
        // list gives "[]".
        List<java.util.Map<String, Object>> values = new ArrayList<>();
        for (CustomFieldUpdateValue value : customFieldsUpdated) {
            java.util.Map<String, Object> entry = new java.util.LinkedHashMap<>();
            entry.put("id", value.getId());
            entry.put("value", value.getValue());
            values.add(entry);
        }
        this.customFieldsJson = new com.google.gson.Gson().toJson(values);
    }

    @Nullable
    public final String getCustomFieldsJson() {
        return this.customFieldsJson;
    }

    /**
     * Fetches the step groups from CheckoutApi. On success it logs each group, stores their JSON
     * in checkoutStepsJson and calls onSuccess. Data of null shows the server message and
     * onSuccess is not called. Neither customFieldGroups nor the adapters are rebuilt from the new
     * groups.
     */
    public final void loadCheckoutSteps(final SuccessAction onSuccess) {

        CheckoutApi.INSTANCE.getCheckoutCustomFields(this, (ResponseCallback) new ResponseCallback() {
            @Override
            public void onResult(Object o) {
                // The callback is raw, so the result is cast to the expected response type here.
                onResponse((ApiResponse<List<CustomFieldGroup>>) o);
            }

            public void onResponse(@Nullable ApiResponse<List<CustomFieldGroup>> apiResponse) {
                // A null response throws here instead of showing an error.
                Intrinsics.checkNotNull(apiResponse);
                List<CustomFieldGroup> customFieldGroups = apiResponse.getData();
                if (customFieldGroups == null) {
                    CheckoutCustomFieldsManagerActivity.this.showError(apiResponse.getMessage());
                } else {
                    for (CustomFieldGroup it : customFieldGroups) {
                        Logger.tag("CartVM").log(String.valueOf(it));
                    }

                    CheckoutCustomFieldsManagerActivity.this.setCheckoutStepsJson(CustomFieldGroup.Companion.toJson(customFieldGroups));
                    onSuccess.call();
                }
            }
        });
    }

    /**
     * A null area sends nothing and onSuccess is never called, so a chain started by
     * validateCheckoutFields stops there without any error shown.
     */
    public final void validateArea(CustomFieldGroup.Area area, List<CustomFieldUpdateValue> customFieldUpdateValues, final SuccessAction onSuccess) {

        if (area != null) {
            CheckoutApi.INSTANCE.updateCustomFields(this, area, customFieldUpdateValues, new ResponseCallback<ApiResponse<Boolean>>() {
                @Override
                public void onResult(@Nullable ApiResponse<Boolean> apiResponse) {
                    // A null response ends silently. Only data true reloads the steps and then
                    // calls onSuccess; any other data, null included, shows the server error
                    // message.
                    if (apiResponse != null) {
                        if (Boolean.TRUE.equals(apiResponse.getData())) {
                            // The step groups are reloaded first, so onSuccess runs only after the
                            // refreshed JSON has been stored.
                            loadCheckoutSteps(onSuccess);
                        } else {
                            showError(apiResponse.getMessage());
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onCheckCustomFields() {

        // Steps are checked in order, and the first invalid one stops the check. Only its area
        // error is shown and onCheckoutFieldsReady is not called. A step without an adapter keeps
        // the value from CollectionsKt.emptyList().
        List<CustomFieldUpdateValue> firstCheckoutStepCustomFields = CollectionsKt.emptyList();
        if (this.firstCheckoutStepInfoAdapter != null) {
            CustomFieldsAdapter customFieldsAdapter = this.firstCheckoutStepInfoAdapter;
            Intrinsics.checkNotNull(customFieldsAdapter);
            firstCheckoutStepCustomFields = customFieldsAdapter.getUpdateValues();
            // The values were already read, but a failed check drops them with the early return
            // below.
            if (!customFieldsAdapter.areAllValid()) {
                showAreaError(this.firstArea, getAreaErrorMessage(this.firstArea));
                return;
            }
        }

        List<CustomFieldUpdateValue> secondCheckoutStepCustomFields = CollectionsKt.emptyList();
        if (this.secondCheckoutStepInfoAdapter != null) {
            CustomFieldsAdapter customFieldsAdapter = this.secondCheckoutStepInfoAdapter;
            Intrinsics.checkNotNull(customFieldsAdapter);
            secondCheckoutStepCustomFields = customFieldsAdapter.getUpdateValues();
            if (!customFieldsAdapter.areAllValid()) {
                showAreaError(this.secondArea, getAreaErrorMessage(this.secondArea));
                return;
            }
        }
        // Example: a valid first step and no second adapter gives onCheckoutFieldsReady(first step
        // values, empty list).
        onCheckoutFieldsReady(firstCheckoutStepCustomFields, secondCheckoutStepCustomFields);

    }

    /**
     * Sends the fields of the first step, then those of the second step, and proceeds
     * with the checkout once every non-empty list has been accepted.
     */
    public final void validateCheckoutFields(@NotNull List<CustomFieldUpdateValue> firstCheckoutStepFields,@NotNull List<CustomFieldUpdateValue> secondCheckoutStepFields) {
        Intrinsics.checkNotNullParameter(firstCheckoutStepFields, "firstCheckoutStepFields");
        Intrinsics.checkNotNullParameter(secondCheckoutStepFields, "secondCheckoutStepFields");
        // Example: a first list with two values and an empty second list sends only the first
        // area, then calls proceedCheckout once the server accepts it and the steps reload. Both
        // lists empty calls proceedCheckout at once, with no request.
        if (!firstCheckoutStepFields.isEmpty()) {
            if (!secondCheckoutStepFields.isEmpty()) {
                // The second area is sent only from inside the first one's success callback. The
                // requests therefore never overlap, and a rejected first area stops the chain.
                validateArea(this.firstArea, firstCheckoutStepFields, new SuccessAction() {
                    @Override
                    public void call() {
                        CheckoutCustomFieldsManagerActivity.this.validateArea(CheckoutCustomFieldsManagerActivity.this.secondArea, secondCheckoutStepFields, new SuccessAction() {
                            @Override
                            public void call() {
                                CheckoutCustomFieldsManagerActivity.this.proceedCheckout();
                            }
                        });
                    }
                });
                return;
            } else {
                validateArea(this.firstArea, firstCheckoutStepFields, new SuccessAction() {
                    @Override
                    public void call() {
                        CheckoutCustomFieldsManagerActivity.this.proceedCheckout();
                    }
                });
                return;
            }
        }

        if (!secondCheckoutStepFields.isEmpty()) {
            validateArea(this.secondArea, secondCheckoutStepFields, new SuccessAction() {
                @Override
                public void call() {
                    CheckoutCustomFieldsManagerActivity.this.proceedCheckout();
                }
            });
        } else {
            proceedCheckout();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class builds the image picker before the extras are read.
        super.onCreate(savedInstanceState);
        // A missing intent, missing extras, or an absent or empty extra all report false and leave
        // customFieldGroups empty.
        if (getIntent() == null || getIntent().getExtras() == null) {
            onCustomFieldsSetupFinish(false);
        } else {
            Bundle extras = getIntent().getExtras();
            Intrinsics.checkNotNull(extras);
            String stepsJson = extras.getString(KEY_CHECKOUT_STEP_CONFIG, null);
            this.checkoutStepsJson = stepsJson;
            if (!TextUtils.isEmpty(stepsJson)) {
                // The groups are parsed before the callback, so the subclass can call the setup
                // methods from onCustomFieldsSetupFinish(true).
                this.customFieldGroups = CustomFieldGroup.Companion.fromJson(this.checkoutStepsJson);
                onCustomFieldsSetupFinish(true);
            } else {
                onCustomFieldsSetupFinish(false);
            }
        }


    }

    @Nullable
    public final String getCheckoutStepsJson() {
        return this.checkoutStepsJson;
    }

    /**
     * Called only when every step that has an adapter is valid. A step without an adapter gets the
     * CollectionsKt.emptyList() value.
     */
    public abstract void onCheckoutFieldsReady(@Nullable List<CustomFieldUpdateValue> firstCheckoutStepCustomFields, @Nullable List<CustomFieldUpdateValue> secondCheckoutStepCustomFields);

    /**
     *
     * Companion object
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
