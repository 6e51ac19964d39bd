/*
 * Writes and removes filters together with their child rows: filter options, rules, forward goals
 * with their goal options, and links to contacts. Each concrete method walks a list of
 * FilterBundle objects and calls the abstract single-row statements parent first, so that foreign
 * keys are known before children are written. Each returned id is written back into its entity.
 * Alongside the database changes it cancels WorkManager jobs tagged by filter or goal id.
 * FilterDaoImpl wraps each list method in one transaction.
 */
package com.mitenix.smsforwarder.data.dao;

import androidx.lifecycle.LiveData;
import androidx.work.WorkManager;

import com.mitenix.smsforwarder.data.aggregate.ContactBundle;
import com.mitenix.smsforwarder.data.aggregate.FilterBundle;
import com.mitenix.smsforwarder.data.aggregate.ForwardBundle;
import com.mitenix.smsforwarder.data.entity.ContactForFilter;
import com.mitenix.smsforwarder.data.entity.Filter;
import com.mitenix.smsforwarder.data.entity.FilterOption;
import com.mitenix.smsforwarder.data.entity.ForwardGoal;
import com.mitenix.smsforwarder.data.entity.ForwardGoalOption;
import com.mitenix.smsforwarder.data.entity.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract DAO. The concrete methods chain the abstract queries and write generated ids back into
 * the objects passed in.
 */
public abstract class FilterDao {

    // Вставка фильтра
    public abstract long insertFilter(Filter filter);

    public abstract int deleteFilter(Filter filter);

    /**
     * Returns the new row id. The inserts replace any row with the same id, and an id of 0 lets
     * the database assign a new one.
     */
    abstract long insertFilterOption(FilterOption option);

    abstract long insertRule(Rule rule);

    abstract long insertForwardGoal(ForwardGoal goal);

    public abstract long insertGoalOption(ForwardGoalOption option);

    // Получение всех фильтров
    public abstract List<FilterBundle> getAllFilters();

    // Получение активных фильтров
    public abstract List<FilterBundle> getActiveFilters();

    public abstract LiveData<List<FilterBundle>> observeFilters();

    // Delete methods
    abstract int deleteOptionsForFilter(long filterId);

    abstract int deleteRulesForFilter(long filterId);

    abstract int deleteContactLinksForFilter(long filterId);

    abstract int deleteGoalsForFilter(long filterId);

    abstract int deleteGoalOptions(long goalId);

    abstract int deleteOptionsExcept(long filterId, List<Long> optionIds);

    abstract int deleteRulesExcept(long filterId, List<Long> ruleIds);

    /**
     * Returns the goal ids of the filter that deleteGoalsNotIn would remove for the same list, so
     * their work and options can be cleared first.
     */
    abstract List<Long> getGoalIdsToDelete(long filterId, List<Long> goalIds);

    abstract int deleteGoalsNotIn(long filterId, List<Long> goalIds);

    abstract long insertContactForFilter(ContactForFilter link);

    /**
     * The filter is inserted first so its id is known before the children that store it are
     * written. The same list is returned, with ids filled in.
     */
    public List<FilterBundle> insertFiltersWithRelations(List<FilterBundle> filters) {
        for (FilterBundle bundle : filters) {
            Filter filter = bundle.filter;
            // An existing nonzero id overwrites that row and a zero id creates a new one. In both
            // cases the id is written back before the children use it.
            filter.id = insertFilter(filter);

            // Вставляем опции фильтра
            for (FilterOption option : bundle.options) {
                option.filterId = bundle.filter.id;
                option.id = insertFilterOption(option);
            }

            // Вставляем правила
            List<Long> ruleIds = new ArrayList<>();
            for (Rule rule : bundle.rules) {
                rule.filterId = bundle.filter.id;
                long id = insertRule(rule);
                rule.id = id;
                ruleIds.add(id);
            }
            // Must run after the insert loop so that the ids just written are kept.
            deleteRulesExcept(filter.id, ruleIds);

            // Вставляем цели пересылки
            List<Long> goalIds = new ArrayList<>();
            for (ForwardBundle forward : bundle.forwards) {

                // Вставляем цель
                ForwardGoal goal = forward.forward;
                goal.filterId = filter.id;
                // The goal is inserted before its options because each option stores the goal id.
                long goalId = insertForwardGoal(goal);
                goal.id = goalId;

                // Вставляем опции цели
                for (ForwardGoalOption option : forward.options) {
                    // Reads the id through forward.forward, which is the same object as goal, so
                    // this is the id set just above.
                    option.forwardGoalId = forward.forward.id;
                    option.id = insertGoalOption(option);
                }
                goalIds.add(goalId);
            }

            // Удаляем цели пересылки, которые отсутствуют в списке
            deleteGoalsExcept(filter.id, goalIds);
            // Links are not diffed: every link of the filter is removed and the bundle's contacts
            // are linked again, so after the loop the stored set equals bundle.contacts.
            deleteContactLinksForFilter(filter.id);

            // Вставляем связи между фильтром и контактами
            for (ContactBundle linked : bundle.contacts) {
                // Each new link keeps id 0 and therefore gets a new row id.
                ContactForFilter link = new ContactForFilter();
                // linked.contact must be non-null, or this throws.
                link.contactId = linked.contact.id;
                link.filterId = filter.id;
                insertContactForFilter(link);
            }
        }

        return filters;
    }


    /**
     * Work for each removed goal is cancelled by the tag "forwardGoal_<id>" before its options are
     * deleted. That tag must match the tag used when the work is enqueued.
     */
    void deleteGoalsExcept(long filterId, List<Long> goalIds) {
        // Queried before deleteGoalsNotIn runs, because after that the rows are gone and their ids
        // can no longer be found.
        List<Long> deletedIds = getGoalIdsToDelete(filterId, goalIds);
        for (Long goalId : deletedIds) {
            WorkManager.getInstance().cancelAllWorkByTag("forwardGoal_" + goalId);
            deleteGoalOptions(goalId);
        }
        // Runs after the per-goal cleanup. With an empty goalIds list, every goal of the filter is
        // deleted.
        deleteGoalsNotIn(filterId, goalIds);
    }

    /**
     * Saves only the filter rows themselves; the options, rules, goals and links in each bundle
     * are not written. A filter saved as inactive has its work cancelled, so filter 7 switched off
     * cancels the tag filter_7.
     */
    public List<FilterBundle> updateFilters(List<FilterBundle> bundles){
            for (FilterBundle filterWithDetail : bundles) {
                // Writes the returned id back so the tag below uses the stored id.
                filterWithDetail.filter.id = insertFilter(filterWithDetail.filter);
                if (!filterWithDetail.filter.active) {
                    WorkManager.getInstance().cancelAllWorkByTag("filter_" + filterWithDetail.filter.id);
                }
            }
            return bundles;
    }

    /**
     * Pending "filter_<id>" work is cancelled before the filter's rows are deleted. Goal options
     * are removed per goal before the goals themselves, and only goals listed in the bundle have
     * their options removed.
     */
    public List<FilterBundle> deleteFilters(List<FilterBundle> bundles) {
        for (FilterBundle filterWithDetails : bundles) {
            // The filter row is removed first, but filter.id is still read from the object
            // afterwards, so the child deletes get the right key.
            deleteFilter(filterWithDetails.filter);
            // Отменяем работы WorkManager
            long filterId = filterWithDetails.filter.id;
            WorkManager.getInstance().cancelAllWorkByTag("filter_" + filterId);

            deleteRulesForFilter(filterId);
            deleteContactLinksForFilter(filterId);
            // Удаляем связанные записи
            for (ForwardBundle forward : filterWithDetails.forwards) {
                deleteGoalOptions(forward.forward.id);
            }
            deleteGoalsForFilter(filterId);
            deleteOptionsForFilter(filterId);
        }
        return bundles;
    }
}
