/*
 * Declares one read: all stored accounts, delivered as a single list.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.model.Account;

import io.reactivex.Single;

import java.util.List;

public interface IAccountsRepository extends IRepository {

    Single<List<Account>> getAll();

}
