/*
 * Reads documents by id, gets upload servers and saves uploaded documents for the client's
 * account. getById turns each id pair into the API's owner_id text, and the client joins those
 * texts with commas.
 */
package biz.aldara.messenger.api.impl;

import biz.aldara.messenger.api.model.DocumentDto;
import biz.aldara.messenger.api.model.IdPair;
import biz.aldara.messenger.api.model.server.UploadServer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DocsApi {

    private final ApiClient client;

    DocsApi(ApiClient client) {
        this.client = client;
    }

    public Single<List<DocumentDto>> getById(Collection<IdPair> ids) {
        List<String> docs = new ArrayList<>(ids.size());
        for (IdPair pair : ids) {
            // Example: ownerId -4 and id 17 give "-4_17"; together with a second pair 3 and 9 this
            // sends docs=-4_17,3_9.
            docs.add(pair.ownerId + "_" + pair.id);
        }
        return client.call("docs.getById", ApiClient.list(DocumentDto.class), "docs", docs);
    }

    public Single<UploadServer> getUploadServer(Integer groupId, String type) {
        // A null groupId leaves group_id out of the request.
        return client.call("docs.getUploadServer", UploadServer.class, "group_id", groupId, "type", type);
    }

    public Single<List<DocumentDto>> save(String file, String title, String tags) {
        return client.call("docs.save", ApiClient.list(DocumentDto.class), "file", file, "title", title, "tags", tags);
    }
}
