/*
 * Declares document storage per account and owner: store writes API documents, optionally clearing
 * first, and its Maybe carries a database id range; get reads them by criteria.
 */
package biz.aldara.messenger.db.interfaces;

import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.db.DatabaseIdRange;
import biz.aldara.messenger.model.Document;
import biz.aldara.messenger.model.criteria.DocsCriteria;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface IDocsRepository extends IRepository {

    Maybe<DatabaseIdRange> store(int accountId, int ownerId, List<DocumentDto> docs, boolean clearBeforeStore);

    Single<List<Document>> get(DocsCriteria criteria);
}
