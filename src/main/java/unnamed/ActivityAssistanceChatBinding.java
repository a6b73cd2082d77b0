/*
 * Links three views of the chat layout to an AssistanceChatViewModel. The constructor maps the
 * views into slots 1 to 3 of the binding array using the ids in sViewsWithIds. No observable
 * fields are registered, so executeBindings writes nothing and no rebind is ever pending. The view
 * model's only link to the views is the send button's click listener, set in setViewModel.
 * setVariable routes variable 4 there.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/** Binding for activity_assistance_chat: the messages, the input and the send button. */
public class ActivityAssistanceChatBinding extends ViewDataBinding {
    /**
     * The numbers are the array slots the constructor reads the views from.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_list, 1);
        sViewsWithIds.put(R.id.message_input, 2);
        sViewsWithIds.put(R.id.send_button, 3);
    }

    @NonNull public final RecyclerView chatList;
    @NonNull public final EditText messageInput;
    @NonNull private final View sendButton;
    @Nullable private AssistanceChatViewModel viewModel;

    public ActivityAssistanceChatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots, so slot 3 is the highest used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityAssistanceChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange is never consulted.
        super(bindingComponent, root, 0);
        this.chatList = (RecyclerView) bindings[1];
        this.messageInput = (EditText) bindings[2];
        this.sendButton = (View) bindings[3];
        setRootTag(root);
    }

    @Nullable
    public AssistanceChatViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable AssistanceChatViewModel viewModel) {
        this.viewModel = viewModel;
        // Each call replaces the listener; a null model clears it and taps then do nothing.
        sendButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onSendClick());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            setViewModel((AssistanceChatViewModel) variable);
            return true;
        }
        // Any other variable id is reported as not handled.
        return false;
    }
}
