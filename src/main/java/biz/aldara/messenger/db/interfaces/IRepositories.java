/*
 * Hands out each local store of the app through its own accessor, from owners and dialogs to
 * videos and notifications.
 */
package biz.aldara.messenger.db.interfaces;

public interface IRepositories {

    IOwnersRepository owners();

    IDialogsRepository dialogs();

    ICompositeRepository composite();

    IMessagesRepository messages();

    IFaveRepository fave();

    IFeedRepository feed();

    IPhotoAlbumsRepository photoAlbums();

    IPhotosRepository photos();

    IRelativeshipRepository relativeship();

    IVideoRepository videos();

    INotificationsRepository notifications();
}
