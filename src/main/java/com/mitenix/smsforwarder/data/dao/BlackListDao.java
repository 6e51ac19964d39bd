/*
 * Room DAO over BLACK_LIST rows keyed by target and type, offering lookups, duplicate-free inserts
 * and syncAll. syncAll makes the table match a given list in one transaction by inserting missing
 * pairs and then deleting rows whose target is absent.
 */
package com.mitenix.smsforwarder.data.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.mitenix.smsforwarder.data.entity.BlackListElement;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class BlackListDao {

    @Query("SELECT * FROM BLACK_LIST WHERE TARGET = :t AND TYPE = :type")
    public abstract BlackListElement findEntry(String t, int type);

    /**
     * The row is inserted only when no row with the same target and type exists, so repeated calls
     * leave exactly one row per pair.
     */
    @Query("INSERT INTO BLACK_LIST(TARGET, TYPE) SELECT :t, :type " +
            "WHERE NOT EXISTS (SELECT * FROM BLACK_LIST WHERE TARGET = :t AND TYPE = :type) " +
            "LIMIT 1")
    public abstract void insertEntry(String t, int type);

    /**
     * The transaction wraps only the single lookup. The result is true when a row with both the
     * same target and the same type exists.
     */
    @Transaction
    public boolean contains(BlackListElement blackListElement) {
        return findEntry(blackListElement.target, blackListElement.type) != null;
    }


    @Transaction
    @Query("DELETE FROM BLACK_LIST WHERE TARGET NOT IN (:otherTargets)")
    public abstract  void deleteExcept( List<String> otherTargets);

    /**
     * The stored set is replaced by the given list in one transaction. An empty list deletes every
     * row.
     */
    @Transaction
    public boolean syncAll(List<BlackListElement> elements) {
        // Only targets are collected, so two elements with the same target but different types add
        // it twice, which does no harm inside NOT IN.
        List<String> targets = new ArrayList<>();
         for (BlackListElement element : elements) {
            insertEntry(element.target, element.type);
            targets.add(element.target);
        }

        // The delete runs after all inserts and matches on target only. A row is kept if its
        // target is listed, whatever its type.
        deleteExcept(targets);
        return true;
    }
}
