/*
 * Single holder of the eleven repositories. Each is created eagerly in a field initializer with
 * this instance as its base, and the accessor methods hand out the same object every time.
 * Repositories use the base to reach the context and each other; for instance, DialogsRepository
 * asks messages() for unread counts and latest messages. The context is the App singleton, fetched
 * on each call, so repositories never store it themselves.
 */
package biz.aldara.messenger.db.impl;

import android.content.Context;

import biz.aldara.messenger.App;
import biz.aldara.messenger.db.interfaces.ICompositeRepository;
import biz.aldara.messenger.db.interfaces.IDialogsRepository;
import biz.aldara.messenger.db.interfaces.IFaveRepository;
import biz.aldara.messenger.db.interfaces.IFeedRepository;
import biz.aldara.messenger.db.interfaces.IMessagesRepository;
import biz.aldara.messenger.db.interfaces.INotificationsRepository;
import biz.aldara.messenger.db.interfaces.IOwnersRepository;
import biz.aldara.messenger.db.interfaces.IPhotoAlbumsRepository;
import biz.aldara.messenger.db.interfaces.IPhotosRepository;
import biz.aldara.messenger.db.interfaces.IRelativeshipRepository;
import biz.aldara.messenger.db.interfaces.IRepositories;
import biz.aldara.messenger.db.interfaces.IVideoRepository;

/**
 * Creates and hands out the repositories, all on the app's content provider.
 */
public class AppRepositories implements IRepositories {

    /**
     * The repositories receive this before the constructor has finished. AbsRepository only stores
     * the reference, so no repository may call getBase() or getContext() from its own constructor.
     */
    private final OwnersRepository owners = new OwnersRepository(this);
    private final DialogsRepository dialogs = new DialogsRepository(this);
    private final CompositeRepository composite = new CompositeRepository(this);
    private final MessagesRepository messages = new MessagesRepository(this);
    private final FaveRepository fave = new FaveRepository(this);
    private final FeedRepository feed = new FeedRepository(this);
    private final PhotoAlbumsRepository photoAlbums = new PhotoAlbumsRepository(this);
    private final PhotosRepository photos = new PhotosRepository(this);
    private final RelativeshipRepository relativeship = new RelativeshipRepository(this);
    private final VideoRepository videos = new VideoRepository(this);
    private final NotificationsRepository notifications = new NotificationsRepository(this);

    /**
     * Reads App.getInstance() on each call, so the application object must exist before any
     * repository touches the content resolver.
     */
    Context getContext() {
        return App.getInstance();
    }

    @Override
    public IOwnersRepository owners() {
        return owners;
    }

    @Override
    public IDialogsRepository dialogs() {
        return dialogs;
    }

    @Override
    public ICompositeRepository composite() {
        return composite;
    }

    @Override
    public IMessagesRepository messages() {
        // DialogsRepository casts the result of messages() to MessagesRepository to reach
        // findLatest, so this must keep returning that class.
        return messages;
    }

    @Override
    public IFaveRepository fave() {
        return fave;
    }

    @Override
    public IFeedRepository feed() {
        return feed;
    }

    @Override
    public IPhotoAlbumsRepository photoAlbums() {
        return photoAlbums;
    }

    @Override
    public IPhotosRepository photos() {
        return photos;
    }

    @Override
    public IRelativeshipRepository relativeship() {
        return relativeship;
    }

    @Override
    public IVideoRepository videos() {
        return videos;
    }

    @Override
    public INotificationsRepository notifications() {
        return notifications;
    }
}
