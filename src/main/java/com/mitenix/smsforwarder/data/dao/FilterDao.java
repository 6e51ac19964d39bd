package com.mitenix.smsforwarder.data.dao;

import androidx.lifecycle.LiveData;
import androidx.work.WorkManager;

import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.data.aggregate.ForwardBundle;
import com.mitenix.smsforwarder.data.aggregate.ContactBundle;
import com.mitenix.smsforwarder.data.entity.ForwardGoalOption;
import com.mitenix.smsforwarder.data.entity.ForwardGoal;
import com.mitenix.smsforwarder.data.entity.Filter;
import com.mitenix.smsforwarder.data.entity.Rule;
import com.mitenix.smsforwarder.data.entity.FilterOption;
import com.mitenix.smsforwarder.data.entity.ContactForFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract DAO. The concrete methods chain the abstract queries and write generated ids back into
 * the objects passed in.
 */
public abstract class FilterDao {

    // Вставка фильтра
    public abstract long insertFilter(Filter filter);

    public abstract int updateFilter(Filter filter);

    abstract long insertCondition(FilterOption condition);

    abstract long insertAction(Rule action);

    abstract long insertForwardGoal(ForwardGoal goal);

    public abstract long insertGoalDetail(ForwardGoalOption goalDetail);

    // Получение всех фильтров
    public abstract List<FilterBundle> getAllFilters();

    // Получение всех фильтров
    public abstract List<FilterBundle> getAllFilterDetails();

    public abstract LiveData<List<FilterBundle>> observeFilters();

    // Delete methods
    abstract int deleteConditionsForFilter(long filterId);

    abstract int deleteActionsForFilter(long filterId);

    abstract int deleteContactLinksForFilter(long filterId);

    abstract int deleteGoalsForFilter(long filterId);

    abstract int deleteGoalDetails(long goalId);

    abstract int deleteConditionsExcept(long filterId, List<Long> conditionIds);

    abstract int deleteActionsExcept(long filterId, List<Long> actionIds);

    abstract List<Long> getGoalIdsToDelete(long filterId, List<Long> goalIds);

    abstract int deleteGoalsNotIn(long filterId, List<Long> goalIds);

    abstract long insertContactCrossRef(ContactForFilter join);

    /**
     * The filter is inserted first so its id is known before the children that store it are
     * written. The same list is returned, with ids filled in.
     */
    public List<FilterBundle> insertFiltersWithRelations(List<FilterBundle> filters) {
        for (FilterBundle bundle : filters) {
            Filter filter = bundle.filter;
            long filterId = insertFilter(filter);
            filter.id = filterId;

            // 2. Вставляем условия
            for (FilterOption condition : bundle.options) {
                condition.filterId = bundle.filter.id;
                condition.id = insertCondition(condition);
            }

            // 3. Вставляем действия
            List<Long> actionIds = new ArrayList<>();
            for (Rule action : bundle.rules) {
                action.filterId = bundle.filter.id;
                long id = insertAction(action);
                action.id = id;
                actionIds.add(id);
            }
            // Must run after the insert loop so that the ids just written are kept.
            deleteActionsExcept(filter.id, actionIds);

            // 4. Вставляем цели пересылки
            List<Long> goalIds = new ArrayList<>();
            for (ForwardBundle goalWithDetails : bundle.forwards) {

                // Вставляем цель
                ForwardGoal goal = goalWithDetails.forward;
                goal.filterId = filter.id;
                // The goal is inserted before its details because each detail stores the goal id.
                long goalId = insertForwardGoal(goal);
                goal.id = goalId;

                // Вставляем детали цели
                for (ForwardGoalOption detail : goalWithDetails.options) {
                    detail.forwardGoalId = goalWithDetails.forward.id;
                    long idGoalDetail = insertGoalDetail(detail);
                    detail.id = idGoalDetail;
                }
                goalIds.add(goalId);
            }

            // Удаляем цели пересылки, которые отсутствуют в списке
            deleteGoalsExcept(filter.id, goalIds);
            deleteContactLinksForFilter(filter.id);

            // 6. Вставляем связи между фильтром и контактами
            for (ContactBundle container : bundle.contacts) {
                ContactForFilter join = new ContactForFilter();
                // container.contact must be non-null, or this throws.
                join.contactId = container.contact.id;
                join.filterId = filter.id;
                insertContactCrossRef(join);
            }
        }

        return filters;
    }


    /**
     * Work for each removed goal is cancelled by the tag "forwardGoal_<id>" before its details are
     * deleted. That tag must match the tag used when the work is enqueued.
     */
    void deleteGoalsExcept(long filterId, List<Long> goalIds) {
        List<Long> deletedIds = getGoalIdsToDelete(filterId, goalIds);
        for (Long goalId : deletedIds) {
            WorkManager manager = WorkManager.getInstance();
            manager.cancelAllWorkByTag("forwardGoal_" + goalId);
            deleteGoalDetails(goalId);
        }
        deleteGoalsNotIn(filterId, goalIds);
    }

    public List<FilterBundle> scheduleFilters(List<FilterBundle> bundles){
            for (FilterBundle filterWithDetail : bundles) {
                // Writes the returned id back so the tag below uses the stored id.
                filterWithDetail.filter.id = insertFilter(filterWithDetail.filter);
                if (!filterWithDetail.filter.active) {
                    WorkManager manager = WorkManager.getInstance();
                    manager.cancelAllWorkByTag("filter_" + filterWithDetail.filter.id);
                }
            }
            return bundles;
    }

    /**
     * Pending "filter_<id>" work is cancelled before the filter's rows are deleted. Goal details
     * are removed per goal before the goals themselves, and only goals listed in the bundle have
     * their details removed.
     */
    public List<FilterBundle> deleteFilters(List<FilterBundle> bundles) {
        for (FilterBundle filterWithDetails : bundles) {
            updateFilter(filterWithDetails.filter);
            // Отменяем работы WorkManager
            long filterId = filterWithDetails.filter.id;
            WorkManager workManager = WorkManager.getInstance();
            workManager.cancelAllWorkByTag("filter_" + filterId);

            deleteActionsForFilter(filterId);
            deleteContactLinksForFilter(filterId);
            // Удаляем связанные записи
            for (ForwardBundle forward : filterWithDetails.forwards) {
                deleteGoalDetails(forward.forward.id);
            }
            deleteGoalsForFilter(filterId);
            deleteConditionsForFilter(filterId);
        }
        return bundles;
    }
}
