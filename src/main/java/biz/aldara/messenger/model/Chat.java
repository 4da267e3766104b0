/*
 * Holds a group chat's id, title, admin id and three photo URLs, set through chained setters that
 * return this. Only id and title can be read back.
 */
package biz.aldara.messenger.model;

/**
 * A group chat; id is the chat id, not the peer id.
 */
public class Chat {

    private int id;
    private String title;
    private int adminId;
    private String photo50;
    private String photo100;
    private String photo200;

    public int getId() {
        return id;
    }

    /**
     * Returns this so a chat can be built in one expression, e.g. new Chat().setId(3).setTitle(t).
     */
    public Chat setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Chat setTitle(String title) {
        this.title = title;
        return this;
    }

    public Chat setAdminId(int adminId) {
        this.adminId = adminId;
        return this;
    }

    public Chat setPhoto50(String photo50) {
        this.photo50 = photo50;
        return this;
    }

    public Chat setPhoto100(String photo100) {
        this.photo100 = photo100;
        return this;
    }

    public Chat setPhoto200(String photo200) {
        this.photo200 = photo200;
        return this;
    }
}
