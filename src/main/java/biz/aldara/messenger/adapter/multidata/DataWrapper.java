/*
 * Groups a typed item list with an integer title resource id; the constructor leaves enable false.
 */
package biz.aldara.messenger.adapter.multidata;

import java.util.List;

public class DataWrapper<T> {

    public int titleResId;

    public List<T> data;

    public boolean enable; //вспомогательная фигня

    public DataWrapper(int titleResId, List<T> data) {
        this.titleResId = titleResId;
        this.data = data;
    }
}
