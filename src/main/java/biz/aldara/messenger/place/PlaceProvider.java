package biz.aldara.messenger.place;

/**
 * An activity that opens places.
 */
public interface PlaceProvider {
    void openPlace(Place place);
}
