/*
 * Hands out the method groups of one account, each built fresh on every call around the same
 * ApiClient, so requests from any group use that account's token. The groups hold no state beyond
 * the client, so keeping one or fetching it again behaves the same.
 */
package biz.aldara.messenger.api.impl;

/**
 * The API method groups of one account.
 */
public class AccountApis {

    private final ApiClient client;

    AccountApis(ApiClient client) {
        this.client = client;
    }

    public AccountApi account() {
        return new AccountApi(client);
    }

    public DocsApi docs() {
        return new DocsApi(client);
    }

    public FaveApi fave() {
        return new FaveApi(client);
    }

    public GroupsApi groups() {
        return new GroupsApi(client);
    }

    public LikesApi likes() {
        return new LikesApi(client);
    }

    public MessagesApi messages() {
        return new MessagesApi(client);
    }

    public NewsfeedApi newsfeed() {
        return new NewsfeedApi(client);
    }

    public NotificationsApi notifications() {
        return new NotificationsApi(client);
    }

    public PhotosApi photos() {
        return new PhotosApi(client);
    }

    public StatusApi status() {
        return new StatusApi(client);
    }

    public UsersApi users() {
        return new UsersApi(client);
    }
}
