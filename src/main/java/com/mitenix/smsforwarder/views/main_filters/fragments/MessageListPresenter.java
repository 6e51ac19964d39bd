/*
 * Runs the load and clear use cases for FragmentListMessages and passes their results back to it
 * through two callbacks. attach must come before loadMessages or clearMessages, because it stores
 * the view and builds both use cases. Each use case gets its own PoolExecutor and
 * AppSchedulerProvider.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.messages.ClearFilterMessages;
import com.mitenix.smsforwarder.domain.usecase.messages.GetMessagesForFilter;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter  {
    FragmentListMessages view;
    GetMessagesForFilter loadUseCase;
    ClearFilterMessages clearUseCase;

    public void attach(FragmentListMessages view) {
        this.view = view;
        loadUseCase = new GetMessagesForFilter(new PoolExecutor(), new AppSchedulerProvider(), view.getContext());
        clearUseCase = new ClearFilterMessages(new PoolExecutor(), new AppSchedulerProvider(), view.getContext());
    }

    public void loadMessages(FilterModel filter) {
        // The result arrives in MessagesLoadedCallback, which hands it to the view.
        loadUseCase.execute(new MessagesLoadedCallback(), GetMessagesForFilter.GetMessagesParams.of(filter));
    }

    public void clearMessages(FilterModel filterModel) {
        // The filter is identified only by its ID when clearing.
        clearUseCase.execute(new ClearedCallback(), ClearFilterMessages.ClearFilterMessagesParams.of(filterModel.getId()));
    }

    public void detach() {

    }

    public void resume() {

    }

    private final class MessagesLoadedCallback extends CallbackSubscriber<List<MessageModel>> {
        @Override
        public void onNext(List<MessageModel> messages) {
            // The list is copied into a new ArrayList, because showMessages takes an ArrayList
            // rather than any List.
            view.showMessages(new ArrayList<>(messages));
        }
    }

    private final class ClearedCallback extends CallbackSubscriber<Boolean> {
        @Override
        public void onNext(Boolean messagesCleared) {
            // The Boolean decides whether the view empties its adapter. The loading state ends
            // either way.
            view.onMessagesCleared(messagesCleared);
        }
    }
}
