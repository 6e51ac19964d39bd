/*
 * Keeps one process-wide DataProvider that pairs the database App currently holds with a
 * repository and a FilterLoader. getInstance compares the cached database by reference and builds
 * a fresh provider when App has swapped it. Callers that kept an older provider go on using that
 * provider's repository.
 */
package com.mitenix.smsforwarder.data;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.domain.Repository;
import com.mitenix.smsforwarder.models.FilterModel;

import java.util.List;

/**
 * Hands the use cases and presenters one repository over the application's database. The context
 * may be null (a fragment building its presenter before attach): the database comes from App.
 */
public class DataProvider {

    /**
     * Guarded by the lock of the synchronized getInstance, and read and replaced only there.
     */
    private static DataProvider instance;

    private final AppRoomDatabase database;

    private final Repository repository;

    private final FilterLoader filterLoader;

    private DataProvider() {
        database = App.getInstance().getDatabase();
        repository = new DefaultRepository();
        filterLoader = new FilterLoader();
    }

    /**
     * Built again when App holds another database than the one this instance was made for.
     */
    public static synchronized DataProvider getInstance(Context context) {
        if (instance == null || instance.database != App.getInstance().getDatabase()) {
            instance = new DataProvider();
        }
        return instance;
    }

    public Repository getRepository() {
        return repository;
    }

    public FilterLoader getFilterLoader() {
        return filterLoader;
    }

    /**
     * An inner class rather than a static one, so each loader reads the repository of the provider
     * that created it.
     */
    public class FilterLoader {

        /**
         * The filter list, emitted again after every change of the filter tables.
         */
        public LiveData<List<FilterModel>> loadFilters(int type) {
            return repository.observeFilters(type);
        }
    }
}
