/*
 * A use case that loads filters for id 104 and deactivates all but the first simple filter.
 * buildUseCaseObservable subscribes its own observer to the repository's filter stream, then
 * returns a Flowable of true. That result is built without reference to the filter updates. The
 * observer walks the list in order and writes each filter it deactivates back through
 * updateFilter.
 */
package com.mitenix.smsforwarder.domain.usecase.filters;

import android.content.Context;
import android.util.Log;

import com.mitenix.smsforwarder.data.DataProvider;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.domain.executor.SchedulerProvider;
import com.mitenix.smsforwarder.domain.executor.ThreadExecutor;
import com.mitenix.smsforwarder.domain.usecase.CallbackSubscriber;
import com.mitenix.smsforwarder.domain.usecase.UseCase;
import com.mitenix.smsforwarder.models.FilterModel;

import java.util.List;

import io.reactivex.Flowable;

public class DisableProVersion extends UseCase<Boolean, Void> {

    Repository repository;

    public DisableProVersion(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        repository = DataProvider.getInstance(context).getRepository();
    }

    @Override
    public Flowable<Boolean> buildUseCaseObservable(Void params) {
        // The observer is subscribed here, inside the build step, rather than through the returned
        // Flowable.
        repository.getFilters(104).subscribe(new DisableProVersionObserver());
        return Flowable.just(true);
    }

    private final class DisableProVersionObserver extends CallbackSubscriber<List<FilterModel>> {

        @Override
        public void onNext(List<FilterModel> filterModels) {
            boolean isSelectedSimpleOption = false;
            // The first simple filter is left as it is, every other filter is deactivated
            for (FilterModel filter : filterModels) {
                // Once the flag is set, later simple filters fall to the else branch. For example,
                // with [simple A, plain B, simple C], A stays as it is while B and C are
                // deactivated.
                if(filter.isSimple() && !isSelectedSimpleOption) {
                    if(!isSelectedSimpleOption) {
                        isSelectedSimpleOption = true;
                    }
                } else {
                    filter.setActive(false);
                    // Only changed filters are written back; the one kept simple filter gets no
                    // update.
                    repository.updateFilter(filter);
                }
            }
            Log.d("GAWK", "DisableProVersion called");
        }
    }
}
