/*
 * Shows the assistance chat for one order: the order id comes from the launching intent, and a
 * view model loads and sends messages and reports back through the Listener callbacks implemented
 * here. onCreate must run first, because it sets up the reversed RecyclerView and creates the view
 * model that onResume refreshes and onSendMessage uses. Each successful load replaces the
 * adapter's chats, scrolls to the newest message at position 0 and clears the input, while load
 * and send failures both show the same generic Snackbar.
 */
package com.cynenix.mrshop.assistance.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.cynenix.gmsoftair.R
import com.cynenix.mrshop.base.view.BaseActivity
import unnamed.ActivityAssistanceChatBinding
import unnamed.AssistanceChat
import unnamed.AssistanceChatAdapter
import unnamed.AssistanceChatViewModel

class AssistanceChatActivity: BaseActivity(), AssistanceChatViewModel.Listener {
    private lateinit var binding: ActivityAssistanceChatBinding
    private var viewModel: AssistanceChatViewModel? = null
    private var adapter: AssistanceChatAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_assistance_chat)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setBackButton(toolbar)

        // This is null when the intent has no "idOrder" extra, and it is passed to the view model
        // unchecked.
        val orderId = intent.getStringExtra("idOrder")

        val layoutManager = LinearLayoutManager(this)
        // With reverseLayout, position 0 is drawn at the bottom, so the list reads like a chat
        // with the latest message next to the input.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        binding.chatList.layoutManager = layoutManager
        binding.chatList.setHasFixedSize(true)
        // Any change to the list's bounds, such as the keyboard resizing it, scrolls back to the
        // newest message; the bound values themselves are ignored.
        binding.chatList.addOnLayoutChangeListener { v,
                                                     left,
                                                     top,
                                                     right,
                                                     bottom,
                                                     oldLeft,
                                                     oldTop,
                                                     oldRight,
                                                     oldBottom ->
            scrollToLatest(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        viewModel = AssistanceChatViewModel(this, orderId, this)
        binding.viewModel = viewModel
    }

    override fun onSendMessage() {
        val text = binding.messageInput.text.toString()
        // Empty input is dropped without calling the view model, but whitespace-only text is still
        // sent.
        if (text.isNotEmpty()) {
            viewModel?.sendMessage(text)
        }
    }

    // The list is reversed, so position 0 holds the newest message
    private fun scrollToLatest(view: View,
                               left: Int,
                               top: Int,
                               right: Int,
                               bottom: Int,
                               oldLeft: Int,
                               oldTop: Int,
                               oldRight: Int,
                               oldBottom: Int) {
        binding.chatList.smoothScrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()
        viewModel?.refresh()
    }

    override fun onChatsLoaded(assistanceChats: List<AssistanceChat>) {
        // The adapter is created on the first load and then reused, so later loads only swap its
        // data.
        if (adapter == null) {
            adapter = AssistanceChatAdapter(this)
            binding.chatList.adapter = adapter
        }
        adapter?.setChats(assistanceChats)
        binding.chatList.smoothScrollToPosition(0)
        // onSendMessageError leaves the input untouched, so typed text is cleared only here, after
        // chats have loaded.
        binding.messageInput.text.clear()
    }

    override fun onGetChatsError() {
        Snackbar.make(binding.root, getString(R.string.error_generic), Snackbar.LENGTH_LONG).show()
    }

    override fun onSendMessageError() {
        Snackbar.make(binding.root, getString(R.string.error_generic), Snackbar.LENGTH_LONG).show()
    }
}
