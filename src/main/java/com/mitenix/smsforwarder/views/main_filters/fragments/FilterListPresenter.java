/*
 * Connects FragmentListFilters to filter storage. The list of filters comes as LiveData from
 * DataProvider's filter loader. Saving, deleting and updating run through use cases, whose
 * callbacks report back to the fragment. attach must run before any write method, because it
 * builds the use cases and stores the fragment that the callbacks notify.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.AppSchedulerProvider;
import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.executor.PoolExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.filters.SaveFilter;
import com.mitenix.smsforwarder.domain.usecase.filters.DeleteFilter;
import com.mitenix.smsforwarder.domain.usecase.filters.GetFilters;
import com.mitenix.smsforwarder.domain.usecase.filters.UpdateFilter;
import com.mitenix.smsforwarder.models.FilterModel;

import java.util.List;

public class FilterListPresenter {
    /**
     * The fragment that every callback reports to; it is set by attach.
     */
    private FragmentListFilters listFragment;
    private SaveFilter saveUseCase;
    private DeleteFilter deleteUseCase;
    private UpdateFilter updateUseCase;

    /**
     * Each call asks the loader again. The fragment observes the returned LiveData with its view
     * lifecycle owner, so updates arrive only while the view is started.
     */
    public LiveData<List<FilterModel>> loadFilters() {
        return DataProvider.getInstance(App.getInstance())
                .getFilterLoader()
                .loadFilters(1);
    }

    /**
     * requireContext throws unless the fragment is attached. For this reason the fragment calls
     * this method from initViews, after its view exists.
     */
    public void attach(FragmentListFilters listFragment) {
        this.listFragment = listFragment;
        Context context = listFragment.requireContext();

        new GetFilters(new PoolExecutor(), new AppSchedulerProvider(), context);
        saveUseCase = new SaveFilter(new PoolExecutor(), new AppSchedulerProvider(), context);
        deleteUseCase = new DeleteFilter(new PoolExecutor(), new AppSchedulerProvider(), context);
        updateUseCase = new UpdateFilter(new PoolExecutor(), new AppSchedulerProvider(), context);

        reload();
    }

    public void release() {

    }

    /**
     * Reloads only when the settings flag asks for it. The fragment calls this method on every
     * onResume.
     */
    public void refreshIfNeeded() {
        if (App.getInstance().getSettings().isReloadNeeded()) {
            reload();
        }
    }

    public void reload() {
    }

    /**
     * When the update finishes, ForwardSyncCallback has the fragment bring the forwarding services
     * in line with the changed filter.
     */
    public void updateFilter(FilterModel filter) {
        updateUseCase.execute(new ForwardSyncCallback(), UpdateFilter.UpdateFilterParams.of(filter));
    }


    public void deleteFilter(FilterModel filterModel) {
        deleteUseCase.execute(new FilterDeletedCallback(), DeleteFilter.DeleteFilterParams.of(filterModel));
    }

    public void saveFilter(FilterModel filterModel) {
        saveUseCase.execute(new FilterSavedCallback(), SaveFilter.SaveFilterParams.of(filterModel));
    }

    /**
     * These callbacks keep no state of their own. They reach the fragment through listFragment, so
     * they report to whichever fragment attach stored last.
     */
    private final class FilterSavedCallback extends CallbackSubscriber<FilterModel> {
        @Override
        public void onNext(FilterModel filterModel) {
            listFragment.onFilterSaved(filterModel);
        }
    }

    private final class FilterDeletedCallback extends CallbackSubscriber<FilterModel> {
        @Override
        public void onNext(FilterModel filterModel) {
            listFragment.onFilterDeleted(filterModel);
        }
    }

    private final class ForwardSyncCallback extends CallbackSubscriber<Boolean> {
        @Override
        public void onNext(Boolean updated) {
            // The Boolean result is ignored, so forwarding is re-synced whether the update
            // reported true or false.
            listFragment.syncForwarding();
        }
    }
}
